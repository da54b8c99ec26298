/*
 * Extends BaseImpl, pairing a ShareProvideBean list callback with BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareProvideBean;

import java.util.List;

/**
 * 提供分享数据
 */

public interface ShareProvideImpl extends BaseImpl{
    void getShareProvideMsg(List<ShareProvideBean> mData);
}
