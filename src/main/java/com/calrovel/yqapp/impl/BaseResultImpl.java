/*
 * Has two paths: result passes a ResultTwoBean and a raw string, while error passes only a
 * message, and each also gets a retry int.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ResultTwoBean;

/**
 * BaseFragment实现
 */

public interface BaseResultImpl {
    void result(int IsRetry, ResultTwoBean mResultTwoBean, String AllData);
    void error(int IsRetry, String ErrorMsg);
}
