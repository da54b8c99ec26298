/*
 * Builds a confirmation dialog through a Builder. Callers set the title, the content text, the
 * button labels and two click callbacks, then call create. create inflates again_sure_dialog_view
 * with the circleDialog style and fills in only the values that were set. Each button runs its
 * callback, if set, and then dismisses the dialog, so callbacks need not dismiss it. The
 * single-confirm mode hides the content line, and the dialog can be cancelled with back or an
 * outside touch.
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

public class AgainSureDialogWindow extends Dialog{
    public AgainSureDialogWindow(@NonNull Context context) {
        super(context);
    }

    public AgainSureDialogWindow(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AgainSureDialogWindow(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    /**
     * Stores options until create is called; each setter returns the builder for chaining.
     */
    public static class Builder {
        private Context context;
        /**
         * A null title or content leaves the text that the layout already gives those views.
         */
        private String titleMgs;
        private String conMsg;
        /**
         * An empty label keeps the layout's default button text; create calls equals on these
         * fields, so passing null to either label setter makes create throw a
         * NullPointerException.
         */
        private String rightTextStr="";
        private String leftTextStr = "";
        private boolean isSingeSure=false;
        private View.OnClickListener onCancelClickListener;
        private View.OnClickListener onSureClickListener;


        public Builder(Context context) {
            this.context = context;
        }
        public Builder setRightBtnMsg(String message) {
            this.rightTextStr = message;
            return this;
        }

        public Builder setLeftBtnMsg(String message) {
            this.leftTextStr = message;
            return this;
        }
        public Builder setTitle(String titleMsg) {
            titleMgs=titleMsg;
            return this;
        }

        public Builder setConMsg(String consg){
            conMsg=consg;
            return this;
        }
        public Builder setCancelClickListener(View.OnClickListener listener) {
            this.onCancelClickListener = listener;
            return this;
        }

        public Builder setSureClickListener(View.OnClickListener listener){
            this.onSureClickListener = listener;
            return this;
        }

        public Builder setIsSingeSure(boolean isSign){
            this.isSingeSure=isSign;
            return this;
        }
        public AgainSureDialogWindow create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final AgainSureDialogWindow dialog = new AgainSureDialogWindow(context, R.style.circleDialog);
            View layout = inflater.inflate(R.layout.again_sure_dialog_view, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText=(TextView)layout.findViewById(R.id.again_dialog_title);
            TextView conText=(TextView)layout.findViewById(R.id.again_dialog_con);
            TextView cancelText=(TextView) layout.findViewById(R.id.again_dialog_cancel);
            TextView sureTxet=(TextView) layout.findViewById(R.id.again_dialog_sure);
            TextView view =(TextView) layout.findViewById(R.id.again_dialog_line);
            // Hiding the content moves the spacing onto the title: 40 pixels of bottom padding,
            // with the left, top and right padding set to 0.
            if(isSingeSure){
                conText.setVisibility(View.GONE);
                titleText.setPadding(0,0,0,40);
            }
            if (!rightTextStr.equals("")) {
                sureTxet.setText(rightTextStr);
            }

            if (!leftTextStr.equals("")) {
                cancelText.setText(leftTextStr);
            }
            if(titleMgs!=null){
                titleText.setText(titleMgs);
            }
            if(conMsg!=null){
                conText.setText(conMsg);
            }
            // The callback runs before dismiss, so it sees the dialog still showing; the sure
            // button follows the same order.
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            });
            sureTxet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSureClickListener != null) {
                        onSureClickListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(p);
            // Back and outside touches both cancel, and they skip both callbacks.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
