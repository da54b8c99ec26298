/*
 * Extends BaseImpl, so implementers receive a BalanceBean and also BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.BalanceBean;

/**
 * 获取余额信息实现
 */

public interface BalanceMsgImpl extends BaseImpl{
    void getBalanceMsg(BalanceBean mBalanceBean);
}
