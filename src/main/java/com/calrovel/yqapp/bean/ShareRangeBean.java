/*
 * Holds one range option as strings: an id, the range value and its unit, plus timestamps that are
 * stored but have no getter; nothing converts the range to a number.
 */
package com.calrovel.yqapp.bean;

/**
 * 共享范围
 */
public class ShareRangeBean {
    private String id;
    private String range_unit;
    private String range;
    private String created_at;
    private String updated_at;

    public ShareRangeBean(String id, String range_unit, String range, String created_at, String updated_at) {
        this.id = id;
        this.range_unit = range_unit;
        this.range = range;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    public String getId() {
        return id;
    }

    public String getRange() {
        return range;
    }

    public String getRange_unit() {
        return range_unit;
    }
}
