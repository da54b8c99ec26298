/*
 * Holds one row of the nearby list on the map: an id, image URL, title, type and time, all strings
 * fixed at construction.
 */
package com.calrovel.yqapp.bean;

/**
 * 地图附近列表条目
 */
public class BaiduMapPopListItemBean {
    private String id;
    private String imgUrl;
    private String title;
    private String type;
    private String time;

    public BaiduMapPopListItemBean(String id, String imgUrl, String title, String type, String time) {
        this.id = id;
        this.imgUrl = imgUrl;
        this.title = title;
        this.type = type;
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Prints all five fields with their values in single quotes; a null field appears as 'null',
     * which is handy when logging.
     */
    @Override
    public String toString() {
        return "BaiduMapPopListItemBean{" +
                "id='" + id + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
