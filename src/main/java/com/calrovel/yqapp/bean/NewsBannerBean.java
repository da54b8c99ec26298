/*
 * Holds one news carousel banner as nine strings, of which only image_url has a getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 资讯轮播图
 */
public class NewsBannerBean {
    private String id;
    private String name;
    private String url;
    private String image_url;
    private String status;
    private String advertising;
    /**
     * The display window's start and end are stored as text and never compared with the current
     * time here.
     */
    private String start_time;
    private String end_time;
    private String created_at;

    public NewsBannerBean(String id, String name, String url, String image_url, String status, String advertising, String start_time, String end_time, String created_at) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.image_url = image_url;
        this.status = status;
        this.advertising = advertising;
        this.start_time = start_time;
        this.end_time = end_time;
        this.created_at = created_at;
    }

    public String getImage_url() {
        return image_url;
    }
}
