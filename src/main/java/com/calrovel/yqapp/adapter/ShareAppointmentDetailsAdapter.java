/*
 * Lists the orders placed against a shared item, one row per OrderDataDetailsBean. Each row draws
 * on three parts of the bean: buyer info for the name and avatar, supplier info for price, unit,
 * quantity and share status, and order info for order status and times. The two status codes are
 * compared as strings, and each maps to a Chinese label. Start and end timestamps are formatted
 * through DateUtil into the share_time template. Only the contact label is clickable; its taps
 * reach the single listener with the row's current layout position.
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
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.utils.DateUtil;

import java.util.List;

/**
 * des:分享预约详情的适配器
 */

public class ShareAppointmentDetailsAdapter extends RecyclerView.Adapter<ShareAppointmentDetailsAdapter.SADViewHolder> {
    /**
     * The list is held by reference and read on every bind and count, so the caller's later
     * changes show once the adapter is notified.
     */
    public List<OrderDataDetailsBean> orderDataDetailsBeanList = null;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public ShareAppointmentDetailsAdapter(Context context, List<OrderDataDetailsBean> orderDataDetailsBeanList) {
        this.context = context;
        this.orderDataDetailsBeanList = orderDataDetailsBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SADViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SADViewHolder sadViewHolder = new SADViewHolder(LayoutInflater.from(context).inflate(R.layout.share_apm_details_item_view, parent, false));
        return sadViewHolder;
    }

