/*
 * Binds a list of order records into cards for a RecyclerView, seen from either the buyer or the
 * seller side as chosen by the type string given at construction. onCreateViewHolder inflates one
 * card layout, and BSViewHolder caches its views. onBindViewHolder fills the texts and the image
 * from each order's nested supplier, order and buyer or seller info. It then picks the status
 * label and its style from the order's status code and the chosen side. Taps go to the listener
 * set through setOnItemClickListener, which must be set before any row is tapped.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class BuyAndSellAdapter extends RecyclerView.Adapter<BuyAndSellAdapter.BSViewHolder> {

    /**
     * Held by reference, not copied. getItemCount reads its size on each call, so the caller must
     * call a notify method after changing it.
     */
    private List<OrderDataDetailsBean> list=null;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * "B" selects the buyer rendering and any other value selects the seller rendering. It must
     * not be null, because onBindViewHolder calls equals on it for every row.
     */
    private String type="";

    public BuyAndSellAdapter(Context context, List<OrderDataDetailsBean> list,String type){
        this.context=context;
        this.list=list;
        this.type=type;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @Override
    public BSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BSViewHolder(LayoutInflater.from(context).inflate(R.layout.buy_and_sell_item_view,parent,false));
    }

    @Override
    public void onBindViewHolder(final BSViewHolder holder, int position) {
        // The title nickname comes from the buyer info when type is "B" and from the seller info
        // otherwise. Each element therefore needs that nested bean, and the supplier and order
        // beans used below, to be non-null.
        if (type.equals("B")){
            holder.titleText.setText(list.get(position).getBuyerInfoBean().getNickname());
        }else {
            holder.titleText.setText(list.get(position).getSellerInfoBean().getNickname());
        }
        // Each format resource is filled positionally. time_str takes the supplier start time and
        // a literal suffix as its two arguments.
        holder.timeStrText.setText(String.format(context.getResources().getString(R.string.time_str),list.get(position).getSupplierInfoBean().getStart_time(),"开始"));
        holder.goodsDecText.setText(list.get(position).getSupplierInfoBean().getTitle());
        holder.goodsPriceText.setText(String.format(context.getResources().getString(R.string.price_str_str),list.get(position).getSupplierInfoBean().getShare_unit_price(),(list.get(position).getSupplierInfoBean().getPrice_unit())));
        // The like-count and goods-count texts are both filled from the order's getNumber, through
        // two different format resources.
        holder.likeNumText.setText(String.format(context.getResources().getString(R.string.like_num),list.get(position).getOrderInfoBean().getNumber()));
        holder.goodsNumText.setText(String.format(context.getResources().getString(R.string.goods_num),list.get(position).getOrderInfoBean().getNumber()));
        holder.payPriceText.setText(String.format(context.getResources().getString(R.string.goods_price),list.get(position).getOrderInfoBean().getPrice()));
        String urlImg=list.get(position).getSupplierInfoBean().getMainImgBean().getUrl();
        // The image is center-cropped and then rounded by GlideRoundTransform with radius argument
        // 4. Glide loads asynchronously into the recycled ImageView, and a new into() on the same
        // view replaces any earlier request.
        RequestOptions options=new RequestOptions()
                .centerCrop()
                .transform(new GlideRoundTransform(context,4));
        Glide.with(context)
                .load(urlImg)
                .apply(options)
                .into(holder.imageView);

        // The status code is compared as a string and must be non-null. Codes 0, 1, 2, 12 and 13
        // render differently per side. The party expected to act gets a short label in red_bg on
        // the circle_bar_yellow_24_line background, and the other party gets a waiting label in
        // font_sec_color on white. For example, code 0 gives the action style to the buyer and
        // code 1 gives it to the seller.
        String status=list.get(position).getOrderInfoBean().getStatus();
        if (status.equals("0")){
            if (type.equals("B")){
                holder.orderStatusText.setText("付款");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.red_bg));
                holder.orderStatusText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            }else {
                holder.orderStatusText.setText("等待买家付款");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }
        }else if (status.equals("1")){
            if (type.equals("B")){
                holder.orderStatusText.setText("等待卖家发货");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }else {
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.red_bg));
                holder.orderStatusText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
                holder.orderStatusText.setText("发货");
            }
        }else if (status.equals("2")){
            if (type.equals("B")){
                holder.orderStatusText.setText("确认收货");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.red_bg));
                holder.orderStatusText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            }else {
                holder.orderStatusText.setText("等待买家确认收货");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }
        }else if (status.equals("3")){
            // Codes 3, 4, 5, 7, 8, 9 and 11 all show this same label and plain style, and codes 6
            // and 10 share another one. Both sides see the same result for these codes.
            holder.orderStatusText.setText("已完成");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("4")){
            holder.orderStatusText.setText("已完成");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("5")){
            holder.orderStatusText.setText("已完成");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("6")){
            holder.orderStatusText.setText("已关闭");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("7")){
            holder.orderStatusText.setText("已完成");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("8")){
            holder.orderStatusText.setText("已完成");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("9")){
            // Both side branches here set identical text and style, so the result does not depend
            // on type.
            if(type.equals("B")){
                holder.orderStatusText.setText("已完成");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }else {
                holder.orderStatusText.setText("已完成");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }
        }else if (status.equals("10")){
            if(type.equals("B")){
                holder.orderStatusText.setText("已关闭");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }else {
                holder.orderStatusText.setText("已关闭");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }
        }else if (status.equals("11")){
            holder.orderStatusText.setText("已完成");
            holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
            holder.orderStatusText.setBackgroundResource(R.color.white);
        }else if (status.equals("12")){
            if (type.equals("B")){
                holder.orderStatusText.setText("归还");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.red_bg));
                holder.orderStatusText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
            }else {
                holder.orderStatusText.setText("等待买家归还商品");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }
        }else if (status.equals("13")){
            if (type.equals("B")){
                holder.orderStatusText.setText("等待卖家确认收货");
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.font_sec_color));
                holder.orderStatusText.setBackgroundResource(R.color.white);
            }else {
                holder.orderStatusText.setTextColor(ContextCompat.getColor(context,R.color.red_bg));
                holder.orderStatusText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
                holder.orderStatusText.setText("确认收货");
            }
        }

        // A new click listener is attached on every bind. It reads getLayoutPosition at tap time
        // instead of the bound position, so it reports the row's current index even after items
        // have moved.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each view of buy_and_sell_item_view once per holder, so binding never has to search
     * the layout again.
     */
    public class BSViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText,timeStrText,goodsDecText,
        goodsPriceText,likeNumText,goodsNumText,payPriceText,orderStatusText;
        public ImageView imageView;
        public BSViewHolder(View itemView) {
            super(itemView);
            titleText=itemView.findViewById(R.id.buysell_item_title);
            timeStrText=itemView.findViewById(R.id.buysell_item_time_str);
            goodsDecText=itemView.findViewById(R.id.buysell_item_goods_dec);
            goodsPriceText=itemView.findViewById(R.id.buysell_item_goods_price);
            likeNumText=itemView.findViewById(R.id.buysell_item_like_num);
            goodsNumText=itemView.findViewById(R.id.buysell_item_goods_num);
            payPriceText=itemView.findViewById(R.id.buysell_item_pay_price);
            orderStatusText=itemView.findViewById(R.id.buysell_item_pay_status);
            imageView=itemView.findViewById(R.id.buysell_item_img);
        }
    }
}
