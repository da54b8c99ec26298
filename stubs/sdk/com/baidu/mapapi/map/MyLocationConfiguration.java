// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the map shows the device's
// location (FOLLOWING keeps the map centred on it).
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    final LocationMode locationMode;
    final boolean enableDirection;
    final BitmapDescriptor customMarker;
    final int accuracyCircleFillColor;
    final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this(mode, enableDirection, customMarker, 0x4D1A9BFC, 0x4D1A9BFC);
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }

    public enum LocationMode {
        FOLLOWING
    }
}
