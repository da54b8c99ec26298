/*
 * Binds the inner entries of one time-axis group as rows that show an optional product image, a
 * combined title-and-description text and a unit price with its unit. PersonalMsgDetalisAdapter
 * creates one instance for each outer row it binds. After attaching it, that adapter installs the
 * click listener that forwards the inner position outward.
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
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsTwoBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class PersonalMsgDetailsTwoAdapter extends RecyclerView.Adapter<PersonalMsgDetailsTwoAdapter.PMDTViewHolder> {
    public List<ShareNeedTimeListDetailsTwoBean> mList = null;
    public Context context;

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(com.calrovel.yqapp.impl.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PersonalMsgDetailsTwoAdapter(Context context, List<ShareNeedTimeListDetailsTwoBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public PMDTViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PMDTViewHolder(LayoutInflater.from(context).inflate(R.layout.pmg_details_two_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final PMDTViewHolder holder, int position) {
        // The image field is compared with an empty string, so it is expected to be non-null. An
        // empty value hides the image view, and any other value is loaded as an image address.
        if (mList.get(position).getProduct_main_img_json().equals("")){
            holder.img.setVisibility(View.GONE);
        }else {
            // Visibility is set back to VISIBLE because a recycled holder may have been hidden
            // while it showed an entry without an image.
            holder.img.setVisibility(View.VISIBLE);
            RequestOptions requestOptions1 = new RequestOptions().centerCrop().transform(new GlideRoundTransform(context, 4));
            Glide.with(context).load(mList.get(position).getProduct_main_img_json()).apply(requestOptions1).into(holder.img);
        }
        // Title and description fill the two placeholders of a single format resource.
        holder.conText.setText(String.format(context.getResources().getString(R.string.str_null_str),mList.get(position).getTitle(),mList.get(position).getDescription()));
        // The unit price and its price unit fill the two placeholders of the price format.
        holder.priceText.setText(String.format(context.getResources().getString(R.string.price_str_str),mList.get(position).getShare_unit_price(),mList.get(position).getPrice_unit()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the listener must be set before a row can be tapped;
                // the outer adapter sets it during the same bind in which it attaches this
                // adapter.
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class PMDTViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView conText, priceText;

        public PMDTViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.pmd_details_two_item_img);
            conText = (TextView) itemView.findViewById(R.id.pmd_details_two_item_con);
            priceText = (TextView) itemView.findViewById(R.id.pmd_details_two_item_price);
        }
    }

}
