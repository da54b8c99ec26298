package com.calrovel.yqapp.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合的地图标记点
 */
public interface ClusterItem {
    /**
     * 标记点位置
     */
    LatLng getPosition();

    /**
     * 单独显示时的图标
     */
    BitmapDescriptor getBitmapDescriptor();
}
