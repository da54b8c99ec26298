/*
 * Lists withdrawal records in a RecyclerView, reusing the trade_details_item_view row layout and
 * TradeDetailsBean. onBindViewHolder writes the process status name, the time and the amount
 * formatted with minus_price_str. It then turns the process_status code into a status word and
 * fills three labelled lines, hiding the fourth.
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

public class WithdrawTokenAdapter extends RecyclerView.Adapter<WithdrawTokenAdapter.WTViewHoler> {
	private Context context;
	private List<TradeDetailsBean>  mList = null;
	public WithdrawTokenAdapter(Context context, List<TradeDetailsBean> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public WTViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
		return new WTViewHoler(LayoutInflater.from(context).inflate(R.layout.trade_details_item_view,parent,false));
	}

	@Override
	public void onBindViewHolder(WTViewHoler holder, int position) {
		holder.statusText.setText(mList.get(position).getProcess_status_name());
		holder.timeText.setText(mList.get(position).getCreated_at());
		holder.cashText.setText(String.format(context.getResources().getString(R.string.minus_price_str),mList.get(position).getMoney()));
		// The code "1" maps to in progress, "2" to success and "3" to failure, and any other code
		// leaves status empty. Because equals is called on the bean's value, a null process_status
		// throws a NullPointerException.
		String status = "";
		String statusStr = mList.get(position).getProcess_status();
		if (statusStr.equals("1")) {
			status = "处理中";
		} else if (statusStr.equals("2")) {
			status = "成功";
		} else if (statusStr.equals("3")) {
			status = "失败";
		}

		holder.oneText.setText(String.format(context.getResources().getString(R.string.text_str_str),"状态",status));
		holder.twoText.setText(String.format(context.getResources().getString(R.string.text_str_str),"提现方式",mList.get(position).getPay_type_name()));
		holder.threeText.setText(String.format(context.getResources().getString(R.string.text_str_str),"充值编码",mList.get(position).getOrder_sn()));
		// Hidden on every bind because a withdrawal has only three detail lines; this adapter
		// never makes the view visible again.
		holder.fourText.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * Looks up the same seven TextViews as the trade details holder; fourText is kept only so that
	 * onBindViewHolder can hide it.
	 */
	public class WTViewHoler extends RecyclerView.ViewHolder{
		public TextView statusText,timeText,cashText,oneText,twoText,threeText,fourText;
		public WTViewHoler(View itemView) {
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
