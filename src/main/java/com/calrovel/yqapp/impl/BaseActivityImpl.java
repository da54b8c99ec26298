/*
 * Two no-argument hooks; the interface itself fixes no order in which they are called.
 */
package com.calrovel.yqapp.impl;

/**
 * BaseActivity实现
 */

public interface BaseActivityImpl {
    void initView();
    void initData();
}
