/*
 * Binds CityBean rows and decides each row's letter header by comparing its getFistName with the
 * previous row's. A flag list kept parallel to mData records each row's expand state. A row's
 * click handler toggles its nested RecyclerView; on opening, it builds a fresh CityListItemAdapter
 * over that city's getEaresList and relays area taps through onItemTwoClickListener. Every bind
 * collapses the row again, so an expansion lasts only until its holder is rebound.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.CityBean;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.impl.OnItemClickIsSureListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OnItemTwoClickListener;
import com.calrovel.yqapp.utils.Pinyin4jUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A city list grouped under first-letter headers. Tapping a row reports its index to the item
 * listener, if one is set, and expands a nested list of its areas; a tap there reports both the
 * city index and the area index.
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityViewHolder> {

    private List<CityBean> mData=null;
    /**
     * One flag per city, sized from mData in the constructor and updated on each toggle.
     * onBindViewHolder never reads it. A city appended to mData after construction has no flag, so
     * toggling that index throws IndexOutOfBoundsException.
     */
    private List<Boolean> expandList;
    private Pinyin4jUtil pinyin4jUtil=new Pinyin4jUtil();
    private Context context;
    private OnItemTwoClickListener onItemTwoClickListener;
    private OnItemClickListener onItemClickListener;
    private OnItemClickIsSureListener onItemClickIsSureListener;

    public CityListAdapter(Context context, List<CityBean> list){
        this.context=context;
        this.mData=list;
        expandList=new ArrayList<>();
        for (int i=0;i<mData.size();i++){
            expandList.add(false);
        }
    }

    public void setOnItemClickIsSureListener(OnItemClickIsSureListener onItemClickIsSureListener){
        this.onItemClickIsSureListener=onItemClickIsSureListener;
    }

    public void setOnItemTwoClickListener(OnItemTwoClickListener onItemTwoClickListener){
        this.onItemTwoClickListener=onItemTwoClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.city_list_view,parent,false));
    }

    @Override
    public void onBindViewHolder(final CityViewHolder holder, final int position) {
        holder.conText.setText(mData.get(position).getName());
        // A header shows only where the first letter differs from the previous row's, and Z next
        // to C counts as the same group in either order. Example: letters A, A, C, Z, D show
        // headers at positions 0 (A), 2 (C) and 4 (D). Both letters must be non-null.
        if (position>0){
            String strOne=mData.get(position-1).getFistName();
            String strTwo=mData.get(position).getFistName();
            boolean isSameGroup=false;
            if (strOne.equals(strTwo)){
                isSameGroup=true;
            }else {
                if (strOne.equals("Z")&&strTwo.equals("C")){
                    isSameGroup=true;
                }else {
                    if (strOne.equals("C")&&strTwo.equals("Z")){
                        isSameGroup=true;
                    }else {
                        isSameGroup=false;
                    }
                }
            }
            if (isSameGroup){
                holder.pyText.setVisibility(View.GONE);
            }else {
                holder.pyText.setVisibility(View.VISIBLE);
                holder.pyText.setText(strTwo);
            }
        }else {
            holder.pyText.setVisibility(View.VISIBLE);
            holder.pyText.setText(mData.get(position).getFistName());
        }
        // Resets the nested list and the arrow on every bind, because the holder may have been
        // left expanded while showing another city.
        holder.recyclerView.setVisibility(View.GONE);
        holder.clickImg.setRotation(0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is optional. onItemTwoClickListener is called without a check,
                // so it must be set before any area row is tapped.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }

                // Copies the outer bound position because the nested callback's own parameter,
                // also named position, shadows it. The relay passes the city index, then the area
                // index, then a fixed true.
                final int clickPosition=position;
                // Each tap flips the state: open turns the arrow to 90 degrees and sets the flag,
                // and close turns it back to 0 and clears the flag.
                if (holder.recyclerView.getVisibility()==View.VISIBLE){
                    holder.recyclerView.setVisibility(View.GONE);
                    expandList.set(position,false);
                    holder.clickImg.setRotation(0);
                }else {
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.clickImg.setRotation(90);
                    expandList.set(position,true);
                }

                // This checks the state just set, so it runs only when opening. Each opening
                // installs a new layout manager and a new adapter instead of reusing the previous
                // ones.
                if (holder.recyclerView.getVisibility()==View.VISIBLE){
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    CityListItemAdapter cityListItemAdapter=new CityListItemAdapter(context,mData.get(position).getEaresList());
                    holder.recyclerView.setAdapter(cityListItemAdapter);
                    cityListItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            onItemTwoClickListener.onItemClick(view,clickPosition,position,true);
                        }
                    });

                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView pyText,conText;
        public ImageView clickImg;
        public RecyclerView recyclerView;
        public CityViewHolder(View itemView) {
            super(itemView);
            conText=itemView.findViewById(R.id.city_list_con);
            pyText=itemView.findViewById(R.id.city_list_py);
            clickImg=itemView.findViewById(R.id.city_list_click_img);
            recyclerView=itemView.findViewById(R.id.city_list_item);
        }
    }


    /**
     * Inner, non-static adapter for one city's areas, shown inside that city's nested
     * RecyclerView. Its listener is set by the outer click handler right after setAdapter.
     */
    class CityListItemAdapter extends RecyclerView.Adapter<CityListItemAdapter.CLIViewHolder>{

        private List<LocationCityBean> mList=null;
        private OnItemClickListener onItemClickListener=null;
        private Context context;

        public CityListItemAdapter(Context context, List<LocationCityBean> mList){
            this.context=context;
            this.mList=mList;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.onItemClickListener=onItemClickListener;
        }


        @Override
        public CLIViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CLIViewHolder(LayoutInflater.from(context).inflate(R.layout.city_listitem_adapter_view,parent,false));
        }

        @Override
        public void onBindViewHolder(final CLIViewHolder holder, int position) {
            holder.conText.setText(mList.get(position).getN());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the area's current layout position. The listener field is read only
                    // at tap time, so setting it after setAdapter is enough.
                    onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class CLIViewHolder extends RecyclerView.ViewHolder {
            private  TextView conText;
            public CLIViewHolder(View itemView) {
                super(itemView);
                conText=itemView.findViewById(R.id.city_listitem_adapter_con);
            }
        }
    }


}
