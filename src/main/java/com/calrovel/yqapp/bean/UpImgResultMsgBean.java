/*
 * Holds the path, name and url returned for an uploaded image; only path is readable, while name
 * and url have no getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 图片上传返回
 */
public class UpImgResultMsgBean {
    private String path;
    private String name;
    private String url;

    public UpImgResultMsgBean(String path, String name, String url) {
        this.path = path;
        this.name = name;
        this.url = url;
    }

    public String getPath() {
        return path;
    }
}
