/*
 * Middle node of the location tree, sitting inside LocationCityThreeBean and holding a list of
 * LocationCityBean leaves. Only v, n and that list can be read back; the other four strings are
 * stored without getters.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

/**
 * 城市
 */
public class LocationCityTwoBean {
    private String v;
    private String n;
    private String p_id;
    private String pinyin;
    private String short_name;
    private String hot_city;
    /**
     * Kept by reference; changes to the list after construction show through getmList.
     */
    private List<LocationCityBean> mList;

    public LocationCityTwoBean(String v, String n, String p_id, String pinyin, String short_name, String hot_city, List<LocationCityBean> mList) {
        this.v = v;
        this.n = n;
        this.p_id = p_id;
        this.pinyin = pinyin;
        this.short_name = short_name;
        this.hot_city = hot_city;
        this.mList = mList;
    }

    public String getN() {
        return n;
    }

    public String getV() {
        return v;
    }

    public List<LocationCityBean> getmList() {
        return mList;
    }
}
