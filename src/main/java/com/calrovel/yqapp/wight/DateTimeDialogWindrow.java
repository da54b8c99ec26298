/*
 * A plain Dialog with a theme chosen by the caller. It adds no behaviour of its own, so whoever
 * creates it must set its content.
 */
package com.calrovel.yqapp.wight;

import android.app.Dialog;
import android.content.Context;

/**
 * 时间选择对话框（DateTimeDialogWindowTwo 之前的版本），由 ShareTimeSelectWindrow.Builder 创建并填充内容
 */
public class DateTimeDialogWindrow extends Dialog {

    public DateTimeDialogWindrow(Context context, int theme) {
        super(context, theme);
    }
}
