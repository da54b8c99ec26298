/*
 * Extends BaseImpl; implementers receive a ShareNeedListBean and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareNeedListBean;

/**
 * 经销商返回消息
 */

public interface NeedListImpl extends BaseImpl{
    void getNeedListData(ShareNeedListBean mShareNeedListBean);
}
