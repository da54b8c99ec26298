/*
 * Click callback that passes a View together with a boolean flag.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 点击事件
 */

public interface OnIsClickListener {
    void onClick(View View,boolean isSure);
}
