/*
 * Binds NewsDetailsBean entries into news rows showing the title, a read count, the creation time
 * and a rounded, center-cropped image loaded with Glide. A click handler is attached while
 * binding, and only if a listener was set by then; it reports the row's current position.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.bean.NewsDetailsBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 *@Class 动态item布局的适配器
 *@Create NewsItemFrgAdapter
 */

public class NewsItemFrgAdapter extends RecyclerView.Adapter<NewsItemFrgAdapter.NewsItemViewHolder>{
    private Context context;
    private List<NewsDetailsBean> mList=null;
    private OnItemClickListener onItemClickListener;

    /**
     * The list is kept by reference and drives getItemCount.
     */
    public NewsItemFrgAdapter (Context ctx,List<NewsDetailsBean> newsDetailsBeanList){
        this.context=ctx;
        this.mList=newsDetailsBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onclick){
        this.onItemClickListener=onclick;
    }

    public class NewsItemViewHolder extends RecyclerView.ViewHolder{
        public TextView conText;
        public TextView readNumText;
        public TextView timeText;
        public ImageView conImg;
        public NewsItemViewHolder(View itemView) {
            super(itemView);
            conText=itemView.findViewById(R.id.newsitem_con);
            readNumText=itemView.findViewById(R.id.newsitem_con_read_num);
            timeText=itemView.findViewById(R.id.newsitem_con_time);
            conImg=itemView.findViewById(R.id.newsitem_con_img);
        }
    }

    @Override
    public NewsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NewsItemViewHolder holder=null;
        View v= LayoutInflater.from(context)
                .inflate(R.layout.newsitem_frg_item_view,parent,false);
        holder=new NewsItemViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final NewsItemViewHolder holder, int position) {
        holder.conText.setText(mList.get(position).getTitle());
        // read_num takes the hit count as its single argument.
        holder.readNumText.setText(
                String.format(context.getResources().getString(R.string.read_num),
                        mList.get(position).getHit()));
        holder.timeText.setText(mList.get(position).getCreated_at());
        String imgurl=mList.get(position).getImages();
        // Center-crops first, then GlideRoundTransform rounds the corners with a value of 4.
        RequestOptions requestOptions=new RequestOptions().centerCrop().transform(new GlideRoundTransform(context,4));
        Glide.with(context).load(imgurl).apply(requestOptions).into(holder.conImg);
        // If no listener is set at bind time, no handler is attached. A recycled holder then keeps
        // whatever handler an earlier bind gave it, so set the listener before the first layout.
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads the field when tapped, so it picks up a listener replaced
                    // after binding.
                    onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mList.size();
    }
}
