// Stand-in for the Baidu search SDK's GeoCoder: reverse geocoding from the stand-in's place
// table. A point inside a known city (a place within 50 km) is found, with the places within
// 1000 m of it, nearest first; the answer reaches the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final double CITY_RADIUS = 50000;
    private static final double POI_RADIUS = 1000;
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (option.location == null || PlaceTable.nearest(option.location, CITY_RADIUS) == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            List<PoiInfo> pois = new ArrayList<>();
            for (PlaceTable.Place place : PlaceTable.near(option.location, POI_RADIUS)) {
                pois.add(place.toPoiInfo());
            }
            result.poiList = pois;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
