/*
 * Builds a category drawer in which each row shows a category name above a three-column grid of
 * that category's menu entries, served by its own EdselDrawerItemAdapter. A tap inside any grid is
 * passed to one OnItemTwoClickListener along with the category index. From that the host learns
 * which category and entry were tapped, and whether the entry is now selected.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ClassifyBean;
import com.calrovel.yqapp.impl.OnItemClickIsSureListener;
import com.calrovel.yqapp.impl.OnItemTwoClickListener;

import java.util.List;

public class EdselDrawerAdapter extends RecyclerView.Adapter<EdselDrawerAdapter.EdselViewHolder> {
    private Context context;
    private OnItemTwoClickListener onItemClickListener;
    private List<ClassifyBean> classifyBeanList = null;
    /**
     * Holds only the grid adapter created by the latest bind; each row keeps its own adapter
     * through its RecyclerView.
     */
    private EdselDrawerItemAdapter itemAdapter;

    public EdselDrawerAdapter(Context context, List<ClassifyBean> classifyBeanList) {
        this.context = context;
        this.classifyBeanList = classifyBeanList;
    }

    public void setOnItemClickListener(OnItemTwoClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public EdselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EdselViewHolder(LayoutInflater.from(context).inflate(R.layout.edsel_drawer_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EdselViewHolder holder, final int classifyPosition) {
        holder.titleText.setText(classifyBeanList.get(classifyPosition).getName());
        // A new grid manager and item adapter are created on every bind, so a grid's highlighted
        // entry is cleared whenever its row is rebound.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        itemAdapter = new EdselDrawerItemAdapter(context, classifyBeanList.get(classifyPosition).getClassifyMenuBeanList());
        holder.recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickIsSureListener() {
            @Override
            public void onItemClick(View view, int position, boolean isSure) {
                // classifyPosition is the category index fixed at bind time; position is the index inside
                // the grid.
                onItemClickListener.onItemClick(view, classifyPosition, position, isSure);
            }
        });
    }

    @Override
    public int getItemCount() {
        return classifyBeanList.size();
    }

    public class EdselViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView recyclerView;

        public EdselViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.edsel_drawer_item_title);
            recyclerView = itemView.findViewById(R.id.edsel_drawer_item_recycle);
        }
    }
}
