/*
 * Holds one carousel item as a url, a second url and an int type fixed at construction; nothing
 * here checks that type is one of the two values listed above.
 */
package com.calrovel.yqapp.bean;

/**
 * 详情页轮播：type 0 视频（sltUrl 为缩略图），1 图片
 */
public class VideoImgMsgBean {
    private String url;
    private String sltUrl;
    private int type;

    public VideoImgMsgBean(String url, String sltUrl, int type) {
        this.url = url;
        this.sltUrl = sltUrl;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getSltUrl() {
        return sltUrl;
    }

    public int getType() {
        return type;
    }
}
