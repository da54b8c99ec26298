/*
 * Lists each string of an array as a single text row and reports the tapped row's position to a
 * click listener.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnItemClickListener;

/**
 * 民族文字列表的适配器
 */
public class NationTextAdapter extends RecyclerView.Adapter<NationTextAdapter.NaViewHolder>{
    private Context context;
    private String[] naData=null;
    private OnItemClickListener onItemClickListener;
    public class NaViewHolder extends RecyclerView.ViewHolder{
        TextView naText;
        public NaViewHolder(View itemView) {
            super(itemView);
            naText=itemView.findViewById(R.id.nation_text_con);
        }
    }
    /**
     * The array is kept by reference, so edits to its elements show after a rebind; its length
     * fixes the row count.
     */
    public NationTextAdapter(Context ctx,String[] texts){
        this.context=ctx;
        this.naData=texts;
    }

    public void setOnItemClickListener(OnItemClickListener onclick){
        this.onItemClickListener=onclick;
    }

    @Override
    public NaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NaViewHolder holder=null;
        View v=LayoutInflater.from(context).inflate(R.layout.nation_text_adapter,parent,false);
        holder=new NaViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NaViewHolder holder, int position) {
        holder.naText.setText(naData[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check, so a listener must be set before rows are tapped.
                onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty array shows no rows.
        return naData.length;
    }


}
