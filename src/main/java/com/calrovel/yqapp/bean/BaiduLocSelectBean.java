/*
 * Carries one picked place: its address, area, city, name, uid and coordinates. It implements
 * Serializable, so it can be written out whole, and every field is a string; latitude and
 * longitude stay as text and must be parsed before use as numbers.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 地图选点结果
 */
public class BaiduLocSelectBean implements Serializable {
    private String address;
    private String area;
    private String city;
    private String name;
    private String uid;
    private String lat;
    private String lng;

    public BaiduLocSelectBean(String address, String area, String city, String name, String uid, String lat, String lng) {
        this.address = address;
        this.area = area;
        this.city = city;
        this.name = name;
        this.uid = uid;
        this.lat = lat;
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
