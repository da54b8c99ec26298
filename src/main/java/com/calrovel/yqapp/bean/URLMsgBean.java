/*
 * Holds a web page's name, description and url, set once by the constructor and read through
 * getters; being Serializable, it can be written out as one object.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 网页信息
 */
public class URLMsgBean implements Serializable {
    private String name;
    private String desc;
    private String url;

    public URLMsgBean(String name, String desc, String url) {
        this.name = name;
        this.desc = desc;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