    @Override
    public void onBindViewHolder(final SADViewHolder holder, int position) {
        holder.userNameText.setText(orderDataDetailsBeanList.get(position).getBuyerInfoBean().getNickname());

        // The avatar is cropped to a circle, and the user icon is shown when the load fails.
        RequestOptions requestOptions = RequestOptions.circleCropTransform().error(R.mipmap.user);
        Glide.with(context).load(orderDataDetailsBeanList.get(position).getBuyerInfoBean().getHead_pic())
                .apply(requestOptions)
                .into(holder.userImg);

        // The unit price and price unit fill the two arguments of the price_str_str resource, and
        // the formatted result is then passed through String.format once more with no further
        // arguments.
        holder.priceText.setText(String.format(String.format(context.getResources().getString(R.string.price_str_str),
                orderDataDetailsBeanList.get(position).getSupplierInfoBean().getShare_unit_price(),
                orderDataDetailsBeanList.get(position).getSupplierInfoBean().getPrice_unit())));
        // Quantity gets an x prefix; for example, a qty of 3 shows as "x3".
        holder.numText.setText("x" + orderDataDetailsBeanList.get(position).getSupplierInfoBean().getQty());

        //订单状态(0等待买家付款1等待发货2已发货3等待退款4退款中5退款成功6退款失败7等待买家评价8等待店铺评价9已完成10已关闭11已评价12商品归还13商品归还中)
        String status = orderDataDetailsBeanList.get(position).getOrderInfoBean().getStatus();
        // A code outside 0 to 13 matches no branch, so setText is not called for the order status
        // on that bind.
        if (status.equals("0")) {
            holder.orderStatusText.setText("等待买家付款");
        } else if (status.equals("1")) {
            holder.orderStatusText.setText("等待发货");
        } else if (status.equals("2")) {
            holder.orderStatusText.setText("已发货");
        } else if (status.equals("3")) {
            holder.orderStatusText.setText("等待退款");
        } else if (status.equals("4")) {
            holder.orderStatusText.setText("退款中");
        } else if (status.equals("5")) {
            holder.orderStatusText.setText("退款成功");
        } else if (status.equals("6")) {
            holder.orderStatusText.setText("退款失败");
        } else if (status.equals("7")) {
            holder.orderStatusText.setText("等待买家评价");
        } else if (status.equals("8")) {
            holder.orderStatusText.setText("等待店铺评价");
        } else if (status.equals("9")) {
            holder.orderStatusText.setText("已完成");
        } else if (status.equals("10")) {
            holder.orderStatusText.setText("已关闭");
        } else if (status.equals("11")) {
            holder.orderStatusText.setText("已评价");
        } else if (status.equals("12")) {
            holder.orderStatusText.setText("商品归还");
        } else if (status.equals("13")) {
            holder.orderStatusText.setText("商品归还中");
        }

        //分享状态(0未开始,1等待发货,2已发货,3等待退款,4退款中,5退款成功6退款失败7已完成8已完成9已完成10未开始11已完成12待归还,13归还中)
        String apmStatus = orderDataDetailsBeanList.get(position).getSupplierInfoBean().getStatus();
        // Codes 7, 8, 9 and 11 all give the same finished label, and 0 and 10 give the same
        // not-started label, so two different codes can look identical in the list.
        if (apmStatus.equals("0")) {
            holder.apmStatusText.setText("未开始");
        } else if (apmStatus.equals("1")) {
            holder.apmStatusText.setText("等待发货");
        } else if (apmStatus.equals("2")) {
            holder.apmStatusText.setText("已发货");
        } else if (apmStatus.equals("3")) {
            holder.apmStatusText.setText("等待退款");
        } else if (apmStatus.equals("4")) {
            holder.apmStatusText.setText("退款中");
        } else if (apmStatus.equals("5")) {
            holder.apmStatusText.setText("退款成功");
        } else if (apmStatus.equals("6")) {
            holder.apmStatusText.setText("退款失败");
        } else if (apmStatus.equals("7")) {
            holder.apmStatusText.setText("已完成");
        } else if (apmStatus.equals("8")) {
            holder.apmStatusText.setText("已完成");
        } else if (apmStatus.equals("9")) {
            holder.apmStatusText.setText("已完成");
        } else if (apmStatus.equals("10")) {
            holder.apmStatusText.setText("未开始");
        } else if (apmStatus.equals("11")) {
            holder.apmStatusText.setText("已完成");
        } else if (apmStatus.equals("12")) {
            holder.apmStatusText.setText("待归还");
        } else if (apmStatus.equals("13")) {
            holder.apmStatusText.setText("归还中");
        }

        String startTime = orderDataDetailsBeanList.get(position).getOrderInfoBean().getStart_at();
        String endTime = orderDataDetailsBeanList.get(position).getOrderInfoBean().getEnd_at();
        // Both order times are converted with the same pattern before being placed into the
        // template, start first and end second.
        holder.timeText.setText(String.format(context.getResources().getString(R.string.share_time),
                DateUtil.timeStamp2Date(startTime, "yyyy-MM-dd HH:mm:ss"),
                DateUtil.timeStamp2Date(endTime, "yyyy-MM-dd HH:mm:ss")));

        // Only the contact label forwards taps; the rest of the row has no listener here.
        holder.contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderDataDetailsBeanList.size();
    }

    /**
     * The fields are private but still reachable from onBindViewHolder because the holder is
     * nested in the adapter.
     */
    public class SADViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameText, priceText, numText, orderStatusText, apmStatusText, timeText, contactText;
        private ImageView userImg;

        public SADViewHolder(View itemView) {
            super(itemView);
            userNameText = (TextView) itemView.findViewById(R.id.share_apm_details_item_username);
            priceText = (TextView) itemView.findViewById(R.id.share_apm_details_item_price);
            numText = (TextView) itemView.findViewById(R.id.share_apm_details_item_num);
            orderStatusText = (TextView) itemView.findViewById(R.id.share_apm_details_item_orderstatus);
            apmStatusText = (TextView) itemView.findViewById(R.id.share_apm_details_item_apmstatus);
            timeText = (TextView) itemView.findViewById(R.id.share_apm_details_item_sharetime);
            contactText = (TextView) itemView.findViewById(R.id.share_apm_details_item_contact);
            userImg = (ImageView) itemView.findViewById(R.id.share_apm_details_userimg);

        }
    }
}
