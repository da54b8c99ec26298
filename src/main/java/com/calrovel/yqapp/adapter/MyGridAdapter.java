/*
 * Shows a grid of icon-and-label cells built from two parallel lists, where the drawable ID and
 * the label for a cell share the same index. Tapping a cell reports its position to the listener.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * 图标加名称的网格适配器
 */

public class MyGridAdapter extends RecyclerView.Adapter<MyGridAdapter.MGViewHolder>{

    private Context context;
    private List<Integer> integerList=null;
    private List<String> stringList=null;

    private OnItemClickListener onItemClickListener;

    public class MGViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView nameText;
        public MGViewHolder(View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.my_grid_name);
            imageView=itemView.findViewById(R.id.my_grid_img);
        }
    }

    /**
     * The count comes from the label list, so imgID needs at least as many entries as nameText, or
     * binding throws IndexOutOfBoundsException.
     */
    public MyGridAdapter(Context ctx,List<Integer> imgID,List<String> nameText){
        this.context=ctx;
        this.integerList=imgID;
        this.stringList=nameText;
    }

    public void setOnItemClickListener(OnItemClickListener onclick){
        this.onItemClickListener=onclick;
    }

    @Override
    public MGViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MGViewHolder holder=null;
        View v= LayoutInflater.from(context).inflate(R.layout.my_grid_view,parent,false);
        holder=new MGViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MGViewHolder holder, int position) {
        holder.nameText.setText(stringList.get(position));
        // Each value is a drawable resource ID, set directly with setImageResource.
        holder.imageView.setImageResource(integerList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener has no null check, so setOnItemClickListener must run before any
                // cell is tapped.
                onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
