// Stand-in for the Baidu map SDK's PolylineOptions: a line through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points = new ArrayList<>();
    private int color = 0xFF0000FF;
    private int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay build() {
        // Builds a line from any number of points, even fewer than two, which the SDK rejects with
        // an exception.
        return new Polyline(new ArrayList<>(points), color, width);
    }
}
