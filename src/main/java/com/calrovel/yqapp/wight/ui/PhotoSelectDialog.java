/*
 * Builds a dialog pinned to the bottom of the screen with two photo action buttons and a cancel
 * button. The Builder collects two callbacks, and onCreate inflates the layout, wires the buttons
 * and sets up the window. Each action button runs its callback and then dismisses the dialog,
 * while cancel only dismisses. Callbacks are read at tap time, so their setters only have to run
 * before the user taps.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.yqapp.R;

public class PhotoSelectDialog extends Dialog {

    public PhotoSelectDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PhotoSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The Builder keeps references to the buttons from its latest onCreate call; each call makes a
     * new dialog and rewires these fields.
     */
    public static class Builder {
        private Context context;
        private TextView imgBtn,imgSelectBtn,cancelBtn;
        /**
         * These use the app's own OnClickListener type rather than View.OnClickListener, and stay
         * null until their setters are called.
         */
        private com.calrovel.yqapp.impl.OnClickListener onImgClickListener,onImgSelectClickListener;
        public void  setOnImgClickListener(com.calrovel.yqapp.impl.OnClickListener onImgClickListener){
            this.onImgClickListener=onImgClickListener;
        }
        public void  setOnImgSelectClickListener(com.calrovel.yqapp.impl.OnClickListener onImgSelectClickListener){
            this.onImgSelectClickListener=onImgSelectClickListener;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public PhotoSelectDialog onCreate() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final PhotoSelectDialog dialog = new PhotoSelectDialog(context, R.style.dialogPriceView);
            View contentView = inflater.inflate(R.layout.photo_select_img_view, null);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(contentView.getWidth(), contentView.getHeight()));
            imgBtn=(TextView) contentView.findViewById(R.id.img_btn);
            imgSelectBtn=(TextView) contentView.findViewById(R.id.img_se_btn);
            cancelBtn=(TextView) contentView.findViewById(R.id.img_cancle_btn);

            imgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before dismiss, so it still sees the dialog open.
                    onImgClickListener.onClick(view);
                    dialog.dismiss();
                }
            });

            imgSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onImgSelectClickListener.onClick(view);
                    dialog.dismiss();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // The content is set before the window is adjusted, so the padding, gravity and size
            // below apply to the window that holds this layout.
            dialog.setContentView(contentView);
            Window win = dialog.getWindow();
            //去除窗口内边距
            win.getDecorView().setPadding(0, 0, 0, 0);
            //设置显示位置
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = win.getAttributes();

            //设置宽高
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The updated width, height and gravity take effect only once setAttributes is called.
            // With MATCH_PARENT width and zero decor padding, the sheet spans the full screen
            // width.
            win.setAttributes(lp);
            return dialog;
        }

    }
}
