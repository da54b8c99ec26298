// Stand-in for the Baidu map SDK's MapPoi: a labelled place tapped on the map (the plain map
// draws no labels, so none is tapped).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private final LatLng position;

    MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
