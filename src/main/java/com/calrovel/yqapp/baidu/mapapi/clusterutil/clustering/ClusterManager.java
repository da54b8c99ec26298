/*
 * Groups map items by their on-screen pixel distance at the current zoom and redraws the map with
 * one marker per group. cluster projects every item to Mercator world pixels and greedily sweeps
 * them into groups around the first unused item. It then clears the map and adds either the item's
 * own icon or a numbered circle. onMarkerClick searches the resulting clusters list and dispatches
 * to the single-item or the group listener. When the map settles, the map is reclustered only if
 * the zoom changed, and then the optional Handler is notified.
 */
package com.calrovel.yqapp.baidu.mapapi.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 标记点聚合：屏幕上相距不足 CLUSTER_DISTANCE_DP 的点合成一组，单点显示自己的图标，多点显示带数量的圆（绘制前清空地图覆盖物）。
 * 地图停止移动时重新聚合（缩放变了的话），并向 setHandler 的 Handler 发送 what 消息，obj 为 MapStatus。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    /**
     * Both sizes are in dp and scaled by screen density; e.g. the 50 dp cluster radius becomes 150
     * px on a density-3 screen.
     */
    private static final int CLUSTER_DISTANCE_DP = 50;
    private static final int CLUSTER_ICON_DP = 40;

    private Context context;
    private BaiduMap baiduMap;
    /**
     * Items only accumulate, since nothing here removes them, and addItems reclusters all of them
     * each time.
     */
    private final List<T> items = new ArrayList<>();
    private List<Cluster<T>> clusters = new ArrayList<>();
    /**
     * The zoom of the current clusters. Starting at -1, below any real zoom, makes a settled map
     * status recluster if cluster has not yet run.
     */
    private float clusteredZoom = -1;

    private Handler handler;
    private int what;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemClickListener<T> onClusterItemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    /**
     * 地图停止移动后发送 handler.obtainMessage(what, mapStatus)
     */
    public void setHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        onClusterItemClickListener = listener;
    }

    /**
     * 添加标记点并重新聚合绘制
     */
    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
        cluster();
    }

    /**
     * 按当前缩放级别聚合并绘制
     */
    public void cluster() {
        float zoom = baiduMap.getMapStatus().zoom;
        clusteredZoom = zoom;
        // World width in pixels at this zoom is 256 times 2 to the zoom. Zoom 10 gives 262144 px,
        // so two fixed points spread twice as far apart per zoom level.
        double worldSize = 256 * Math.pow(2, zoom);
        double distance = CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density;

        List<Cluster<T>> result = new ArrayList<>();
        // used marks items already placed, so each item lands in exactly one cluster.
        boolean[] used = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            if (used[i]) {
                continue;
            }
            T first = items.get(i);
            double[] p = toPoint(first.getPosition(), worldSize);
            Cluster<T> cluster = new Cluster<>(first.getPosition());
            // The scan starts at i, so the seed item joins its own cluster at distance 0. Members
            // are measured against the seed, not against each other, so grouping depends on list
            // order.
            for (int j = i; j < items.size(); j++) {
                if (used[j]) {
                    continue;
                }
                double[] q = toPoint(items.get(j).getPosition(), worldSize);
                if (Math.hypot(p[0] - q[0], p[1] - q[1]) <= distance) {
                    used[j] = true;
                    cluster.add(items.get(j));
                }
            }
            result.add(cluster);
        }
        clusters = result;

        // clear removes every overlay on the map, not only markers this manager added. The new set
        // is then drawn in one addOverlays call.
        baiduMap.clear();
        List<OverlayOptions> options = new ArrayList<>();
        for (Cluster<T> cluster : clusters) {
            // A one-item cluster shows that item's own icon; larger ones get a freshly built
            // numbered circle.
            BitmapDescriptor icon = cluster.getSize() == 1
                    ? cluster.getItems().get(0).getBitmapDescriptor()
                    : getClusterIcon(cluster.getSize());
            options.add(new MarkerOptions().position(cluster.getPosition()).icon(icon));
        }
        baiduMap.addOverlays(options);
    }

    /**
     * 墨卡托投影下的世界像素坐标
     */
    private double[] toPoint(LatLng latLng, double worldSize) {
        // Longitude maps linearly from -180..180 onto 0..worldSize. Latitude uses the Mercator
        // formula, so latitude 0 lands at worldSize/2 and y grows southwards. Latitude must stay
        // strictly between -90 and 90, where the log term is finite.
        double x = (latLng.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }

    private BitmapDescriptor getClusterIcon(int size) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CLUSTER_ICON_DP,
                context.getResources().getDisplayMetrics());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // The oval gets a fill at alpha 230 out of 255 and a 2 px white rim.
        background.setColor(Color.argb(230, 255, 109, 58));
        background.setStroke(2, Color.WHITE);
        TextView textView = new TextView(context);
        textView.setWidth(px);
        textView.setHeight(px);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setBackground(background);
        textView.setText(String.valueOf(size));
        // fromView renders the TextView into the marker bitmap. A new bitmap is built for every
        // multi-item cluster on each recluster; e.g. 12 items shows "12".
        return BitmapDescriptorFactory.fromView(textView);
    }

    /**
     * The start and in-progress callbacks are required by the listener interface and need no work
     * here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Panning alone keeps clusters valid, because grouping is measured in world pixels and
        // only a zoom change alters those distances. Comparing floats exactly means any zoom
        // difference reclusters.
        if (mapStatus.zoom != clusteredZoom) {
            cluster();
        }
        if (handler != null) {
            // The message is sent after every settled move, reclustered or not, with what as set
            // and the MapStatus as obj.
            handler.sendMessage(handler.obtainMessage(what, mapStatus));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng position = marker.getPosition();
        for (Cluster<T> cluster : clusters) {
            LatLng p = cluster.getPosition();
            // Markers are placed at cluster positions, so exact coordinate equality finds the
            // cluster; if two clusters share a position, the first in the list wins.
            if (p.latitude == position.latitude && p.longitude == position.longitude) {
                if (cluster.getSize() == 1) {
                    // Returning false when no listener is set, or when the listener declines,
                    // leaves the click to the map's default handling.
                    return onClusterItemClickListener != null
                            && onClusterItemClickListener.onClusterItemClick(cluster.getItems().get(0));
                }
                return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
            }
        }
        // A marker that no cluster from the latest cluster call matches is not consumed.
        return false;
    }
}
