/*
 * Builds a dialog that shows one image loaded from a URL, in a window the size of the whole
 * screen, and a tap on the image or on the layout around it closes the dialog. The caller creates
 * a Builder with an Activity, calls setUrl, then calls create and shows the dialog it returns.
 * create reads the URL at that moment, so a later setUrl does not change a dialog that is already
 * built.
 */
package com.calrovel.yqapp.wight.ui.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.baseset.glideset.GlideRoundTransform;

public class ErrorDialog extends Dialog {
    public ErrorDialog(@NonNull Context context) {
        super(context);
    }

    public ErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ErrorDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Activity activity;
        private com.calrovel.yqapp.impl.OnClickListener onClickListener;
        private com.calrovel.yqapp.impl.OnClickListener onDissClickListener;
        private RedPacketDialog dialog;
        private int h;
        private int w;
        /**
         * Read only inside create, where it is handed to Glide, so it must be set before create is
         * called.
         */
        private String url = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public void setOnClickListener(com.calrovel.yqapp.impl.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setOnDissClickListener(com.calrovel.yqapp.impl.OnClickListener onDissClickListener) {
            this.onDissClickListener = onDissClickListener;
        }

        public void setUrl(String url){
            this.url = url;
        }

        /**
         * Each call inflates a new layout, returns a new dialog and reads the screen size again,
         * so a second call after a rotation picks up the new size.
         */
        public ErrorDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ErrorDialog dialog = new ErrorDialog(activity, R.style.RedPacketDialog);

            View layout = inflater.inflate(R.layout.error_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            DisplayMetrics dm = new DisplayMetrics();
            // The screen size in pixels comes from the Activity's default display and is kept in
            // the Builder's h and w fields.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            h = dm.heightPixels;
            w = dm.widthPixels;

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Multiplying by 1.0f and rounding keeps the full size: on a 1080 by 1920 screen the
            // window becomes 1080 wide and 1920 high, centered.
            p.width = Math.round(w * 1.0f);
            p.height = Math.round(h * 1.0f);
            p.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(p);     //设置生效
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The same style resource is used as the dialog theme above and as the window
            // animation style.
            dialog.getWindow().setWindowAnimations(R.style.RedPacketDialog);

            LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.error_dialog_layout);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageView imgBg = (ImageView) layout.findViewById(R.id.error_dialog_img);
            // The image is center-cropped and then passed through GlideRoundTransform. Glide loads
            // it asynchronously, tied to the Activity, so the dialog can appear before the picture
            // does.
            RequestOptions requestOptions = new RequestOptions().centerCrop().transform(new GlideRoundTransform(activity, 1));
            Glide.with(activity).load(url).apply(requestOptions).into(imgBg);

            // This listener makes the image clickable, so a tap on it is handled here and does not
            // pass to the layout behind it.
            imgBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            return dialog;
        }

    }
}
