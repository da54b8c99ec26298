/*
 * Shows trade records in a RecyclerView, one trade_details_item_view row per TradeDetailsBean.
 * onCreateViewHolder inflates a row, and the holder looks up its seven TextViews once.
 * onBindViewHolder then fills those views from the bean at the given position. Amounts are
 * formatted with price_str, and each labelled line is formatted with text_str_str. The constructor
 * keeps the caller's list itself, so the caller's later changes to it show once the adapter is
 * notified.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.TradeDetailsBean;

import java.util.List;

public class TradeDetailsAdapter extends RecyclerView.Adapter<TradeDetailsAdapter.TDViewHolder> {
	private Context context;
	/**
	 * Read by getItemCount and onBindViewHolder, so a null list throws as soon as the RecyclerView
	 * asks for the item count.
	 */
	private List<TradeDetailsBean> mData;

	public TradeDetailsAdapter(Context context, List<TradeDetailsBean> mData) {
		this.context = context;
		this.mData = mData;
	}

	@Override
	public TDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself; the parent is
		// still passed so the row's layout params resolve against it.
		return new TDViewHolder(LayoutInflater.from(context).inflate(R.layout.trade_details_item_view,parent,false));
	}

	@Override
	public void onBindViewHolder(TDViewHolder holder, int position) {
		holder.statusText.setText(mData.get(position).getPay_status_name());
		holder.timeText.setText(mData.get(position).getCreated_at());
		holder.cashText.setText(String.format(context.getResources().getString(R.string.price_str),mData.get(position).getPayment_price()));
		// Each of the four detail lines pairs a fixed label (payment method, counterparty,
		// description, order number) with a bean value through the text_str_str pattern.
		holder.oneText.setText(String.format(context.getResources().getString(R.string.text_str_str),"付款方式",mData.get(position).getPay_method_name()));
		holder.twoText.setText(String.format(context.getResources().getString(R.string.text_str_str),"交易对象",mData.get(position).getSubject()));
		holder.threeText.setText(String.format(context.getResources().getString(R.string.text_str_str),"交易说明",mData.get(position).getIdentification_name()));
		holder.fourText.setText(String.format(context.getResources().getString(R.string.text_str_str),"订单编号",mData.get(position).getOrder_sn()));
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class TDViewHolder extends RecyclerView.ViewHolder{
		public TextView statusText,timeText,cashText,oneText,twoText,threeText,fourText;
		public TDViewHolder(View itemView) {
			super(itemView);
			statusText = (TextView)itemView.findViewById(R.id.trade_details_item_status);
			timeText = (TextView)itemView.findViewById(R.id.trade_details_item_time);
			cashText = (TextView)itemView.findViewById(R.id.trade_details_item_cash);
			oneText = (TextView)itemView.findViewById(R.id.trade_details_item_one);
			twoText = (TextView)itemView.findViewById(R.id.trade_details_item_two);
			threeText = (TextView)itemView.findViewById(R.id.trade_details_item_three);
			fourText = (TextView)itemView.findViewById(R.id.trade_details_item_four);

		}
	}
}
