/*
 * Holds a list entry with a display name, a first-letter group and a list of sub-entries. The
 * one-argument constructor makes a name-only entry with an empty group and an empty, mutable list.
 */
package com.calrovel.yqapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表条目
 */
public class CityBean {
    private String name;
    private String fistName;
    private List<LocationCityBean> earesList;

    public CityBean(String name) {
        this.name = name;
        // 仅有名称的条目（如银行列表）：无首字母分组、无下级列表
        this.fistName = "";
        this.earesList = new ArrayList<>();
    }

    public CityBean(String name, String fistName, List<LocationCityBean> earesList) {
        this.name = name;
        this.fistName = fistName;
        this.earesList = earesList;
    }

    public String getName() {
        return name;
    }

    public String getFistName() {
        return fistName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this entry.
     */
    public List<LocationCityBean> getEaresList() {
        return earesList;
    }
}
