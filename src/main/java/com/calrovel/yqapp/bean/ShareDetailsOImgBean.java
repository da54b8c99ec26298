/*
 * Carries one extra image record (id, supplier id, path, name, url) set once in the constructor;
 * it is Serializable, and only the url has a getter.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 其他图片
 */
public class ShareDetailsOImgBean implements Serializable {
    private int id;
    private int supplier_id;
    private String path;
    private String name;
    private String url;

    public ShareDetailsOImgBean(int id, int supplier_id, String path, String name, String url) {
        this.id = id;
        this.supplier_id = supplier_id;
        this.path = path;
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
