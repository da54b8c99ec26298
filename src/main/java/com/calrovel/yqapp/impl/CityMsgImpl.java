/*
 * Callback that delivers a list of LocationCityThreeBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.LocationCityThreeBean;

import java.util.List;

/**
 * 返回地区三级联动信息实现
 */

public interface CityMsgImpl {
    void getCityMsg(List<LocationCityThreeBean> mData);
}
