/*
 * Builds a full-screen dialog around one action button. Tapping that button runs the caller's
 * click listener and closes the dialog. The X button, the outer layout, a back press or a tap
 * outside only close it. Every close, by any of these paths, reports through onDissClickListener
 * with a null view. Listeners must be set on the Builder before create, because create decides
 * then whether the action button gets a listener. The dismiss listener field is read again each
 * time the dialog closes.
 */
package com.calrovel.yqapp.wight.ui.homepage;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovel.yqapp.R;

public class RedPacketDialog extends Dialog {
    public RedPacketDialog(@NonNull Context context) {
        super(context);
    }

    public RedPacketDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RedPacketDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Holds the listeners until create wires them into the views. The h and w fields are
     * overwritten with the screen size on each create.
     */
    public static class Builder {
        private Activity activity;
        private com.calrovel.yqapp.impl.OnClickListener onClickListener;
        private com.calrovel.yqapp.impl.OnClickListener onXClickListener;
        private com.calrovel.yqapp.impl.OnClickListener onDissClickListener;
        private RedPacketDialog dialog;
        private int h;
        private int w;

        public void setOnClickListener(com.calrovel.yqapp.impl.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        public void setOnXClickListener(com.calrovel.yqapp.impl.OnClickListener onXClickListener) {
            this.onXClickListener = onXClickListener;
        }

        public void setOnDissClickListener(com.calrovel.yqapp.impl.OnClickListener onDissClickListener) {
            this.onDissClickListener = onDissClickListener;
        }

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public RedPacketDialog create() {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final RedPacketDialog dialog = new RedPacketDialog(activity, R.style.RedPacketDialog);

            View layout = inflater.inflate(R.layout.redpacket_dialog_view, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            h = dm.heightPixels;
            w = dm.widthPixels;

            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // Both sizes equal the screen's pixel size: for example, 720 by 1280 gives a 720 by
            // 1280 window centered on the display.
            p.width = Math.round(w * 1.0f);
            p.height = Math.round(h * 1.0f);
            p.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(p);     //设置生效
            // Cancelling by back press or by a tap outside also ends in onDismiss below, so those
            // paths reach onDissClickListener as well.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setWindowAnimations(R.style.RedPacketDialog);

            // Runs after every dismissal, whatever caused it, and passes null because no view is
            // involved.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDissClickListener.onClick(null);
                }
            });

            ImageView imageView = (ImageView) layout.findViewById(R.id.redpacket_dialog_caibtn);
            // If no onClickListener is set when create runs, the action button gets no listener of
            // its own.
            if (onClickListener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's listener runs before dismiss, so it runs while the dialog
                        // is still open and before onDissClickListener fires.
                        onClickListener.onClick(v);
                        dialog.dismiss();
                    }
                });

            }
            ImageView cancelBtn = (ImageView) layout.findViewById(R.id.redpacket_dialog_x);

            // The X button only closes the dialog, and it reports through the dismiss path like
            // any other close.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.redpacket_layout);
            // A tap on the outer layout closes the dialog.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            ImageView imgBg = (ImageView) layout.findViewById(R.id.redpacket_dialog_img);
            // consumes clicks so tapping the image does not dismiss the dialog
            imgBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });


            return dialog;
        }

    }
}
