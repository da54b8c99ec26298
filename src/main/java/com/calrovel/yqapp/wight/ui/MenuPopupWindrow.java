/*
 * Shows a drop-down menu popup with four tappable rows and a label for the message count. The
 * constructor inflates the layout, sets the width to half the screen plus 40 px, and has each row
 * forward its taps to a listener field. The four setters fill those fields, and each must run
 * before its row is tapped, because the forwarding has no null check. showPopupWindow opens the
 * menu below an anchor view or closes it if it is already showing.
 */
package com.calrovel.yqapp.wight.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;

public class MenuPopupWindrow extends PopupWindow {

    private View contentView;

    private TextView msgNumText;

    /**
     * Each listener stays null until its setter is called, and is read only at tap time, so a
     * setter can run after construction.
     */
    private View.OnClickListener onFirstClickListener,onCustomClickListener,onFeedBackClickListener,onMsgClickListener;

    public MenuPopupWindrow(Activity context){
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_view_menu, null);
        contentView.setBackgroundResource(R.drawable.circle_white_bg);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置SelectPicPopupWindow的View
        this.setContentView(contentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(w/2+40);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);


        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        //获取消息数量TextView
        msgNumText=(TextView) contentView.findViewById(R.id.menu_msg_num);
        RelativeLayout relativeLayout=(RelativeLayout) contentView.findViewById(R.id.menu_msg_layout);
        // The message row forwards to the listener set through setMenuMsgClickListener. The other
        // three rows below follow the same pattern with their own setters.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMsgClickListener.onClick(view);
            }
        });

        contentView.findViewById(R.id.menu_first_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFirstClickListener.onClick(view);
            }
        });

        contentView.findViewById(R.id.menu_custom_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomClickListener.onClick(view);
            }
        });

        contentView.findViewById(R.id.menu_msg_feedback_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFeedBackClickListener.onClick(view);
            }
        });
    }

    /**
     * 设置消息数量
     * @param msgNum
     */
    public void setMsgNum(String msgNum){
        // The text is shown exactly as passed in, with no formatting or hiding of zero.
        msgNumText.setText(msgNum);
    }

    /**
     * 设置消息点击事件
     * @param onClickListener
     */
    public void setMenuMsgClickListener(View.OnClickListener onClickListener){
        this.onMsgClickListener=onClickListener;
    }

    /**
     * 设置首项点击事件
     * @param onClickListener
     */
    public void setOnFirstClickListener(View.OnClickListener onClickListener){
        this.onFirstClickListener=onClickListener;
    }

    /**
     * 设置定制方案点击事件
     * @param onClickListener
     */
    public void setOnCustomClickListener(View.OnClickListener onClickListener){
        this.onCustomClickListener=onClickListener;
    }

    /**
     * 设置意见反馈点击事件
     * @param onClickListener
     */
    public void setOnFeedBackClickListener(View.OnClickListener onClickListener){
        this.onFeedBackClickListener=onClickListener;
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view, -460, 10);
        } else {
            // A second call while the menu is showing closes it, so the anchor acts as a toggle.
            this.dismiss();
        }
    }
}
