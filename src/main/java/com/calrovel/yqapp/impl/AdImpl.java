/*
 * Callback that hands an implementer a whole list of AdBean items in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.AdBean;

import java.util.List;

/**
 * 返回数据实现
 */

public interface AdImpl {
    void getAdUrl(List<AdBean> mData);
}
