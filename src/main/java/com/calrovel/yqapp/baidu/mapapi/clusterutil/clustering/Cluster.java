/*
 * Groups ClusterItem objects under a fixed marker position, supplied when ClusterManager creates
 * the cluster.
 */
package com.calrovel.yqapp.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组相互靠近的标记点，显示在第一个点的位置
 */
public class Cluster<T extends ClusterItem> {
    private final LatLng position;
    private final List<T> items = new ArrayList<>();

    /**
     * The constructor and add are package-private, so only code in this package can build or fill
     * a cluster. getItems hands out the live list.
     */
    Cluster(LatLng position) {
        this.position = position;
    }

    void add(T item) {
        items.add(item);
    }

    public LatLng getPosition() {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
