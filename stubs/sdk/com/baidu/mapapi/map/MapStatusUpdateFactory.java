// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, 0, null);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(null, 1, null);
    }

    /** Centres the map on the bounds at the largest zoom that shows them whole (none: no change). */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, 0, bounds);
    }
}
