/*
 * Shows a full-screen popup listing share ranges, records the row the user taps and reports the
 * tap to a caller-supplied listener. The constructor inflates the layout, sizes the inner panel to
 * half the screen and calls loadData, which passes this window to a ShareRangeRePter as its
 * ShareRangeImpl callback. When the list arrives through getShareRangeData, it builds the adapter.
 * Each row tap sets mResult, mResultID and selectedPosition, rebinds the list so the mark moves,
 * and then calls the listener. The caller reads the choice back through getResult and getResultID.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.bean.ShareRangeBean;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.ShareRangeImpl;
import com.calrovel.yqapp.presenter.requestpresenters.ShareRangeRePter;

import java.util.List;

public class ShareRangePopWindow extends PopupWindow implements ShareRangeImpl {

    private final static String TAG = "ShareRangePopWindow";
    private View contentView;
    private RelativeLayout rootLayout;
    private RelativeLayout shareRangeLayout;
    private Activity activity;
    private RecyclerView mRecyclerView;
    private TextView sureText;

    private OnClickListener onClickListener;
    /**
     * Index of the marked row. It starts at 0, so the first row shows as selected before any tap,
     * matching the first-item label that getShareRangeData puts in mResult.
     */
    private int selectedPosition = 0;

    /**
     * Both stay empty until data or a tap arrives; mResultID is set only by a tap, so it stays
     * empty while row 0 is merely pre-marked.
     */
    private String mResult = "";
    private String mResultID = "";

    public ShareRangePopWindow(Activity activity) {
        super();
        this.activity = activity;

        contentView = ((LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_range_pop_view, null);
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        // 设置弹出窗体的View  
        this.setContentView(contentView);
        // 设置弹出窗体的宽  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Real pixel height, used below to size the inner panel; the popup itself is MATCH_PARENT.
        int screenHeigh = activity.getResources().getDisplayMetrics().heightPixels;
        // 设置弹出窗体的高  
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击  
        this.setFocusable(true);
        // Together with setFocusable, this lets touches outside the popup's content reach it, so
        // the popup can be dismissed from outside.
        this.setOutsideTouchable(true);
        // 设置弹出窗体背景和动画效果  
        ColorDrawable dw = new ColorDrawable(36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        rootLayout = contentView.findViewById(R.id.share_range_pop_root_layout);
        // The popup fills the screen, so taps outside the inner panel land on this root layout and
        // close the popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        shareRangeLayout = contentView.findViewById(R.id.share_range_pop_layout);

        ViewGroup.LayoutParams p = shareRangeLayout.getLayoutParams();
        // The panel takes half the screen height, rounded; on a 1920 px screen this is 960 px.
        p.height = Math.round(screenHeigh * 0.5f);
        shareRangeLayout.setLayoutParams(p);
        mRecyclerView = contentView.findViewById(R.id.share_range_recycle);
        sureText = contentView.findViewById(R.id.share_range_sure);
        // The confirm control is hidden, so a choice is reported on the row tap itself.
        sureText.setVisibility(View.GONE);
        loadData();

    }


    public void loadData() {
        ShareRangeRePter shareRangeRePter = new ShareRangeRePter(this);
        shareRangeRePter.getShareRangeData();
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public String getResult() {
        return mResult;
    }

    public String getResultID() {
        return mResultID;
    }

    @Override
    public void getShareRangeData(final List<ShareRangeBean> shareRangeBeanList) {
        if (shareRangeBeanList != null) {
            // The default label is the first entry's unit alone, without the range number that a
            // tap adds.
            mResult = shareRangeBeanList.get(0).getRange_unit();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
            final ShareRangeAdapter adapter = new ShareRangeAdapter(activity.getApplicationContext(), shareRangeBeanList);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each range must parse as an integer. A positive range is prefixed to its
                    // unit, so range "5" with unit "km" gives "5km"; with range "0", only the unit
                    // is kept.
                    if (Integer.parseInt(shareRangeBeanList.get(position).getRange()) > 0)
                        mResult = shareRangeBeanList.get(position).getRange() + shareRangeBeanList.get(position).getRange_unit();
                    else
                        mResult = shareRangeBeanList.get(position).getRange_unit();
                    mResultID = shareRangeBeanList.get(position).getId();
                    selectedPosition = position;
                    // Rebinds every row so onBindViewHolder moves the mark to the new
                    // selectedPosition.
                    adapter.notifyDataSetChanged();
                    // A listener must have been set through setOnClickListener before any row is
                    // tapped, since it is called without a null check.
                    onClickListener.onClick(view);
                }
            });
        }
    }

    /**
     * On dismiss, it resets the activity window alpha to 1.0, which is fully opaque, through
     * backgroundAlpha.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(activity, 1.0f);
        }
    }


    class ShareRangeAdapter extends RecyclerView.Adapter<ShareRangeAdapter.SRViewHolder> {
        private List<ShareRangeBean> mData = null;
        private Context context;
        private OnItemClickListener onItemClickListener;

        public ShareRangeAdapter(Context context, List<ShareRangeBean> mData) {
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
            view = LayoutInflater.from(context).inflate(R.layout.share_range_item_view, parent, false);
            SRViewHolder viewHolder = new SRViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final SRViewHolder holder, int position) {
            // Builds the same label as the tap handler in getShareRangeData, so the row text and
            // the reported result match.
            if (Integer.parseInt(mData.get(position).getRange()) > 0)
                holder.conText.setText(mData.get(position).getRange() + mData.get(position).getRange_unit());
            else
                holder.conText.setText(mData.get(position).getRange_unit());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time rather than using the bound position,
                    // which may be out of date once rows shift.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // Marks the tapped row at once; the rebind triggered by notifyDataSetChanged
                    // then sets the marks from selectedPosition.
                    holder.img.setImageResource(R.mipmap.pv_s);
                }
            });

            // Only the row at selectedPosition gets the selected image; every other row gets the
            // circle background instead.
            if (selectedPosition == position) {
                holder.img.setImageResource(R.mipmap.pv_s);
            } else {
                holder.img.setBackgroundResource(R.drawable.circle_180_bg);
            }

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class SRViewHolder extends RecyclerView.ViewHolder {
            private TextView conText;
            private ImageView img;

            public SRViewHolder(View itemView) {
                super(itemView);
                conText = itemView.findViewById(R.id.share_range_item_con);
                img = itemView.findViewById(R.id.share_range_item_img);
            }
        }
    }

    /** 
     * 设置添加屏幕的背景透明度 
     *
     */
    public void backgroundAlpha(Activity mContext, float bgAlpha) {
        // Changes the alpha of the activity's own window, not the popup's window, by rewriting its
        // layout attributes.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().setAttributes(lp);
    }


    /**
     * Acts as a toggle: it shows the popup when hidden and dismisses it when already showing.
     */
    public void showPopupWindow() {

        if (!this.isShowing()) {
            // The popup is placed at the bottom with zero offsets; because it is MATCH_PARENT in
            // both directions, it covers the screen.
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        } else {
            this.dismiss();
        }
    }

}
