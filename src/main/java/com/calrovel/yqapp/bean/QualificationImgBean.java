/*
 * Holds one qualification certificate image; it is Serializable so ShareDetailsBean can carry a
 * list of these, and only url has a getter.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 资质证书图片
 */
public class QualificationImgBean implements Serializable {
    private String id;
    private String supplier_id;
    private String certificate_id;
    private String path;
    private String url;

    public QualificationImgBean(String id, String supplier_id, String certificate_id, String path, String url) {
        this.id = id;
        this.supplier_id = supplier_id;
        this.certificate_id = certificate_id;
        this.path = path;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
