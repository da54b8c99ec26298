/*
 * A drop-down list of strings supplied by the caller, shown under an anchor view. The inner
 * adapter reads the outer mData and writes the outer result on every tap. The list is therefore
 * the same object the caller passed in, and returnResult reflects the last item tapped. Being
 * focusable and outside-touchable, with a background drawable set, lets a tap outside or the back
 * key close the window.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

/**
 * 交易类型筛选下拉框：点击一项后记下其文字（returnResult），再通知已设置的监听
 * （OnItemClickListener 带位置，OnClickListener 不带），由调用方关闭
 */
public class TradeTypeWindrow extends PopupWindow {

    private View view;
    private List<String> mData;
    /**
     * The empty string start means returnResult never gives null before a pick.
     */
    private String result = "";
    private OnItemClickListener onItemClickListener;
    private OnClickListener onClickListener;

    public TradeTypeWindrow(Activity activity, List<String> mData) {
        this.mData = mData;
        // The layout is inflated with no parent, so the root's own layout size attributes do not
        // apply. The WRAP_CONTENT sizes set just below govern the window instead.
        view = LayoutInflater.from(activity).inflate(R.layout.spinner_view_list, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The transparent background adds no frame of its own, so only the inflated layout's look
        // shows.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.AnimationPreview);

        RecyclerView recyclerView = view.findViewById(R.id.spinner_view_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new TradeTypeAdapter(activity));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 最近一次选中的文字，未选时为 ""
     */
    public String returnResult() {
        return result;
    }

    /**
     * 在 anchor 下方显示，已显示时关闭
     */
    public void showPopupWindow(View anchor) {
        // A second call while the window is open closes it, so one click handler on the anchor can
        // toggle the list.
        if (!this.isShowing()) {
            this.showAsDropDown(anchor, 0, 0);
        } else {
            this.dismiss();
        }
    }

    class TradeTypeAdapter extends RecyclerView.Adapter<TradeTypeAdapter.TTViewHolder> {
        private Context context;

        TradeTypeAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public TTViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TTViewHolder(LayoutInflater.from(context).inflate(R.layout.spinner_list_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final TTViewHolder holder, int position) {
            holder.itemText.setText(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time rather than taken from
                    // onBindViewHolder's argument, which this local shadows and which can be out
                    // of date after rebinding.
                    int position = holder.getLayoutPosition();
                    // result is set before either listener runs, so a listener can call
                    // returnResult and get the text just tapped.
                    result = mData.get(position);
                    // When both listeners are set they fire on the same tap, the item listener
                    // first. Neither one dismisses the window.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                    if (onClickListener != null) {
                        onClickListener.onClick(holder.itemView);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class TTViewHolder extends RecyclerView.ViewHolder {
            TextView itemText;

            TTViewHolder(View itemView) {
                super(itemView);
                itemText = itemView.findViewById(R.id.spinner_list_item_text);
            }
        }
    }
}
