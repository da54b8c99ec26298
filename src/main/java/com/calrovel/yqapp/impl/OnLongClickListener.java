/*
 * Long-press callback that gives the View and an int position to its implementer.
 */
package com.calrovel.yqapp.impl;

import android.view.View;

/**
 * 长按事件返回
 */

public interface OnLongClickListener {
    void OnLongClickListener(View view,int Position);
}
