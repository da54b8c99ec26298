/*
 * Single callback that passes one BaiduLocationBean to its implementer.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.baidu.BaiduLocationBean;

/**
 * 百度定位消息返回实现
 */

public interface BLMImpl {
    void blmMsgData(BaiduLocationBean mBaiduLocationBean);
}
