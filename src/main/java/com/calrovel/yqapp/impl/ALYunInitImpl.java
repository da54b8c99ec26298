/*
 * Callback that takes an int retry value and an error code string and returns nothing.
 */
package com.calrovel.yqapp.impl;

/**
 * 初始化阿里云实现
 */

public interface ALYunInitImpl {
    void alyunInit(int retry,String errorCode);
}
