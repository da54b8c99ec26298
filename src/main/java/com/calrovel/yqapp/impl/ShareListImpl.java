/*
 * Extends BaseImpl; implementers receive a ShareNeedListBean and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareNeedListBean;

/**
 * 消息实现
 */

public interface ShareListImpl extends BaseImpl{
    void getShareList(ShareNeedListBean mShareNeedListBean);
}
