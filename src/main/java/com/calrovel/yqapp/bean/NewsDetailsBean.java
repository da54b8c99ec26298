/*
 * Holds one news article for display: title, images, source, release and creation times, hit
 * count, type and web link. It is Serializable, which works because every field is a String.
 * Getters exist only for weburl, title, images, hit, created_at and type_name.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsDetailsBean implements Serializable {
    private String weburl;
    private String id;
    private String title;
    private String intro;
    /**
     * A single string even if several images are meant; splitting it is left to the caller.
     */
    private String images;
    private String from;
    private String release_time;
    /**
     * The hit count is text and is neither incremented nor parsed here.
     */
    private String hit;
    private String created_at;
    private String type_id;
    private String type_name;

    public NewsDetailsBean(String weburl, String id, String title, String intro, String images, String from, String release_time, String hit, String created_at, String type_id, String type_name) {
        this.weburl = weburl;
        this.id = id;
        this.title = title;
        this.intro = intro;
        this.images = images;
        this.from = from;
        this.release_time = release_time;
        this.hit = hit;
        this.created_at = created_at;
        this.type_id = type_id;
        this.type_name = type_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getHit() {
        return hit;
    }

    public String getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getType_name() {
        return type_name;
    }

    public String getWeburl() {
        return weburl;
    }
}
