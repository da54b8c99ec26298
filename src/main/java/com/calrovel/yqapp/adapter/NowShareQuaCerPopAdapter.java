/*
 * Binds a list of entries into the rows of a pop-up list in one of two modes, chosen by the type
 * string passed to the constructor. In "ZS" mode data rows show a name, a level and an expiry-time
 * text; in any other mode they show a name and a price. Row 0 in both modes is a fixed action row
 * whose label is set in code and whose list entry is never read, so data rows begin at index 1.
 * Taps on any row, row 0 included, go to the single OnItemClickListener with the holder's current
 * layout position, so that listener must be set before the user can tap.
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
import com.calrovel.yqapp.bean.NowShareQuaCerPopBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class NowShareQuaCerPopAdapter extends RecyclerView.Adapter<NowShareQuaCerPopAdapter.NowShareViewHolder> {
    /**
     * Backing list with index 0 reserved for the action row; e.g. a list of three entries gives
     * one action row plus data rows for indexes 1 and 2.
     */
    public List<NowShareQuaCerPopBean> mData = null;
    public Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Compared with equals in onBindViewHolder, so it must be non-null; the constructor always
     * replaces this empty default.
     */
    private String type = "";

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NowShareQuaCerPopAdapter(Context context, List<NowShareQuaCerPopBean> mData,String type) {
        this.context = context;
        this.mData = mData;
        this.type= type;
    }

    @Override
    public NowShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both modes share one layout, and the mode only changes which text views are shown.
        return new NowShareViewHolder(LayoutInflater.from(context).inflate(R.layout.now_share_pop_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final NowShareViewHolder holder, int position) {
        // Row views are recycled, so each branch sets visibility for the text fields it relies on;
        // a row bound as position 0 hides levelText and timeText, and a "ZS" data row makes them
        // visible again if the holder is later reused for it.
        if (mData != null) {
            if (type.equals("ZS")){
                // Price never appears in "ZS" mode, so it is hidden on the action row and on data
                // rows alike.
                holder.priceText.setVisibility(View.GONE);
                if (position>0){
                    holder.levelText.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(mData.get(position).getName());
                    holder.levelText.setText(mData.get(position).getZslevel());
                    holder.timeText.setText(String.format(context.getResources().getString(R.string.invalid_time),mData.get(position).getZsTime()));
                    // The placeholder is shown while the image loads, and corners are rounded with
                    // a radius argument of 4 after the centre crop.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.home_item_demo).transform(new GlideRoundTransform(context, 4));
                    Glide.with(context).load(mData.get(position).getUrlString()).apply(requestOptions).into(holder.img);
                }else {
                    holder.levelText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                    // The action row's label is fixed text, and no field of entry 0 is read.
                    holder.nameText.setText("去上传资质证书");
                }
            }else {
                // Level and expiry time belong only to "ZS" mode, so they are hidden on every row
                // in this mode.
                holder.levelText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                if (position>0){
                    holder.priceText.setVisibility(View.VISIBLE);
                    holder.nameText.setText(mData.get(position).getName());
                    holder.priceText.setText(mData.get(position).getPrice());
                    // Unlike "ZS" mode, no placeholder is set here; the crop and the rounding with
                    // radius argument 4 are the same.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(context, 4));
                    Glide.with(context).load(mData.get(position).getUrlString()).apply(requestOptions).into(holder.img);
                }else {
                    holder.priceText.setVisibility(View.GONE);
                    holder.nameText.setText("发布共享");
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured at bind time,
                    // so the reported index matches the row's current place in the layout.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class NowShareViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText,levelText;
        public TextView nameText, priceText;
        public ImageView img;

        public NowShareViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_name);
            img = (ImageView) itemView.findViewById(R.id.now_share_pop_adapter_img);
            priceText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_price);
            levelText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_level);
            timeText = (TextView) itemView.findViewById(R.id.now_share_pop_adapter_time);
        }
    }
}
