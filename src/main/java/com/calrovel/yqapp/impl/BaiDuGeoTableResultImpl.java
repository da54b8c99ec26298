/*
 * Callback that receives a whole list of BaiduGeoTableMsgBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.BaiduGeoTableMsgBean;

import java.util.List;

/**
 * 百度云检索
 */

public interface BaiDuGeoTableResultImpl {
    void getBaiduTableResult(List<BaiduGeoTableMsgBean> mData);
}
