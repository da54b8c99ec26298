/*
 * Binds recharge records into the shared trade-details row layout: title, creation time as
 * yyyy-MM-dd HH:mm:ss, amount, and labelled lines for status, payment method and recharge number.
 * The status codes "1", "2" and "3" map to processing, success and failure, and the fourth line is
 * hidden.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.DepositDetailsBean;
import com.calrovel.yqapp.utils.DateUtil;

import java.util.List;

public class DepositDetailsAdapter extends RecyclerView.Adapter<DepositDetailsAdapter.DDViewHolder> {
    private Context context;
    private List<DepositDetailsBean> mList = null;

    public DepositDetailsAdapter(Context context, List<DepositDetailsBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public DDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DDViewHolder(LayoutInflater.from(context).inflate(R.layout.trade_details_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(DDViewHolder holder, int position) {
        holder.statusText.setText(mList.get(position).getTitle());
        String date = DateUtil.timeStamp2Date(mList.get(position).getCreated_at(), "yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(date);
        // The amount is placed into the price_str resource format.
        holder.cashText.setText(String.format(context.getResources().getString(R.string.price_str), mList.get(position).getAmount()));

        // Any status other than 1, 2 or 3 leaves the label empty, and a null status throws when
        // equals is called on it.
        String statusStr = mList.get(position).getStatus();
        String status = "";
        if (statusStr.equals("1")) {
            status = "处理中";
        } else if (statusStr.equals("2")) {
            status = "成功";
        } else if (statusStr.equals("3")) {
            status = "失败";
        }

        holder.oneText.setText(String.format(context.getResources().getString(R.string.text_str_str), "状态", status));
        holder.twoText.setText(String.format(context.getResources().getString(R.string.text_str_str), "充值方式", mList.get(position).getPay_method()));
        // Every literal "null" in the order number is removed, so "null" shows blank while "A123"
        // stays as it is.
        holder.threeText.setText(String.format(context.getResources().getString(R.string.text_str_str), "充值编码", mList.get(position).getOrder_sn().replace("null","")));
        // Deposit rows have no fourth detail, so that line is hidden on every bind.
        holder.fourText.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the seven text views of the trade-details layout.
     */
    public class DDViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText, timeText, cashText, oneText, twoText, threeText, fourText;

        public DDViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.trade_details_item_status);
            timeText = itemView.findViewById(R.id.trade_details_item_time);
            cashText = itemView.findViewById(R.id.trade_details_item_cash);
            oneText = itemView.findViewById(R.id.trade_details_item_one);
            twoText = itemView.findViewById(R.id.trade_details_item_two);
            threeText = itemView.findViewById(R.id.trade_details_item_three);
            fourText = itemView.findViewById(R.id.trade_details_item_four);
        }
    }
}
