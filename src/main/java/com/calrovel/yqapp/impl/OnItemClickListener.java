/*
 * Item click callback that gives the View and an int position.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 返回一个点击事件
 */

public interface OnItemClickListener {
    void onItemClick(View view,int Position);
}
