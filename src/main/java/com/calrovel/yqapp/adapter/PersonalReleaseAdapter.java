/*
 * Binds published share entries into rows that show a title, a rounded product image and a video
 * marker. The marker appears only when the entry carries video data. Every shown field is read
 * through each entry's share-details object, so that object must be non-null for every entry. Row
 * taps go to an optional OnItemClickListener with the row's current layout position.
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
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class PersonalReleaseAdapter extends RecyclerView.Adapter<PersonalReleaseAdapter.PRViewHolder> {
    /**
     * getItemCount calls size() on this list directly, so it is expected to be non-null whenever
     * the RecyclerView asks for a count.
     */
    private List<ShareQueryBean> mList = null;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PersonalReleaseAdapter(Context context, List<ShareQueryBean> mList) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public PRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PRViewHolder(LayoutInflater.from(context).inflate(R.layout.personal_release_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final PRViewHolder holder, int position) {
        if (mList != null) {
            if (mList.size() > 0) {
                holder.nameText.setText(mList.get(position).getShareDetailsBean().getTitle());
                String imgurl = mList.get(position).getShareDetailsBean().getProduct_main_img_json();
                VideoMsgBean videoMsgBean = mList.get(position).getShareDetailsBean().getVideoMsgBean();
                // Visibility is set in both branches because a recycled row may still show the
                // marker from an entry that had video.
                if (videoMsgBean!=null){
                    holder.videoImg.setVisibility(View.VISIBLE);
                }else {
                    holder.videoImg.setVisibility(View.GONE);
                }
                // When imgurl is null, no load is started and the image view is reset to the
                // layout's default picture so a recycled row does not keep the previous item's image.
                if (imgurl != null) {
                    // The demo picture is used only if the load fails, and corners are rounded
                    // with a radius argument of 4 after the centre crop.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().error(R.mipmap.home_item_demo).transform(new GlideRoundTransform(context, 4));
                    Glide.with(context).load(imgurl).apply(requestOptions).into(holder.imageView);
                } else {
                    // clear cancels any load still pending on this view, so a late result for a
                    // previous item cannot replace the default picture set on the next line.
                    Glide.with(context).clear(holder.imageView);
                    holder.imageView.setImageResource(R.mipmap.home_item_demo);
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, a tap on the row is ignored.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PRViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView imageView,videoImg;

        public PRViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.personal_release_view_name);
            imageView = (ImageView) itemView.findViewById(R.id.personal_release_view_img);
            videoImg = (ImageView) itemView.findViewById(R.id.personal_release_view_videobg);
        }
    }
}
