/*
 * Item click callback that gives the View, an int position and a boolean.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 返回一个点击事件和boolean值
 */

public interface OnItemClickIsSureListener {
    void onItemClick(View view,int Position,boolean value);
}
