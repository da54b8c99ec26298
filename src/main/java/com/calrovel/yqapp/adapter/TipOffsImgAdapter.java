/*
 * Shows the photos attached to a report from a list of File entries, where position 0 is always an
 * add-photo tile. Later positions load their file through Glide, center-cropped and passed through
 * GlideRoundTransform, with a half-size thumbnail first. A tap on a tile and a tap on its delete
 * icon go to two separate listeners with the current layout position, and the delete icon is
 * hidden on tile 0.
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

import java.io.File;
import java.util.List;

/**
 * des:我要举报的适配器
 */
public class TipOffsImgAdapter extends RecyclerView.Adapter<TipOffsImgAdapter.TOIViewHolder> {
    private List<File> fileList = null;
    private Context context;
    private OnItemClickListener onItemClickListener, onDelectItemClickListener;

    public TipOffsImgAdapter(Context context, List<File> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDelectItemClickListener(OnItemClickListener onDelectItemClickListener) {
        this.onDelectItemClickListener = onDelectItemClickListener;
    }

    @Override
    public TOIViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TOIViewHolder toiViewHolder = new TOIViewHolder(LayoutInflater.from(context).inflate(R.layout.tipsoffs_img_item_view, parent, false));
        return toiViewHolder;
    }

    @Override
    public void onBindViewHolder(final TOIViewHolder holder, int position) {

        // The file at index 0 is never displayed, so the list starts with a placeholder; for
        // example, 3 photos plus the placeholder make 4 items, and tiles 1 to 3 show images.
        if (position != 0) {
            holder.selectImg.setVisibility(View.VISIBLE);

            RequestOptions requestOptions = new RequestOptions().
                    centerCrop()
                    .transform(new GlideRoundTransform(context,0));
            Glide.with(context)
                    .load(fileList.get(position))
                    .apply(requestOptions)
                    .thumbnail(0.5f)
                    .into(holder.bgImg);
        } else {
            holder.selectImg.setVisibility(View.GONE);
            holder.bgImg.setImageResource(R.mipmap.add_camera);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });

        // On tile 0 the delete icon is GONE, so this listener receives no taps there.
        holder.selectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelectItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes the leading placeholder entry.
        return fileList.size();
    }


    public class TOIViewHolder extends RecyclerView.ViewHolder {
        public ImageView selectImg, bgImg;

        public TOIViewHolder(View itemView) {
            super(itemView);

            selectImg = (ImageView) itemView.findViewById(R.id.tipoffs_img_item_imgx);
            bgImg = (ImageView) itemView.findViewById(R.id.tipoffs_img_item_img);
        }
    }
}
