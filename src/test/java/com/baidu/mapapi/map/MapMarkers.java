package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Lets a test read where the Baidu map stand-in has markers (what the map view draws). */
public final class MapMarkers {
    private MapMarkers() {
    }

    public static List<LatLng> of(BaiduMap map) {
        List<LatLng> found = new ArrayList<>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                found.add(((Marker) overlay).position);
            }
        }
        return found;
    }

    /** The markers' icons, as the map view draws them. */
    public static List<Bitmap> icons(BaiduMap map, Context context) {
        List<Bitmap> found = new ArrayList<>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                found.add(((Marker) overlay).icon.getBitmap(context));
            }
        }
        return found;
    }
}
