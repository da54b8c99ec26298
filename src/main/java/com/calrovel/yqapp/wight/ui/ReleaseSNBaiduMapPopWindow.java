/*
 * Shows a bottom-anchored popup that lists strings in a vertical RecyclerView and reports which
 * row was tapped. The constructor builds the adapter from the given list and relays the adapter's
 * item clicks to the listener set through setOnItemClickListener, passing along the row's view and
 * position. showPopupWindow toggles visibility.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.List;

public class ReleaseSNBaiduMapPopWindow extends PopupWindow {

    private View contentView;
    private Activity activity;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is handed to the adapter as is, so its size and order decide the rows; an empty
     * list shows no rows.
     */
    public ReleaseSNBaiduMapPopWindow(Activity activity, List<String> mData) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.release_snbaidumap_popwindow, null);

        activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽和高
        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 1000 pixels whatever the screen size, while the width fills the
        // parent.
        this.setHeight(1000);
        // The popup takes no focus and ignores outside touches, so it is closed through
        // showPopupWindow or dismiss.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0x36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.sharePopuAnimation);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.release_snbaidumap_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));// 布局管理器。
        ReleaseSNAdapter releaseSNAdapter = new ReleaseSNAdapter(activity, mData);
        recyclerView.setAdapter(releaseSNAdapter);
        // Relays each adapter click to this popup's listener, which must be set before a row is
        // tapped because it is called directly.
        releaseSNAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClickListener.onItemClick(view, position);
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        // Toggle: a hidden popup is shown at the bottom of the screen, and a visible one is
        // dismissed.
        if (!this.isShowing()) {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Binds each string to a row's text and reports taps through its own listener, which the popup
     * sets in its constructor.
     */
    class ReleaseSNAdapter extends RecyclerView.Adapter<ReleaseSNAdapter.RSNViewHolder> {

        private List<String> mData = null;
        private Context context;

        public ReleaseSNAdapter(Context context, List<String> mData) {
            this.context = context;
            this.mData = mData;
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public RSNViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RSNViewHolder(LayoutInflater.from(context).inflate(R.layout
                    .release_snbaidumap_pop_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final RSNViewHolder holder, int position) {
            holder.mText.setText(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read with getLayoutPosition when the tap happens, so a
                    // recycled holder reports the row it currently shows, not the one it was first
                    // bound to.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per string in the list.
            return mData.size();
        }

        public class RSNViewHolder extends RecyclerView.ViewHolder {
            public TextView mText;

            public RSNViewHolder(View itemView) {
                super(itemView);
                mText = (TextView) itemView.findViewById(R.id.release_snbaidumap_recycle_item_text);
            }
        }
    }

}
