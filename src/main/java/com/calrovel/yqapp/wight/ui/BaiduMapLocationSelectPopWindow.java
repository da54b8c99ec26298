/*
 * Shows a bottom popup, 40% of the screen tall, that lists location results with a name and an
 * address line and passes row taps to one external listener. The constructor inflates the layout,
 * sets up the window and builds the first adapter from the list it is given. refresAdapter swaps
 * in a new list and rebuilds the adapter. The inner adapter copies the outer mDataList when it is
 * built, so the list must be assigned before setAdapter runs. Taps are forwarded without a null
 * check, so setOnItemClickListener must be called before any row is tapped.
 */
package com.calrovel.yqapp.wight.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.BaiduLocSelectBean;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * @Describe 百度地图元气输入信息弹出框
 */
public class BaiduMapLocationSelectPopWindow extends PopupWindow {

    private Activity activity;

    private RecyclerView recyclerView;

    private BaiduLoactionAdapter locationAdapter;

    private View contentView;

    private OnItemClickListener onItemClickListener;

    /**
     * The rows to show. The inner adapter copies this reference when it is created, so reassigning
     * the field changes nothing on screen until setAdapter runs again.
     */
    private List<BaiduLocSelectBean> mDataList = null;

    public BaiduMapLocationSelectPopWindow(Activity activity, List<BaiduLocSelectBean> mData) {

        this.activity = activity;
        mDataList = mData;
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.release_snbaidumap_popwindow, null);

        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        setWidth(LinearLayoutCompat.LayoutParams.MATCH_PARENT);
        int hight = activity.getResources().getDisplayMetrics().heightPixels;
        // Height is 40% of the display height in pixels, rounded; on a display 1920 pixels tall
        // that is Math.round(768.0) = 768.
        setHeight(Math.round(hight * 0.4f)); // 屏幕高0.4
        // The popup is not focusable and ignores outside touches, so the window underneath keeps
        // focus and input while the list is open. The two input modes set below let the popup sit
        // alongside the soft keyboard and resize with it.
        setFocusable(false);
        setOutsideTouchable(false);
        this.update();

        ColorDrawable dw = new ColorDrawable(36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.sharePopuAnimation);
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        recyclerView = (RecyclerView) contentView.findViewById(R.id.release_snbaidumap_recycle);
        setAdapter();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refresAdapter(List<BaiduLocSelectBean> mData) {
        mDataList = mData;
        setAdapter();
    }

    // 设置列表
    public void setAdapter() {

        // A new layout manager and adapter are built on every call, so a refresh replaces the
        // whole list instead of notifying the old adapter of changes.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        locationAdapter = new BaiduLoactionAdapter(activity);
        recyclerView.setAdapter(locationAdapter);
        // The relay reads the popup's listener when a row is tapped, so a listener set after
        // setAdapter still takes effect.
        locationAdapter.setOnItemClickListener(new OnItemClickListener() {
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
     * Binds each location bean to a two-line row, using the outer mDataList captured when the
     * adapter was constructed.
     */
    class BaiduLoactionAdapter extends RecyclerView.Adapter<BaiduLoactionAdapter.RSNViewHolder> {

        private List<BaiduLocSelectBean> mData = null;

        private OnItemClickListener onItemClickListener;

        private Context context;


        public BaiduLoactionAdapter(Context context) {
            this.context = context;
            mData = mDataList;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public RSNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RSNViewHolder(LayoutInflater.from(context).inflate(R.layout.baidu_location_select_itme, parent, false));
        }

        @Override
        public void onBindViewHolder(final RSNViewHolder holder, int position) {

            holder.nameText.setText(mData.get(position).getName());
            // A null or empty address falls back to the area, so an entry whose address is empty
            // shows its area in the second line.
            if(mData.get(position).getAddress() != null && !mData.get(position).getAddress().equals("")) {
                holder.addressText.setText(mData.get(position).getAddress());
            }else{
                holder.addressText.setText(mData.get(position).getArea());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the index passed on is the row's
                    // current position, not the one it had when it was bound.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list given to the popup makes this throw, because size is called on it
            // directly.
            return mData.size();
        }

        public class RSNViewHolder extends RecyclerView.ViewHolder {
            // item 的具体控件初始化
            public TextView nameText;
            public TextView addressText;

            @SuppressLint("CutPasteId")
            public RSNViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.baidu_location_item_name);
                addressText = (TextView) itemView.findViewById(R.id.baidu_location_item_address);

            }

        }
    }
}
