/*
 * Shared error callback with an int retry value and error text, which many interfaces here
 * inherit.
 */
package com.calrovel.yqapp.impl;

/**
 * 基础实现
 */

public interface BaseImpl {
    void getBaseImpl(int IsRetry, String resultError);
}
