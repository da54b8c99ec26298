/*
 * Shows a list of search terms in search_view rows and reports the tapped row's position to an
 * optional OnItemClickListener.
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

import java.util.List;

/**
 * 搜索词（热门/历史）网格，使用 search_view 条目布局
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    private Context context;
    /**
     * The list is held by reference and must not be null, since getItemCount reads its size.
     * Changes the caller makes appear once the adapter is notified.
     */
    private List<String> mdata;
    private OnItemClickListener onItemClickListener;

    public SearchAdapter(Context context, List<String> list) {
        this.context = context;
        this.mdata = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(context).inflate(R.layout.search_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, int position) {
        // A fresh click listener is attached on every bind, because the holder may be reused for
        // another row.
        holder.conText.setText(mdata.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getLayoutPosition is read at click time instead of the bind-time position.
                    // The index stays right after items shift without a full rebind.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mdata.size();
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView conText;

        public SearchViewHolder(View itemView) {
            super(itemView);
            conText = itemView.findViewById(R.id.search_item_con);
        }
    }
}
