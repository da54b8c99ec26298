/*
 * Builds a small dialog that shows a title and an optional "+N" count. create inflates
 * title_dialog_view, fills in the title, shows the count only when it is non-zero, and fixes the
 * window width at 200 pixels. Neither back nor an outside touch cancels it, so the caller must
 * dismiss it.
 */
package com.calrovel.yqapp.wight;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.yqapp.R;

public class TitleDialogWindrow extends Dialog {
    public TitleDialogWindrow(@NonNull Context context) {
        super(context);
    }

    public TitleDialogWindrow(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TitleDialogWindrow(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static class Builder {
        private Context context;
        private String titleMgs;
        /**
         * 0 means no count; create then hides the count view with GONE.
         */
        private int       num=0;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String titleMsg) {
            titleMgs=titleMsg;
            return this;
        }
        public Builder setNum(int num){
            this.num=num;
            return this;
        }
        public TitleDialogWindrow create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final TitleDialogWindrow dialog = new TitleDialogWindrow(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.title_dialog_view, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(200, 200));
            TextView titleText = (TextView) layout.findViewById(R.id.title_dialog_name);
            // titleMgs stays null if setTitle was never called.
            titleText.setText(titleMgs);
            TextView numText=(TextView)layout.findViewById(R.id.title_dialog_num);
            // setNum(5) shows "+5"; only 0 is hidden, so setNum(-3) shows "+-3".
            if(num!=0) {
                numText.setVisibility(View.VISIBLE);
                numText.setText("+" + num);
            }
            else
                numText.setVisibility(View.GONE);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // The width is in raw pixels, so its physical size changes with screen density.
            p.width = 200;
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
