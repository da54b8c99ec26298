/*
 * Extends BaseImpl; implementers receive an OrderDataDetailsBean and also BaseImpl's error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.OrderDataDetailsBean;

/**
 * 消息实现
 */

public interface OrderDetailsImpl extends BaseImpl{
    void getOrderDetails(OrderDataDetailsBean mOrderDataDetailsBean);
}
