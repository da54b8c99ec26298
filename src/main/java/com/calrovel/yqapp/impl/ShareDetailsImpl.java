/*
 * Extends BaseImpl; implementers receive a ShareQueryBean and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareQueryBean;

/**
 * 消息实现
 */

public interface ShareDetailsImpl extends BaseImpl{
    void getShareDetails(ShareQueryBean mShareQueryBean);
}
