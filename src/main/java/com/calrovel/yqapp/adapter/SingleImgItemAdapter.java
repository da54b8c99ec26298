/*
 * Binds image URLs into rounded Glide thumbnails. When built with isHasVideo true, the first
 * thumbnail also shows a play marker. A tap goes first to the OnItemClickListener with the current
 * position, then to the plain View.OnClickListener, each only if set, so callers may register
 * either or both.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * 横向缩略图列表；isHasVideo 为true时第一张是视频封面，显示播放标记。
 * 点击一张图时通知 OnItemClickListener（带位置）和 View.OnClickListener（已设置的）
 */
public class SingleImgItemAdapter extends RecyclerView.Adapter<SingleImgItemAdapter.SIViewHolder> {

    private Context context;
    private List<String> mData;
    /**
     * Only the three-argument constructor can set this; while it is false, no thumbnail shows the
     * play marker.
     */
    private boolean isHasVideo = false;
    private OnItemClickListener onItemClickListener;
    private View.OnClickListener onClickListener;

    public SingleImgItemAdapter(Context context, List<String> mData) {
        this.context = context;
        this.mData = mData;
    }

    public SingleImgItemAdapter(Context context, List<String> mData, boolean isHasVideo) {
        this.context = context;
        this.mData = mData;
        this.isHasVideo = isHasVideo;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public SIViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SIViewHolder(LayoutInflater.from(context).inflate(R.layout.single_img_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final SIViewHolder holder, int position) {
        // Placeholder and error use the same image, so a slow load and a failed one look alike.
        // GlideRoundTransform is given the context and 4 to round the corners.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.home_item_demo)
                .error(R.mipmap.home_item_demo)
                .transform(new GlideRoundTransform(context, 4));
        Glide.with(context).load(mData.get(position)).apply(requestOptions).into(holder.img);
        // Visibility is set in both branches because holders are recycled. A holder that showed
        // position 0 with its marker must hide it when rebound to, say, position 3.
        holder.playImg.setVisibility(isHasVideo && position == 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener runs before the view listener. The view listener receives the
                // row view, not the inner image.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
                if (onClickListener != null) {
                    onClickListener.onClick(holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // mData must not be null. It is kept by reference, so outside changes need a notify call
        // before they appear.
        return mData.size();
    }

    public class SIViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public ImageView playImg;

        public SIViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.single_img_item_img);
            playImg = itemView.findViewById(R.id.single_img_item_play);
        }
    }
}
