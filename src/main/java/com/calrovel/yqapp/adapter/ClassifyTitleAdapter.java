/*
 * Renders a single-selection list of category titles. isClicks keeps one flag per ClassifyBean,
 * with the first entry selected from construction. The selected row shows its titleBg view and all
 * other rows hide it. A tap clears every flag, selects the tapped row, redraws the whole list with
 * notifyDataSetChanged, and then reports the position to the listener registered through
 * SetOnItemClickListener.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ClassifyBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyTitleAdapter extends RecyclerView.Adapter<ClassifyTitleAdapter.ClassifyTitleViewHolder> {

    private Context context;
    private List<ClassifyBean> mData;
    /**
     * Parallel to mData and sized once in the constructor, with at most one true entry. Empty
     * mData gives an empty list with nothing selected, and items added later have no flag.
     */
    private List<Boolean> isClicks;
    private OnItemClickListener onItemClickListener;

    public ClassifyTitleAdapter(Context context, List<ClassifyBean> mData){
        this.context=context;
        this.mData=mData;
        isClicks=new ArrayList<>();
        for (int i=0;i<mData.size();i++){
            if (i==0){
                isClicks.add(true);
            }else {
                isClicks.add(false);
            }
        }
    }

    public void SetOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public ClassifyTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.classify_title_view,parent,false));
    }

    @Override
    public void onBindViewHolder(final ClassifyTitleViewHolder holder, int position) {
        holder.titleCon.setText(mData.get(position).getName());
        if (isClicks.get(position)){
            holder.titleBg.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the indicator's space in the layout, unlike GONE.
            holder.titleBg.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getLayoutPosition();
                // Clearing every flag first keeps exactly one selection. Example: flags true,
                // false, false followed by a tap on row 2 become false, false, true.
                for (int i=0;i<isClicks.size();i++){
                    isClicks.set(i,false);
                }
                isClicks.set(position,true);
                notifyDataSetChanged();
                // The listener is called after the redraw request and without a null check, so it
                // must be registered before any title is tapped.
                onItemClickListener.onItemClick(holder.itemView,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ClassifyTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleCon,titleBg;
        public ClassifyTitleViewHolder(View itemView) {
            super(itemView);
            // Both holder fields are TextViews. titleBg serves only as the selection indicator
            // whose visibility onBindViewHolder switches.
            titleBg=itemView.findViewById(R.id.classify_title_item_text);
            titleCon=itemView.findViewById(R.id.classify_title_item_con);
        }
    }
}
