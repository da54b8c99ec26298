/*
 * Extends BaseActivity with one helper that paints the status bar from a colour resource id.
 */
package com.calrovel.yqapp.activity;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 页面基类：BaseActivity 之上加状态栏颜色设置
 */
public class BaseActivityManager extends BaseActivity {

    /**
     * 设置状态栏背景色
     * @param colorRes 颜色资源id
     */
    public void singleBtrBg(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status has to be cleared and system-bar background drawing turned on
            // before setStatusBarColor has any effect; below Lollipop the method changes nothing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }
}
