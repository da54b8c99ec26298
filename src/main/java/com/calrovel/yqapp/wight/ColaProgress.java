/*
 * A themed modal loading dialog that is built and shown in one static call. show inflates the
 * layout, sets the spinner's mode and the message, and applies the cancel rules. It returns the
 * dialog already visible, so the caller keeps it in order to dismiss it later.
 */
package com.calrovel.yqapp.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovel.yqapp.R;

/**
 * 加载中对话框：转圈加提示文字，用法同 ProgressDialog.show
 */
public class ColaProgress extends Dialog {

    public ColaProgress(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 创建并显示
     * @param message        提示文字，为空时只显示进度圈
     * @param indeterminate  是否不确定进度
     * @param cancelable     返回键能否取消
     * @param cancelListener 取消回调，可为null
     */
    public static ColaProgress show(Context context, CharSequence message, boolean indeterminate,
                                    boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ColaProgress dialog = new ColaProgress(context, R.style.ColaProgressDialog);
        dialog.setContentView(R.layout.cola_progress_view);
        ProgressBar progressBar = dialog.findViewById(R.id.cola_progress_bar);
        progressBar.setIndeterminate(indeterminate);
        TextView messageText = dialog.findViewById(R.id.cola_progress_message);
        // A null or empty message sets the text view to GONE rather than leaving it blank, so the
        // spinner sits alone with no empty line below it.
        if (message == null || message.length() == 0) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setText(message);
        }
        dialog.setCancelable(cancelable);
        // A touch outside never closes the dialog, even when cancelable is true. From the user's
        // side only the back key can cancel it, and that calls cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }
}
