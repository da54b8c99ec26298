/*
 * Project-local click callback that receives only the Android View.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 返回点击事件
 */

public interface OnClickListener {
    void onClick(View View);
}
