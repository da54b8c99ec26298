/*
 * Holds one home page ad: the image to show, the web page it links to, a name, a description and a
 * numeric id. All are set in the constructor.
 */
package com.calrovel.yqapp.bean;

/**
 * 首页广告
 */
public class AdBean {
    private String webUrl;
    private String imgUrl;
    private String name;
    private String desc;
    private int id;

    public AdBean(String webUrl, String imgUrl, String name, String desc, int id) {
        this.webUrl = webUrl;
        this.imgUrl = imgUrl;
        this.name = name;
        this.desc = desc;
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
