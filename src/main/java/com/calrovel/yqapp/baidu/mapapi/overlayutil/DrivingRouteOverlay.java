/*
 * Keeps the map it was built with and offers two overridable icon getters for the route's start
 * and end, both returning null unless a subclass overrides them.
 */
package com.calrovel.yqapp.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;

/**
 * 驾车路线覆盖物，子类通过 getStartMarker/getTerminalMarker 指定起终点图标（null 表示不画）
 */
public class DrivingRouteOverlay {
    private BaiduMap mBaiduMap;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * 起点图标，子类覆写
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 终点图标，子类覆写
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
