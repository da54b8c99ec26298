/*
 * Extends BaseImpl, pairing a TradeDetailsBean list callback with BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.TradeDetailsBean;

import java.util.List;

/**
 * 消息实现
 */

public interface TradeListDataImpl extends BaseImpl{
    void getTradeLisData(List<TradeDetailsBean> mData);
}
