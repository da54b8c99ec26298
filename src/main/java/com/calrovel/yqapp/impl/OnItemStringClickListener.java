/*
 * Item click callback that gives the View, an int position and a string.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 返回一个String型数据事件
 */

public interface OnItemStringClickListener {
    void onItemClick(View view,int Position,String Text);
}
