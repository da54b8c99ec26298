/*
 * Shows a full-screen popup with a close icon and two text buttons, and hands each tap to a
 * listener supplied by the caller. The constructor inflates the layout, sets up the window and
 * attaches click handlers that read the listener fields at tap time, so the setters may be called
 * after construction. When no close listener is set, the close icon dismisses the popup itself.
 * The share and need buttons call their listeners directly, so those listeners must be set before
 * the buttons are tapped.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.impl.OnClickListener;

public class FragmentThreePopWindow extends PopupWindow {

    private TextView shareBtn;
    private TextView needBtn;

    private View contentView;

    private Activity activity;

    /**
     * These fields are public as well as settable, and each one is read every time its button is
     * tapped.
     */
    public OnClickListener onShareClickListener;
    public OnClickListener onNeedClickListener;
    public OnClickListener onDissClickListener = null;

    private ImageView xBtn;

    public FragmentThreePopWindow(Activity activity) {
        this.activity = activity;
        contentView = ((LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.fragement_three_pop_window, null);

        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        // The popup fills the screen in both dimensions and is focusable, so it takes key input
        // such as back while it is open.
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();

        ColorDrawable dw = new ColorDrawable(36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.sharePopuAnimation);

        xBtn = (ImageView) contentView.findViewById(R.id.frg_three_xbtn);
        shareBtn = (TextView) contentView.findViewById(R.id.frg_three_share_btn);
        needBtn = (TextView) contentView.findViewById(R.id.frg_three_need_btn);

        // A close listener supplied by the caller replaces the default behavior entirely, so it
        // has to call dismiss itself if the popup should close.
        xBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDissClickListener != null) {
                    onDissClickListener.onClick(v);
                }else{
                    dismiss();
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call has no null check, so tapping share before setOnShareClickListener
                // throws a NullPointerException.
                onShareClickListener.onClick(v);
            }
        });
        needBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This call has the same rule as share: setOnNeedClickListener must be called
                // before this button is tapped.
                onNeedClickListener.onClick(v);
            }
        });

    }

    public void setOnDissClickListener(OnClickListener onDissClickListener) {
        this.onDissClickListener = onDissClickListener;
    }

    public void setOnShareClickListener(OnClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public void setOnNeedClickListener(OnClickListener onNeedClickListener) {
        this.onNeedClickListener = onNeedClickListener;
    }

    public void showPopupWindow() {

        // Each call toggles the popup: a call while it is visible closes it instead of showing it
        // again.
        if (!this.isShowing()) {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }


}
