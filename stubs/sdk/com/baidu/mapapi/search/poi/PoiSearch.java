// Stand-in for the Baidu search SDK's PoiSearch: answers nearby and in-city keyword searches from
// the stand-in's place table, delivering each answer to the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    private static final int PAGE_CAPACITY = 10;
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        if (option.location != null) {
            for (PlaceTable.Place place : PlaceTable.near(option.location, option.radius)) {
                if (PlaceTable.matchesKeyword(place, option.keyword)) {
                    found.add(place.toPoiInfo());
                }
            }
        }
        deliver(pageResult(found, option.pageNum));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<>();
        Map<String, CityInfo> elsewhere = new LinkedHashMap<>();
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (!PlaceTable.matchesKeyword(place, option.keyword)) {
                continue;
            }
            if (PlaceTable.sameCity(place.city, option.city)) {
                found.add(place.toPoiInfo());
            } else {
                if (!elsewhere.containsKey(place.city)) {
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.city = place.city;
                    elsewhere.put(place.city, cityInfo);
                }
            }
        }
        PoiResult result;
        if (found.isEmpty() && !elsewhere.isEmpty()) {
            // The keyword is known only in other cities: the answer names them.
            result = new PoiResult();
            result.error = SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList = new ArrayList<>(elsewhere.values());
        } else {
            result = pageResult(found, option.pageNum);
        }
        deliver(result);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Only the page of places is set here; unlike the SDK's PoiResult, no total number of places
     * or pages is filled in.
     */
    private PoiResult pageResult(List<PoiInfo> found, int pageNum) {
        PoiResult result = new PoiResult();
        List<PoiInfo> page = PlaceTable.page(found, pageNum, PAGE_CAPACITY);
        if (page.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = page;
        }
        return result;
    }

    private void deliver(final PoiResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
