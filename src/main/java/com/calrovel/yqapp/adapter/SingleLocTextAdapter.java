/*
 * Shows the name of each CityBean in one TextView per row, and reports a tap anywhere on a row to
 * the listener with that row's current layout position.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.CityBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * des:单个TextView的定位适配器---
 */

public class SingleLocTextAdapter extends RecyclerView.Adapter<SingleLocTextAdapter.STViewHolder> {
    /**
     * The list is held by reference, and names are read from it at bind time.
     */
    private List<CityBean> mData = null;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public SingleLocTextAdapter(Context context, List<CityBean> mListTwo) {
        mData = mListTwo;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public STViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new STViewHolder(LayoutInflater.from(context).inflate(R.layout.single_text_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final STViewHolder holder, int position) {
        holder.singleText.setText(mData.get(position).getName());

        // A new click listener is attached on every bind, and the position is read when the tap
        // happens, so rows moved after binding still report where they now are.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class STViewHolder extends RecyclerView.ViewHolder {
        TextView singleText;

        public STViewHolder(View itemView) {
            super(itemView);

            singleText = (TextView) itemView.findViewById(R.id.single_text_con);
        }
    }
}
