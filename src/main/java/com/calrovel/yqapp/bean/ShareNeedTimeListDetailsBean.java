/*
 * Describes one entry on a time axis: a uid, a time_axis value with its year, month and day held
 * as separate Strings, a time_exis_data_count String, and a nested list of
 * ShareNeedTimeListDetailsTwoBean items. Every value is kept exactly as supplied. Nothing derives
 * the year, month or day from time_axis or checks that they agree, and time_exis_data_count is not
 * tied to the size of the nested list.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

public class ShareNeedTimeListDetailsBean{
    private String uid;
    private String time_axis;
    private String time_axis_year;
    private String time_axis_month;
    private String time_axis_day;
    private String time_exis_data_count;

    /**
     * This assigns the list field declared below the constructor, which is legal in Java; the
     * field has no initializer, so the value set here stands.
     */
    public ShareNeedTimeListDetailsBean(String uid, String time_axis, String time_axis_year, String time_axis_month, String time_axis_day, String time_exis_data_count, List<ShareNeedTimeListDetailsTwoBean> shareNeedTimeListDetailsTwoBeanList) {
        this.uid = uid;
        this.time_axis = time_axis;
        this.time_axis_year = time_axis_year;
        this.time_axis_month = time_axis_month;
        this.time_axis_day = time_axis_day;
        this.time_exis_data_count = time_exis_data_count;
        this.shareNeedTimeListDetailsTwoBeanList = shareNeedTimeListDetailsTwoBeanList;
    }

    private List<ShareNeedTimeListDetailsTwoBean> shareNeedTimeListDetailsTwoBeanList;

    public List<ShareNeedTimeListDetailsTwoBean> getShareNeedTimeListDetailsTwoBeanList() {
        return shareNeedTimeListDetailsTwoBeanList;
    }

    public void setShareNeedTimeListDetailsTwoBeanList(List<ShareNeedTimeListDetailsTwoBean> shareNeedTimeListDetailsTwoBeanList) {
        this.shareNeedTimeListDetailsTwoBeanList = shareNeedTimeListDetailsTwoBeanList;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime_axis() {
        return time_axis;
    }

    public void setTime_axis(String time_axis) {
        this.time_axis = time_axis;
    }

    public String getTime_axis_year() {
        return time_axis_year;
    }

    public void setTime_axis_year(String time_axis_year) {
        this.time_axis_year = time_axis_year;
    }

    public String getTime_axis_month() {
        return time_axis_month;
    }

    public void setTime_axis_month(String time_axis_month) {
        this.time_axis_month = time_axis_month;
    }

    public String getTime_axis_day() {
        return time_axis_day;
    }

    public void setTime_axis_day(String time_axis_day) {
        this.time_axis_day = time_axis_day;
    }

    public String getTime_exis_data_count() {
        return time_exis_data_count;
    }

    public void setTime_exis_data_count(String time_exis_data_count) {
        this.time_exis_data_count = time_exis_data_count;
    }
}
