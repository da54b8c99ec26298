/*
 * Shows a full-screen popup, anchored at the bottom, with three invoice choices (none, ordinary,
 * VAT) and keeps track of the selected one. The constructor inflates the layout, sets the inner
 * panel to 60% of the screen height and wires up each row. Tapping a row turns its indicator red,
 * resets the other two to the gray outline, stores the row's label and then calls the listener set
 * through setOnClickListener. Because the label is stored first, getResult already returns it
 * inside that callback. setInvoiceID preselects a row from a status code, and showPopupWindow
 * toggles visibility.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calrovel.yqapp.R;

public class ReleaseNeedSelectInvoicePopWindow extends PopupWindow {

    private View contentView;
    private Activity activity;
    private RelativeLayout noInvoiceLayout;
    private ImageView noInvoiceImg;
    private RelativeLayout dinInvoiceLayout;
    private ImageView dinInvoiceImg;
    private RelativeLayout addInvoiceLayout;
    private ImageView addInvoiceImg;
    private RelativeLayout rootLayout;
    private LinearLayout mLayout;
    /**
     * Label of the selected row. It stays empty until a row is tapped or setInvoiceID receives
     * "1", "2" or "3".
     */
    private String valuesData = "";
    private com.calrovel.yqapp.impl.OnClickListener onClickListener;
    private String invoice = "";

    public ReleaseNeedSelectInvoicePopWindow(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.release_needselect_invoice_popwindow, null);

        activity.getWindowManager().getDefaultDisplay().getHeight();
        activity.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽和高
        setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenHeigh = dm.heightPixels;
        // The popup itself fills the screen; the screen height read above sizes only the inner
        // panel.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(36000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        rootLayout = (RelativeLayout)contentView.findViewById(R.id.no_root_layout);
        mLayout = (LinearLayout) contentView.findViewById(R.id.no_layout);

        // Tapping the root layout closes the popup.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewGroup.LayoutParams params = mLayout.getLayoutParams();
        // The panel height is 60% of the screen height, rounded: a 1920 px screen gives
        // Math.round(1152.0) = 1152 px, and a 1000 px screen gives 600 px.
        params.height = Math.round(screenHeigh * (float) 0.6);
        mLayout.setLayoutParams(params);

        noInvoiceLayout = (RelativeLayout) contentView.findViewById(R.id.no_invoice_layout);
        noInvoiceImg = (ImageView) contentView.findViewById(R.id.no_invoice_img);
        dinInvoiceLayout = (RelativeLayout) contentView.findViewById(R.id.ordinary_invoice_layout);
        dinInvoiceImg = (ImageView) contentView.findViewById(R.id.ordinary_invoice_img);
        addInvoiceLayout = (RelativeLayout) contentView.findViewById(R.id.add_invoice_layout);
        addInvoiceImg = (ImageView) contentView.findViewById(R.id.add_invoice_img);
        // Each row listener repaints all three indicators, so exactly one is red, and it sets
        // valuesData before calling the listener. setOnClickListener must be called before any row
        // is tapped, because the listener is invoked directly.
        noInvoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInvoiceImg.setBackgroundResource(R.drawable.circle_360_red);
                dinInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                addInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                valuesData = "不需要发票";
                //发票状态：1不需要发票，2普通发票，3增值税发票
                onClickListener.onClick(v);
            }
        });
        dinInvoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dinInvoiceImg.setBackgroundResource(R.drawable.circle_360_red);
                noInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                addInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                valuesData = "普通发票";
                onClickListener.onClick(v);
            }
        });
        addInvoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInvoiceImg.setBackgroundResource(R.drawable.circle_360_red);
                noInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                dinInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
                valuesData = "增值税发票";
                onClickListener.onClick(v);
            }
        });

    }

    /**
     * When the popup closes, restores the activity window to full opacity (alpha 1), reverting any
     * alpha set through backgroundAlpha.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(activity, 1);
        }
    }

    public void setOnClickListener(com.calrovel.yqapp.impl.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * Returns the label of the current selection, or an empty string if nothing has been selected.
     */
    public String getResult() {
        return valuesData;
    }
    /**
     * 设置初始发票状态
     */
    public void setInvoiceID(String invoiceID) {
        // Codes "1", "2" and "3" select the none, ordinary and VAT rows and set the matching
        // label. Any other code leaves the views and label unchanged. The code must be non-null
        // because equals is called on it. The preset indicator uses the pv_s image rather than the
        // red circle used for taps. The views are bound in the constructor, so this can be called
        // any time after construction.
        invoice = invoiceID;
        if (invoice.equals("1")) {
            noInvoiceImg.setBackgroundResource(R.mipmap.pv_s);
            dinInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
            addInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
            valuesData = "不需要发票";
        } else if (invoice.equals("2")) {
            dinInvoiceImg.setBackgroundResource(R.mipmap.pv_s);
            noInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
            addInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
            valuesData = "普通发票";
        } else if (invoice.equals("3")) {
            addInvoiceImg.setBackgroundResource(R.mipmap.pv_s);
            noInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
            dinInvoiceImg.setBackgroundResource(R.drawable.circle_gray_360_line);
            valuesData = "增值税发票";
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole activity window, not the popup: 1 is fully opaque and
        // lower values make the window more transparent.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow() {
        // Toggle: a hidden popup is shown at the bottom of the screen in contentView's window, and
        // a visible one is dismissed.
        if (!this.isShowing()) {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
