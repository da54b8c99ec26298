/*
 * Describes one certificate record for a user: id, owner uid, name, level, expiry date, creation
 * time, image name and a valid marker, all strings set together by the single constructor. The
 * sample in the field comment shows the dates and timestamps as plain text. The class stores them
 * as given and does no date parsing, so any comparison on invalid_time must work from the string.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

public class QualificationsCertifiBean implements Serializable {


    /**
     * id : 1
     * uid : 126
     * certificate_name : 注册资产评估师证书
     * certificate_level : 国家
     * invalid_time : 2100-01-01
     * created_at : 2016-06-01 14:45:53
     * valid : 1
     */
    private String id;    // 主键id
    private String uid;    // uid
    private String certificate_name;//证书名称
    private String certificate_level;//证书评级
    /**
     * A lexicographic compareTo on two such strings orders them correctly only if both keep the
     * same zero-padded year-month-day layout.
     */
    private String invalid_time;//失效时间
    private String created_at;//创建时间
    private String image_name;//图片路径名称
    /**
     * valid is a String rather than a boolean, so checks compare its text, such as the 1 in the
     * sample above, and it can be null if the caller passes null.
     */
    private String valid;//身份证验证修改使用


    /**
     * All eight parameters are Strings in the order id, uid, name, level, expiry, creation time,
     * image name, valid, so a swap between any two compiles silently. image_name sits before valid
     * even though the sample above lists no image_name.
     */
    public QualificationsCertifiBean(String id, String uid, String certificate_name, String certificate_level, String invalid_time, String created_at, String image_name, String valid) {
        this.id = id;
        this.uid = uid;
        this.certificate_name = certificate_name;
        this.certificate_level = certificate_level;
        this.invalid_time = invalid_time;
        this.created_at = created_at;
        this.image_name = image_name;
        this.valid = valid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCertificate_name() {
        return certificate_name;
    }

    public void setCertificate_name(String certificate_name) {
        this.certificate_name = certificate_name;
    }

    public String getCertificate_level() {
        return certificate_level;
    }

    public void setCertificate_level(String certificate_level) {
        this.certificate_level = certificate_level;
    }

    public String getInvalid_time() {
        return invalid_time;
    }

    public void setInvalid_time(String invalid_time) {
        this.invalid_time = invalid_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
