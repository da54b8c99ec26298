/*
 * Holds a leaf of the three-level location tree, held in the lists of LocationCityTwoBean, with v
 * and n readable through getV and getN.
 */
package com.calrovel.yqapp.bean;

/**
 * 区县
 */
public class LocationCityBean {
    private String v;
    private String n;
    private String p_id;
    private String pinyin;
    private String short_name;
    private String hot_city;

    /**
     * Short form for entries that need only v and n; p_id, pinyin, short_name and hot_city stay
     * null.
     */
    public LocationCityBean(String v, String n) {
        this.v = v;
        this.n = n;
    }

    public LocationCityBean(String v, String n, String p_id, String pinyin, String short_name, String hot_city) {
        this.v = v;
        this.n = n;
        this.p_id = p_id;
        this.pinyin = pinyin;
        this.short_name = short_name;
        this.hot_city = hot_city;
    }

    public String getN() {
        return n;
    }

    public String getV() {
        return v;
    }
}
