/*
 * Extends BaseImpl, so implementers receive an OrderDataBean and also BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.OrderDataBean;

/**
 * 消息实现
 */

public interface BuySellOrderImpl extends BaseImpl{
    void buySellOrder(OrderDataBean orderDataBean);
}
