/*
 * Contract for map marker items, where each item supplies a LatLng position and a BitmapDescriptor
 * to draw.
 */
package com.calrovel.yqapp.impl;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图标记点数据
 */

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
