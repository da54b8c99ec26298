/*
 * Extends BaseImpl, pairing an OrderDataDetailsBean list callback with BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.OrderDataDetailsBean;

import java.util.List;

/**
 * 消息实现
 */

public interface OrderDetailsListImpl extends BaseImpl{
    void getOrderDetailsList(List<OrderDataDetailsBean> mData);
}
