/*
 * Callback that delivers a list of HotCityBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.HotCityBean;

import java.util.List;

/**
 * 热点城市实现
 */

public interface HotCityImpl {
    void getHotCity(List<HotCityBean> mData);
}
