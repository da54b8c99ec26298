/*
 * Single callback whose only argument is an int position.
 */
package com.calrovel.yqapp.impl;

/**
 * 滑动
 */

public interface MyOnPageChangeListener {
    void setOnPageChangeListener(int position);
}
