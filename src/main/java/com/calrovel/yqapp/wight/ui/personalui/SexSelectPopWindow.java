/*
 * Shows a bottom popup for choosing a sex from three options and dims the activity window. The
 * constructor builds everything, sets the activity window's alpha to 0.4 at once and registers a
 * dismiss listener that sets it back to 1. A row tap stores the chosen text and its code in
 * mResult and mResultID. It then calls the listener set through setOnClickListener, which can read
 * them with getResult and getResultID. showPopupWindow toggles: it shows the popup at the bottom,
 * or closes it if it is already showing.
 */
package com.calrovel.yqapp.wight.ui.personalui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * pop-window
 */
public class SexSelectPopWindow extends PopupWindow {
    private static final String TAG = "ShareRangePopWindow";

    private OnClickListener onClickListener;

    private Activity activity;
    private View contentView;
    private RecyclerView mRecyclerView;

    private TextView titleText, sureText;

    /**
     * Fixed at 0, so during binding the first row is the only one drawn as selected.
     */
    private int selectedPosition = 0;

    /**
     * The constructor fills in defaults, and each row tap replaces them.
     */
    private String mResult = "";
    private String mResultID = "";

    public SexSelectPopWindow(Activity activity) {
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.share_range_pop_view, null);
        // The popup height is one third of the display height in pixels, using integer division: a
        // 1920-pixel display gives 640.
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(h / 3);
        // With focusable and outside-touchable both set, a back press or a tap outside closes the
        // popup, which runs PoponDismissListener.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(36000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.sharePopuAnimation);

        // The activity dims as soon as the popup is constructed, not when it is shown. Dismissal
        // restores it through PoponDismissListener.
        backgroundAlpha(activity, 0.4f);  //透明度
        setOnDismissListener(new PoponDismissListener());  //pop消失监听

        titleText = (TextView) contentView.findViewById(R.id.share_range_title);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.share_range_recycle);
        sureText = (TextView) contentView.findViewById(R.id.share_range_sure);
        // The sure button is hidden, so a row tap is the only path that reports a choice.
        sureText.setVisibility(View.GONE);
        titleText.setText("性别选择");

        final List<String> mList = new ArrayList<>();
        mList.add("男");
        mList.add("女");
        mList.add("保密");

        // The default is "保密" with ID "0", but selectedPosition 0 marks the first row, "男", as selected.
        mResult = "保密";
        mResultID = "0";

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
        SexeAdapter adapter = new SexeAdapter(activity.getApplicationContext(), mList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mResult = mList.get(position);
                // The code comes from the row text rather than the position. A tap on row 1 (女)
                // stores "2", and a tap on row 2 (保密) stores "0".
                if (mList.get(position).equals("男")) {
                    mResultID = "1";
                } else if (mList.get(position).equals("女")) {
                    mResultID = "2";
                } else if (mList.get(position).equals("保密")) {
                    mResultID = "0";
                }
                // Called after both results are updated, so the listener reads the new choice. The
                // popup stays open unless the listener dismisses it.
                onClickListener.onClick(view);
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * 获取结果
     */
    public String getResult() {
        return mResult;
    }

    public String getResultID() {
        return mResultID;
    }

    /**
     * Changes the opacity of the whole activity window, not of the popup: 0.4 fades the activity
     * behind the popup and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    public void showPopupWindow() {
        // A second call while the popup is showing closes it, and closing it restores the
        // activity's alpha.
        if (!this.isShowing()) {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Binds each option's text and sends row taps to the popup's listener. Selection is shown only
     * through each row's ImageView.
     */
    class SexeAdapter extends RecyclerView.Adapter<SexeAdapter.SRViewHolder> {

        private List<String> mData = null;
        private Context context;

        public SexeAdapter(Context context, List<String> mData) {
            this.context = context;
            this.mData = mData;
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        @Override
        public SRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SRViewHolder(LayoutInflater.from(context).inflate(R.layout.share_range_item_view, parent, false));
        }

        @Override
        public void onBindViewHolder(final SRViewHolder holder, final int position) {
            holder.conText.setText(mData.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup's listener runs first, with the position read at tap time, and
                    // then the tapped row's image changes to the selected image.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    // Only the tapped row's image changes; rows tapped earlier keep their selected
                    // image because selectedPosition is never updated.
                    holder.img.setImageResource(R.mipmap.select_img);

                }
            });

            // During binding, the row matching selectedPosition gets select_img as its image
            // source, and every other row gets circle_180_bg as its background.
            if (selectedPosition == position) {
                holder.img.setImageResource(R.mipmap.select_img);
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
                conText = (TextView) itemView.findViewById(R.id.share_range_item_con);
                img = (ImageView) itemView.findViewById(R.id.share_range_item_img);
            }
        }
    }

    /**
     * 添加pop窗口关闭事件
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Restores full opacity to the activity window whatever closed the popup: the toggle,
            // a tap outside or a back press.
            backgroundAlpha(activity, 1f);
        }

    }
}
