/*
 * Adds a BaiduLocationBean callback on top of everything BaiduErrorMsgImpl requires, so
 * implementers must supply both.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.baidu.BaiduErrorMsgImpl;
import com.calrovel.yqapp.baidu.BaiduLocationBean;

/**
 * 百度地图实现
 */

public interface BaiduImpl extends BaiduErrorMsgImpl {
     void baiduLocationMsg(BaiduLocationBean mBaiduLocationBean);
}
