/*
 * Provides a drop-down list as a PopupWindow. createSpinner must run first, since it sets the
 * content view, the window options and the RecyclerView adapter for the given strings. When a row
 * is tapped, the adapter reports it, the chosen string is saved for getResult, and the tap is
 * passed on to the caller's OnItemClickListener. The two show methods each toggle the popup below
 * an anchor view, a LinearLayout or a TextView.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class SpinnerPopWindow extends PopupWindow {


    private View view;
    private Context context;
    private RecyclerView mRecyclerView;
    /**
     * This is the caller's item listener; it must be set before a row is tapped, because the tap
     * handler calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    private OnClickListener onClickListener;
    /**
     * Holds the last string tapped; it is empty until the first tap.
     */
    private String valueData = "";

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Must be called before either show method, because the content view and size are only set
     * here.
     */
    public void createSpinner(Activity activity, final List<String> mdata) {

        view = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_view_list, null);
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View  
        this.setContentView(view);
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击  
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态  
        this.update();
        // 设置弹出窗体背景和动画效果  
        ColorDrawable dw = new ColorDrawable(36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.AnimationPreview);

        mRecyclerView = view.findViewById(R.id.spinner_view_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter inflates its rows with the application context rather than the activity.
        SpinnerRecycleAdapter spinnerRecycleAdapter = new SpinnerRecycleAdapter(activity.getApplicationContext(), mdata);
        mRecyclerView.setAdapter(spinnerRecycleAdapter);
        spinnerRecycleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saves the tapped string before notifying the caller, so a getResult call made
                // from inside the callback already sees it.
                valueData = mdata.get(position);
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * Returns the last tapped string, or an empty string if no row has been tapped yet.
     */
    public String getResult() {
        return valueData;
    }


    /**
     * Acts as a toggle: it drops the popup below the anchor when hidden and dismisses it when
     * showing.
     */
    public void showPopupWindow(LinearLayout anchor) {

        if (!this.isShowing()) {
            // 以下拉方式显示弹出框  
            this.showAsDropDown(anchor, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void showPopupWindowText(TextView textView) {

        if (!this.isShowing()) {
            // The same toggle as above, but the popup sits 20 px below the text view.
            this.showAsDropDown(textView, 0, 20);

        } else {
            this.dismiss();
        }
    }

    class SpinnerRecycleAdapter extends RecyclerView.Adapter<SpinnerRecycleAdapter.SRViewHolder> {
        public List<String> mData = null;

        private Context context;
        /**
         * This field is public, but createSpinner sets it through setOnItemClickListener.
         */
        public OnItemClickListener onItemClickListener;

        public SpinnerRecycleAdapter(Context context, List<String> mData) {
            this.context = context;
            this.mData = mData;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @NonNull
        @Override
        public SRViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.spinner_list_item_view, parent, false);
            SRViewHolder viewHolder = new SRViewHolder(view);


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final SRViewHolder holder, int position) {
            holder.itemText.setText(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());

                }
            });

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class SRViewHolder extends RecyclerView.ViewHolder {


            public TextView itemText;

            public SRViewHolder(View itemView) {
                super(itemView);

                itemText = itemView.findViewById(R.id.spinner_list_item_text);


            }
        }
    }
}
