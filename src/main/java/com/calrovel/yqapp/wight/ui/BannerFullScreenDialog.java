/*
 * Builds a full-screen dialog that pages through a set of image URLs and closes when any image is
 * tapped. Callers create a Builder with a context, an activity and the URL array, then call
 * create. create inflates the layout, sizes the dialog window to the activity's display and, when
 * there are images, wires up the pager and its adapter. create reads the activity's window
 * manager, so it depends on the three-argument Builder constructor having set the activity.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.TextHintView;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.adapter.BannerAdapter;
import com.calrovel.yqapp.impl.OnItemClickListener;

/**
 * @Describe 图片的全屏dialog
 */

public class BannerFullScreenDialog extends Dialog {

    public BannerFullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public BannerFullScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BannerFullScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private RollPagerView mRollPagerView;

        private BannerFullScreenDialog dialog;

        private Activity activity;
        private String[] imgUrls;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The activity supplies the display metrics that size the window and the context for the
         * page hint view.
         */
        public Builder(Context context, Activity activity, String[] imgUrls) {
            this.context = context;
            this.activity = activity;
            this.imgUrls = imgUrls;
        }


        public BannerFullScreenDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the full-screen dialog theme; the window size is still set explicitly below.
            final BannerFullScreenDialog dialog = new BannerFullScreenDialog(context, R.style.Dialog_Fullscreen);
            View layout = inflater.inflate(R.layout.full_screen_dialog, null);

            mRollPagerView = (RollPagerView) layout.findViewById(R.id.full_screen_dialog_roll);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            DisplayMetrics dm = new DisplayMetrics();
            // The window is sized to the activity's display in pixels. For example, a 1080x1920
            // display gives a window 1080 wide and 1920 tall, centered on the screen.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int h = dm.heightPixels; // 原生方法,获得高
            int w = dm.widthPixels;
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = w; // 设置宽度
            p.height = h; // 设置高度
            p.gravity = Gravity.CENTER;
            // Edits to the layout parameters take effect on the window only once they are passed
            // back through setAttributes.
            dialog.getWindow().setAttributes(p);

            dialog.setCancelable(true);// 用户可以点击后退键关闭Dialog
            dialog.setCanceledOnTouchOutside(true);// 用户可以点击外部关闭dialog


            // With a null or empty array no adapter is set, so the dialog shows an empty pager and
            // closes only through back or an outside touch.
            if (imgUrls != null && imgUrls.length > 0) {

                mRollPagerView.setPlayDelay(0);
                mRollPagerView.setAnimationDurtion(500);

                final BannerAdapter bannerAdapter = new BannerAdapter(imgUrls, "Q");
                mRollPagerView.setAdapter(bannerAdapter);

                mRollPagerView.setHintPadding(0, 0, 40, 40);
                mRollPagerView.setHintView(new TextHintView(activity));

                // A tap on any page dismisses the dialog, whatever position was tapped.
                bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        dialog.dismiss();
                    }
                });

            }

            return dialog;
        }
    }

}
