/*
 * Callback type whose single method receives a view together with a caller-supplied boolean flag.
 */
package com.calrovel.yqapp.fragment;

import android.view.View;

public interface OnIsClickListener {
    void onClick(View view,boolean isClick);
}
