/*
 * Shows conversations as rows with the sender's nickname, a circular avatar, the send time, the
 * latest message and an unread badge. The time and unread count arrive as strings in MsgBean and
 * are parsed on every bind, so non-numeric values throw NumberFormatException. A row tap calls the
 * OnItemClickListener with the layout position, then hides that row's badge.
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
import com.calrovel.yqapp.bean.MsgBean;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.utils.DateUtil;

import java.util.List;

public class CustomMsgListAdapter extends RecyclerView.Adapter<CustomMsgListAdapter.CMLViewHolder> {
    private Context context;
    private List<MsgBean> conversationList = null;
    /**
     * Must be set before a row is tapped, because the click handler calls it without a null check.
     */
    private OnItemClickListener onItemClickListener = null;

    public CustomMsgListAdapter(Context context, List<MsgBean> conversationList) {
        this.context = context;
        this.conversationList = conversationList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CMLViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CMLViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_msg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CMLViewHolder holder, int position) {
        conversationList.get(position).getUid();
        holder.titleText.setText(conversationList.get(position).getNickName());
        String senderUrl = conversationList.get(position).getHeadUrl();

        //用户头像
        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                .error(R.mipmap.user);
        // The avatar is cropped to a circle, and the user mipmap shows when the URL fails to load.
        Glide.with(context)
                .load(senderUrl)
                .apply(requestOptions).into(holder.userImg);
        //发送时间
        holder.timeText.setText(DateUtil.getHourMo(Long.parseLong(conversationList.get(position).getTime())));
        //最新消息
        holder.descText.setText(conversationList.get(position).getNewMsg());

        // A count above zero shows the badge with its number, so "3" shows 3; zero or a negative
        // value hides it.
        int unreadNum = Integer.parseInt(conversationList.get(position).getUnreadNum());
        if (unreadNum > 0) {
            holder.numText.setVisibility(View.VISIBLE);
            holder.numText.setText(unreadNum + "");
        } else {
            holder.numText.setVisibility(View.GONE);
        }

        // Only this holder's badge view is hidden; the bean keeps its unread count, so a later
        // bind shows the badge again unless the listener changes the data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                holder.numText.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public int getItemCount() {
        return conversationList.size();
    }

    /**
     * Holds the row views found once at inflation.
     */
    public class CMLViewHolder extends RecyclerView.ViewHolder {

        public ImageView userImg;
        public TextView titleText, descText, timeText, numText;

        public CMLViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.custom_msg_item_title);
            descText = itemView.findViewById(R.id.custom_msg_item_desc);
            timeText = itemView.findViewById(R.id.custom_msg_item_time);
            numText = itemView.findViewById(R.id.custom_msg_item_num);
            userImg = itemView.findViewById(R.id.custom_msg_item_img);
        }
    }
}
