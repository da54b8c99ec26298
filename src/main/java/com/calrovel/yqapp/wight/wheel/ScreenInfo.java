/*
 * Reads the default display's height in pixels once, in the constructor. getHeight returns that
 * stored value, so a later rotation does not change it.
 */
package com.calrovel.yqapp.wight.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {
    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public int getHeight() {
        return height;
    }
}
