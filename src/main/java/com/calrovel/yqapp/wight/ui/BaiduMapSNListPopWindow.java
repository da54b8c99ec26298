/*
 * Shows a bottom popup, 40% of the screen tall, that lists map entries with an avatar, a title, a
 * time and a type badge, and relays row taps to one external listener. The constructor stores the
 * list, sets up the window and builds the first adapter. refresAdapter stores a new list and
 * builds a new adapter from it. Unlike the location popup, this window is focusable and responds
 * to outside touches. The list is passed to the adapter through its constructor. Each row tap
 * reaches the popup's listener without a null check, so that listener must be set before any row
 * is tapped.
 */
package com.calrovel.yqapp.wight.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.BaiduMapPopListItemBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * @Describe 百度地图元气列表弹出框
 */
public class BaiduMapSNListPopWindow extends PopupWindow {

    private Activity activity;

    private RecyclerView recyclerView;

    private View contentView;

    private OnItemClickListener onItemClickListener;

    /**
     * The current rows. The adapter receives this reference through its constructor each time
     * setAdapter runs.
     */
    private List<BaiduMapPopListItemBean> mData = null;

    public BaiduMapSNListPopWindow(Activity activity, List<BaiduMapPopListItemBean> mData) {

        this.activity = activity;
        this.mData = mData;
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.release_snbaidumap_popwindow, null);

        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        int hight = activity.getResources().getDisplayMetrics().heightPixels;
        // Height is 40% of the display height, rounded; a screen 2340 pixels tall gives
        // Math.round(936.0) = 936.
        setHeight(Math.round(hight * 0.4f)); // 屏幕高0.4
        // The popup is focusable, so it takes key input such as back while open. It is also
        // outside-touchable, so touches outside its bounds reach it.
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.sharePopuAnimation);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.release_snbaidumap_recycle);
        setAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refresAdapter(List<BaiduMapPopListItemBean> mData) {
        this.mData = mData;
        setAdapter();
    }

    // 设置列表
    public void setAdapter() {

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A new adapter is created on every call, so a refresh rebuilds all rows instead of
        // notifying the previous adapter.
        BaiduSNAdapter baiduSNAdapter = new BaiduSNAdapter(activity, mData);
        recyclerView.setAdapter(baiduSNAdapter);
        // The relay reads onItemClickListener at tap time, so the listener may be set after the
        // adapter is built.
        baiduSNAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClickListener.onItemClick(view, position);
            }
        });

    }

    public void showPopupWindow() {

        // Each call toggles the popup: a call while it is visible closes it instead of showing it
        // again.
        if (!this.isShowing()) {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Binds each BaiduMapPopListItemBean to a row, colors its type badge by value and loads its
     * image with Glide.
     */
    class BaiduSNAdapter extends RecyclerView.Adapter<BaiduSNAdapter.RSNViewHolder> {

        private List<BaiduMapPopListItemBean> mData = null;

        private OnItemClickListener onItemClickListener;

        private Context context;


        public BaiduSNAdapter(Context context, List<BaiduMapPopListItemBean> mData) {
            this.context = context;
            this.mData = mData;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public RSNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RSNViewHolder(LayoutInflater.from(context).inflate(R.layout.baidumap_snlist_pop_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final RSNViewHolder holder, int position) {

            holder.timeText.setText(mData.get(position).getTime());
            holder.titleText.setText(mData.get(position).getTitle());

            // getType must not return null here, because equals is called on its result directly.
            String type = mData.get(position).getType();
            holder.typeText.setText(type);
            // Only the exact text "需求" gets the yellow outline and yellow text. Every other type
            // value gets the blue outline and blue text.
            if (type.equals("需求")) {
                holder.typeText.setBackgroundResource(R.drawable.circle_yellow_line);
                holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.yellow));
            } else {
                holder.typeText.setBackgroundResource(R.drawable.circle_blue_line);
                holder.typeText.setTextColor(ContextCompat.getColor(context, R.color.font_blue_color));
            }

            // 圆形裁剪加载
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            // Glide crops the loaded image to a circle and binds the request to this view, so when
            // a row is reused, its earlier load is replaced by the new one.
            Glide.with(context).load(mData.get(position).getImgUrl()).apply(requestOptions).into(holder.userImg);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from getLayoutPosition at tap time, not from the position
                    // captured during binding.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Looks up the four row views once for each inflated row, so binding only has to set their
         * values.
         */
        public class RSNViewHolder extends RecyclerView.ViewHolder {
            // item 的具体控件初始化
            public TextView titleText;
            public TextView typeText;
            public TextView timeText;
            public ImageView userImg;

            @SuppressLint("CutPasteId")
            public RSNViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.baidumap_snlist_item_title);
                typeText = (TextView) itemView.findViewById(R.id.baidumap_snlist_item_type);
                timeText = (TextView) itemView.findViewById(R.id.baidumap_snlist_item_time);
                userImg = (ImageView) itemView.findViewById(R.id.baidumap_snlist_item_img);

            }

        }
    }
}
