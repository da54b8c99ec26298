/*
 * Shows each ClassifyMenuBean's name as a row inflated from search_view and forwards taps to an
 * OnItemClickListener. The click handler is attached at bind time only if a listener is already
 * set. setOnItemClickListener therefore has to be called before rows are bound, or rows bound
 * earlier ignore taps until they are rebound.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ClassifyMenuBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {

    private Context context;
    /**
     * Held by reference. getItemCount reads its size on each call, so the caller must notify the
     * adapter after changing it.
     */
    private List<ClassifyMenuBean> mdata;
    private OnItemClickListener onItemClickListener;

    public ClassifyAdapter(Context context,List<ClassifyMenuBean> list){
        this.context=context;
        this.mdata=list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.search_view,parent,false));
    }

    @Override
    public void onBindViewHolder(final ClassifyViewHolder holder, int position) {
        holder.conText.setText(mdata.get(position).getName());
        if (onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the holder's layout position at tap time instead of the bound
                    // position, which can be stale after items are inserted or removed.
                    int position=holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class ClassifyViewHolder extends RecyclerView.ViewHolder {
        public TextView conText;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            // Finds the row's only text view once per holder.
            conText=itemView.findViewById(R.id.search_item_con);
        }
    }
}
