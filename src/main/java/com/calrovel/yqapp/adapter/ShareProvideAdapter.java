/*
 * Shows the user's own share offers, one row per ShareProvideBean, with title, like count,
 * expected unit price with its unit, share period and status. The status string from the bean is
 * shown as is, and it also sets the style of the close button. The exact text 已关闭 gives a gray,
 * already-closed look, and any other value shows an active 关闭 button. Taps on that button reach
 * the listener with the row's current layout position.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ShareProvideBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * des:我的分享的适配器
 */

public class ShareProvideAdapter extends RecyclerView.Adapter<ShareProvideAdapter.SPViewHolder> {
    private List<ShareProvideBean> mList = null;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ShareProvideAdapter(Context context, List<ShareProvideBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SPViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SPViewHolder(LayoutInflater.from(context).inflate(R.layout.shareprovide_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(final SPViewHolder holder, int position) {
        holder.titleText.setText(mList.get(position).getShareProvideInfoBean().getTitle());
        // The like count gets an x prefix; for example, 5 likes show as "x5".
        holder.numText.setText("x" + mList.get(position).getShareProvideInfoBean().getLike_number());
        holder.priceText.setText(String.format(context.getResources().getString(R.string.price_str_str),
                mList.get(position).getShareProvideInfoBean().getExpected_unit_price(),
                mList.get(position).getShareProvideInfoBean().getPrice_unit()));

        String statusData=mList.get(position).getStatus();
        holder.statusText.setText(statusData);

        // Start and end times are inserted as given by the bean, with no timestamp conversion,
        // unlike the appointment-details adapter.
        holder.timeText.setText(String.format(context.getResources().getString(R.string.share_time),
                mList.get(position).getShareProvideInfoBean().getStart_time(),
                mList.get(position).getShareProvideInfoBean().getEnd_time()));
        // Matching is exact string equality on the displayed status. Both branches set text,
        // background and color, so a reused row never keeps the other state's style.
        if(statusData.equals("已关闭")){
            holder.isStartText.setText("已关闭");
            holder.isStartText.setBackgroundResource(R.drawable.circle_gray_line_24);
            holder.isStartText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
        }else {
            holder.isStartText.setText("关闭");
            holder.isStartText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            holder.isStartText.setTextColor(ContextCompat.getColor(context, R.color.red_bg));
        }
        // The button forwards taps in both states, so the listener decides what a tap on an
        // already-closed offer does.
        holder.isStartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class SPViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText, priceText, statusText,numText,timeText,isStartText;

        public SPViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.share_provide_item_view_name);
            priceText = (TextView) itemView.findViewById(R.id.share_provide_item_view_price);
            statusText = (TextView) itemView.findViewById(R.id.share_provide_item_view_status);
            numText = (TextView) itemView.findViewById(R.id.share_provide_item_view_num);
            timeText = (TextView) itemView.findViewById(R.id.share_provide_item_view_sharetime);
            isStartText = (TextView) itemView.findViewById(R.id.share_provide_item_view_isstart);
        }
    }

}
