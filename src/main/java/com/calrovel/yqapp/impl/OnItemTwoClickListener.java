/*
 * Item callback that gives a View, two int positions and a boolean flag.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 返回两个点击事件
 */

public interface OnItemTwoClickListener {
    void onItemClick(View view,int Superposition, int Subposition, boolean IsSure);
}
