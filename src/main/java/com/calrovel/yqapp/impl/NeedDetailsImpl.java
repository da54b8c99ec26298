/*
 * Extends BaseImpl; implementers receive a ShareQueryBean and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareQueryBean;

/**
 * 需求数据实现
 */

public interface NeedDetailsImpl extends BaseImpl{
    void getNeedDetalis(ShareQueryBean mShareQueryBean);
}
