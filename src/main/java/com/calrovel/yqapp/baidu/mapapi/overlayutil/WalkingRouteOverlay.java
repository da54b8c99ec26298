/*
 * Draws a walking route on a Baidu map as one polyline plus optional start and end icons, and can
 * move the camera so the route fits. A caller passes the map to the constructor, gives a route to
 * setData, then calls addToMap and optionally zoomToSpan. Both of those read the stored route, so
 * setData must come first. The private getPoints helper rebuilds the point list from the route on
 * every call and is shared by drawing and zooming. Marker clicks are reported as not handled.
 */
package com.calrovel.yqapp.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线覆盖物：路线折线加起点、终点图标（getStartMarker/getTerminalMarker 返回null时不画该图标）
 */
public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private BaiduMap mBaiduMap;
    private WalkingRouteLine mRouteLine;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    /**
     * 设置要显示的路线
     */
    public void setData(WalkingRouteLine line) {
        this.mRouteLine = line;
    }

    /**
     * 把路线画到地图上
     */
    public void addToMap() {
        List<OverlayOptions> options = new ArrayList<>();
        // The color is ARGB, so the 0xAA top byte makes the line partly see-through.
        options.add(new PolylineOptions().points(getPoints()).width(10).color(0xAA3385FF));
        BitmapDescriptor startMarker = getStartMarker();
        if (startMarker != null) {
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(startMarker));
        }
        BitmapDescriptor terminalMarker = getTerminalMarker();
        if (terminalMarker != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(terminalMarker));
        }
        mBaiduMap.addOverlays(options);
    }

    /**
     * 移动并缩放地图，使整条路线落在屏幕内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        // The bounds take in every point from getPoints, not only the two ends, so bends between
        // them stay on screen too.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed.
        return false;
    }

    /**
     * 起点、各路段途经点、终点
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        // Order is start, then each step's waypoints in step order, then end; a route with no
        // steps yields just its two end points.
        points.add(mRouteLine.getStarting().getLocation());
        for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
        points.add(mRouteLine.getTerminal().getLocation());
        return points;
    }
}
