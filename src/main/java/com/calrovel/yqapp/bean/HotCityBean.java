/*
 * Wraps a single hot-city id string, set once and read through getId.
 */
package com.calrovel.yqapp.bean;

/**
 * 热门城市
 */
public class HotCityBean {
    private String id;

    public HotCityBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
