/*
 * Binds the media slots of a share post from a list of ImgVideoBean entries, each slot chosen by
 * its position rather than by the entry's contents. Position 0 is always an add-photo tile and
 * position 1 holds the video, or an add-video tile when that entry is null. Later positions load
 * the entry's file with Picasso. A tap on a tile and a tap on its delete icon go to two listeners,
 * set separately by the caller, along with the holder's current layout position, so both must be
 * set before the user can tap.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.imgvideo.VideoThumbLoader;
import com.calrovel.yqapp.bean.ImgVideoBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * des:我要分享的适配器
 */

public class ReleaseShareAdapter extends RecyclerView.Adapter<ReleaseShareAdapter.RSViewHolder> {
    private List<Bitmap> bitmapList = null;
    private List<ImgVideoBean> imgVideoBeanList = null;
    public Context context;
    private OnItemClickListener onItemClickListener,onDelectItemClickListener;
    private VideoThumbLoader videoThumbLoader;

    public ReleaseShareAdapter(Context context, List<Bitmap> bitmapList, List<ImgVideoBean> imgVideoBeanList) {
        this.bitmapList = bitmapList;
        this.context = context;
        this.imgVideoBeanList = imgVideoBeanList;
        // One thumbnail loader is created per adapter and shared by every row's video slot.
        videoThumbLoader= new VideoThumbLoader(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDelectItemClickListener(OnItemClickListener onDelectItemClickListener) {
        this.onDelectItemClickListener = onDelectItemClickListener;
    }

    @Override
    public RSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RSViewHolder rsViewHolder = new RSViewHolder(LayoutInflater.from(context).inflate(R.layout.release_share_item_view, parent, false));
        return rsViewHolder;
    }

    @Override
    public void onBindViewHolder(final RSViewHolder holder, int position) {
        // Rows are bound only when a bean list was given; the visibility of each overlay is set on
        // every branch below because holders are reused across positions.
        if (imgVideoBeanList != null) {
            // Position 0 ignores its entry and always shows the camera tile; every later position
            // starts with its delete icon visible, and branches may hide it again.
            if (position > 0) {
                holder.imgX.setVisibility(View.VISIBLE);

                if(position==1){//上传的第一张图是视频封面,所以，这里从1开始，1作为视频
                    holder.mainImg.setVisibility(View.GONE);
                    // A null entry at index 1 means no video has been chosen, so the slot becomes
                    // an add-video tile with no delete icon and no play overlay.
                    if (imgVideoBeanList.get(1) != null) {
                        String pathUrl = imgVideoBeanList.get(position).getVideoUrl();
                        // A null or empty video URL skips the thumbnail load, so the view keeps
                        // whatever image it last showed, but the play overlay is still made
                        // visible.
                        if(pathUrl!=null&&!pathUrl.equals("")){
                            holder.img.setTag(pathUrl);
                            videoThumbLoader.showThumbByAsynctack(pathUrl, holder.img);
                        }
                        holder.videoImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.img.setImageResource(R.mipmap.add_video);
                        holder.imgX.setVisibility(View.GONE);
                        holder.videoImg.setVisibility(View.GONE);
                    }
                }else if (position==2){
                    holder.videoImg.setVisibility(View.GONE);
                    if(imgVideoBeanList.get(1)!=null){
                        holder.mainImg.setVisibility(View.GONE);
                    }else {
                        holder.mainImg.setVisibility(View.VISIBLE);
                    }

                    Picasso.with(context).load(imgVideoBeanList.get(position).getFile()).into(holder.img);
                }else {
                    // From position 3 onward, photos never show the cover label or the play
                    // overlay.
                    Picasso.with(context).load(imgVideoBeanList.get(position).getFile()).into(holder.img);
                    holder.mainImg.setVisibility(View.GONE);
                    holder.videoImg.setVisibility(View.GONE);
                }


            } else {
                holder.img.setImageResource(R.mipmap.add_camera);
                holder.videoImg.setVisibility(View.GONE);
                holder.imgX.setVisibility(View.GONE);
                holder.mainImg.setVisibility(View.GONE);
            }

            // The listener reads getLayoutPosition at click time, so a tap reports the row's
            // position after any inserts or removals made since binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

            holder.imgX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDelectItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the two fixed slots; for example, 4 entries give the camera tile, the
        // video slot and two photos.
        return imgVideoBeanList.size();
    }


    /**
     * Holds the tile image, the delete icon, the play overlay and the cover label, each found once
     * when the holder is created.
     */
    public class RSViewHolder extends RecyclerView.ViewHolder{
        public ImageView img,imgX,videoImg;
        public TextView mainImg;//首页封面
        public RSViewHolder(View itemView) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.release_share_item_img);
            imgX=(ImageView) itemView.findViewById(R.id.release_share_item_imgx);

            mainImg=(TextView)itemView.findViewById(R.id.release_share_item_mainimg);
            videoImg=(ImageView)itemView.findViewById(R.id.release_share_item_videoimg);

        }
    }
}
