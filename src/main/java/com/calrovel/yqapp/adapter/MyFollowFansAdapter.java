/*
 * Binds MyFollowFansBean rows showing an avatar, nickname, share count and fan count, plus a
 * follow button. The button's label, text color and background depend on whether the relation is
 * mutual, on the list mode passed in as mysf, and on a single pending change recorded by
 * setIsClick. Follow-button taps go to onFollowItemClickListener and row taps go to
 * onItemClickListener, each with the holder's current position. Only one pending position is
 * tracked, so a later setIsClick call replaces the earlier one.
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
import com.calrovel.yqapp.bean.MyFollowFansBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 *@Class 我的关注对应的适配器
 *@Create MyFollowFansAdapter
 */

public class MyFollowFansAdapter extends RecyclerView.Adapter<MyFollowFansAdapter.FFViewHolder>{
    private Context context;
    private List<MyFollowFansBean> myFollowFansBeanList=null;
    /**
     * -1 matches no row, because positions start at 0, so no pending change applies until
     * setIsClick is called.
     */
    private int item=-1;
    /**
     * New follow state for the row at item; true means the row was just followed.
     */
    private boolean isFollow=true;
    private boolean isOper=false;
    /**
     * "fans" selects fans-list labels; any other value uses the followed-list labels.
     */
    private String tofrom="";
    private OnItemClickListener onItemClickListener,onFollowItemClickListener;

    public MyFollowFansAdapter(Context ctx,List<MyFollowFansBean> dataBeans,String mysf){
        this.context=ctx;
        this.myFollowFansBeanList=dataBeans;
        this.tofrom=mysf;
    }

    /**
     * Only records state. The caller must trigger a rebind, for example with a notify call, before
     * the button changes.
     */
    public void setIsClick(int position,boolean follow,boolean oper){
        this.item=position;
        this.isFollow=follow;
        this.isOper=oper;
    }

    public void setOnItemClickListener(OnItemClickListener onclick){
        this.onItemClickListener=onclick;
    }
    public void setOnFollowItemClickListener(OnItemClickListener onclick){
        this.onFollowItemClickListener=onclick;
    }

    public class FFViewHolder extends RecyclerView.ViewHolder{
        public ImageView userImg;
        public TextView userNameText;
        public TextView shareNumText;
        public TextView fansNumText;
        public TextView isFollowText;

        public FFViewHolder(View itemView) {
            super(itemView);
            userNameText= itemView.findViewById(R.id.my_follow_fans_item_username);
            fansNumText= itemView.findViewById(R.id.my_follow_fans_item_fansnum);
            shareNumText= itemView.findViewById(R.id.my_follow_fans_item_sharenum);
            isFollowText= itemView.findViewById(R.id.my_follow_fans_item_eofollow);
            userImg = itemView.findViewById(R.id.mg_follow_fans_item_userimg);
        }
    }

    @Override
    public FFViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FFViewHolder holder=null;
        View v=LayoutInflater.from(context)
                .inflate(R.layout.my_follow_fans_item_view,parent,false);
        holder=new FFViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FFViewHolder holder, int position) {
        RequestOptions options2 = RequestOptions.circleCropTransform().error(R.mipmap.user);
        // Loads through the application context into a circle crop, with the user icon on error.
        Glide.with(context.getApplicationContext()).load(myFollowFansBeanList.get(position).getUserInfoBean().getHead_pic()).apply(options2).into(holder.userImg);
        holder.userNameText.setText(myFollowFansBeanList.get(position).getUserInfoBean().getNickname());
        // share_num and fans_num format strings each take one count.
        holder.shareNumText.setText(String.format(context.getResources().getString(R.string.share_num),
                myFollowFansBeanList.get(position).getShare_count()    ));
        holder.fansNumText.setText(String.format(context.getResources().getString(R.string.fans_num),
                myFollowFansBeanList.get(position).getFans_count()    ));

        holder.isFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check here, so setOnFollowItemClickListener must be called before a
                // follow button can be tapped.
                onFollowItemClickListener.onItemClick(v,holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same requirement for onItemClickListener on whole-row taps.
                onItemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
            }
        });

        // For mutual rows the button shows "互相关注" unless this exact row was just marked
        // unfollowed, in which case it returns to the yellow "关注" button.
        if(myFollowFansBeanList.get(position).isIs_cover_attention()){
            if(item==position&&isFollow==false){
                holder.isFollowText.setText("关注");
                holder.isFollowText.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.isFollowText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
            }else{
                holder.isFollowText.setText("互相关注");
                holder.isFollowText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
                holder.isFollowText.setBackgroundResource(R.drawable.circle_gray_line_24);
            }
        }else {
            // A non-mutual row just marked followed shows "互相关注" for a fan and "已关注" otherwise.
            if(item==position&&isFollow){
                if(tofrom.equals("fans")){
                    holder.isFollowText.setText("互相关注");
                    holder.isFollowText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
                    holder.isFollowText.setBackgroundResource(R.drawable.circle_gray_line_24);
                }else {
                    holder.isFollowText.setText("已关注");
                    holder.isFollowText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
                    holder.isFollowText.setBackgroundResource(R.drawable.circle_gray_line_24);
                }
            }else{
                // Unmarked non-mutual rows show "关注" in fans mode and "已关注" otherwise; a row
                // just marked unfollowed shows "关注".
                if(tofrom.equals("fans")||item==position){
                    // Example: with tofrom not "fans", item=3 and isFollow=false, non-mutual row 3
                    // gets "关注" here and row 4 falls through to "已关注"; in fans mode with item=-1,
                    // every non-mutual row gets "关注".
                    holder.isFollowText.setText("关注");
                    holder.isFollowText.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.isFollowText.setBackgroundResource(R.drawable.circle_bar_yellow_24_bg);
                }else {
                    holder.isFollowText.setText("已关注");
                    holder.isFollowText.setTextColor(ContextCompat.getColor(context, R.color.font_sec_color));
                    holder.isFollowText.setBackgroundResource(R.drawable.circle_gray_line_24);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Sized by the list passed to the constructor.
        return myFollowFansBeanList.size();
    }
}
