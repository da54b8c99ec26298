/*
 * One callback that delivers a NearbyDataBean list together with a retry int and a message.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.NearbyDataBean;

import java.util.List;

public interface NearbyDataImpl {
    void getNearbyData(List<NearbyDataBean> mdata, int is_retry, String msg);
}
