/*
 * Extends BaseImpl, pairing a DepositDetailsBean list callback with BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.DepositDetailsBean;

import java.util.List;

/**
 * 消息实现
 */

public interface DepositDetailsImpl extends BaseImpl{
    void getDepositDetails(List<DepositDetailsBean> mData);
}
