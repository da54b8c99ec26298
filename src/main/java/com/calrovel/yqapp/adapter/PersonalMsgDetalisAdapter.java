/*
 * Binds groups of dated entries. Each outer row shows a day, a month label and the count of its
 * inner entries, and hosts a nested RecyclerView filled by a fresh PersonalMsgDetailsTwoAdapter. A
 * tap inside a nested row becomes one OnItemTwoClickListener call that carries both the outer row
 * index and the inner position, so the caller can locate the exact entry in mData.
 */
package com.calrovel.yqapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.SpacesItemDecoration;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsTwoBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.OnItemTwoClickListener;

import java.util.List;

public class PersonalMsgDetalisAdapter extends RecyclerView.Adapter<PersonalMsgDetalisAdapter.PMDViewHolder> {
    private List<ShareNeedTimeListDetailsBean> mData = null;
    private Context context;

    private OnItemTwoClickListener onItemTwoClickListener;

    public void setOnItemTwoClickListener(OnItemTwoClickListener onItemTwoClickListener) {
        this.onItemTwoClickListener = onItemTwoClickListener;
    }

    public PersonalMsgDetalisAdapter(Context context, List<ShareNeedTimeListDetailsBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public PMDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PMDViewHolder(LayoutInflater.from(context).inflate(R.layout.personal_msg_details_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(PMDViewHolder holder, final int position) {
        // The position is copied into its own final local because the anonymous listener below
        // declares a parameter also named position, which shadows this one. E.g. tapping inner
        // entry 2 of outer row 1 calls onItemClick(view, 1, 2, true).
        final int item = position;
        holder.dayText.setText(mData.get(position).getTime_axis_day());
        // The month value and the fixed suffix "月" fill the two placeholders of the time format.
        holder.monthText.setText(String.format(context.getResources().getString(R.string.time_str_str),mData.get(position).getTime_axis_month(),"月"));
        // The count is the inner list's size; e.g. a group with three entries passes 3 to the
        // sn_time_num format.
        holder.titleText.setText(String.format(context.getResources().getString(R.string.sn_time_num),mData.get(position).getShareNeedTimeListDetailsTwoBeanList().size()));

        // A new layout manager and adapter are created on every bind, so a recycled holder never
        // shows the previous group's entries.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<ShareNeedTimeListDetailsTwoBean> mList = mData.get(position).getShareNeedTimeListDetailsTwoBeanList();
        PersonalMsgDetailsTwoAdapter personalMsgDetailsTwoAdapter = new PersonalMsgDetailsTwoAdapter(context, mList);
        holder.recyclerView.setAdapter(personalMsgDetailsTwoAdapter);
        personalMsgDetailsTwoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The outer listener has no null check, so it must be set before nested rows can
                // be tapped.
                onItemTwoClickListener.onItemClick(view,item,position,true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class PMDViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText, monthText, titleText;
        private RecyclerView recyclerView;

        public PMDViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView.findViewById(R.id.pmd_item_view_day);
            monthText = (TextView) itemView.findViewById(R.id.pmd_item_view_month);
            titleText = (TextView) itemView.findViewById(R.id.pmd_item_view_num);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.pmd_item_view_recycle);
            // The decoration is added once per holder, so a recycled row keeps a single 30-unit
            // spacing however often it is bound again.
            recyclerView.addItemDecoration(new SpacesItemDecoration(30));
        }
    }
}
