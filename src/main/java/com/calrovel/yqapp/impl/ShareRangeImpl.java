/*
 * Callback that delivers a list of ShareRangeBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareRangeBean;

import java.util.List;

/**
 * 需求范围数据
 */

public interface ShareRangeImpl {
    void getShareRangeData(List<ShareRangeBean> mData);
}
