/*
 * Holds user data filled by one of three constructors, each setting a different subset of fields
 * and leaving the rest null. The four-argument form sets only uid, name, nickname and head
 * picture; the nine-argument form adds sex, sex name, sign tips, aut_status and background image;
 * the 26-argument form fills account, contact, location and token fields but not aut_status or
 * bg_img. Callers must know which form built the object before relying on a getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 用户信息
 */
public class UserInfoMsgBean {
    private String email;
    private String phone;
    /**
     * token, id, name, the location fields, privacy_setting, parent_user_id, enterprise_id,
     * integral, exp, assets and created_at have no getter, so they are stored but unreadable from
     * outside.
     */
    private String token;
    private String id;
    private String uid;
    private String name;
    private String nickname;
    private String head_pic;
    private String certified_status;
    private String province;
    private String city;
    private String area;
    private String address;
    private String privacy_setting;
    private String parent_user_id;
    private String qq;
    private String wechat;
    private String enterprise_id;
    private String integral;
    private String exp;
    private String sign_tips;
    private String assets;
    private String created_at;
    private String sex;
    private String sex_name;
    private String ronyun_token;
    private String aut_status;
    private String bg_img;

    /**
     * Minimal form: every getter except getUid, getNickname and getHead_pic returns null for an
     * object built here.
     */
    public UserInfoMsgBean(String uid, String name, String nickname, String head_pic) {
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
    }

    /**
     * Profile form: getEmail, getPhone, getQq, getWechat, getCertified_status and getRonyun_token
     * return null, while sex, sign tips, aut_status and background image are available.
     */
    public UserInfoMsgBean(String uid, String name, String nickname, String head_pic, String sex, String sex_name, String sign_tips, String aut_status, String bg_img) {
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
        this.sex = sex;
        this.sex_name = sex_name;
        this.sign_tips = sign_tips;
        this.aut_status = aut_status;
        this.bg_img = bg_img;
    }

    /**
     * Full form: aut_status and bg_img are not among its 26 parameters, so getAut_status and
     * getBg_img return null for objects built this way.
     */
    public UserInfoMsgBean(String email, String phone, String token, String id, String uid, String name, String nickname, String head_pic, String certified_status, String province, String city, String area, String address, String privacy_setting, String parent_user_id, String qq, String wechat, String enterprise_id, String integral, String exp, String sign_tips, String assets, String created_at, String sex, String sex_name, String ronyun_token) {
        this.email = email;
        this.phone = phone;
        this.token = token;
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
        this.certified_status = certified_status;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.privacy_setting = privacy_setting;
        this.parent_user_id = parent_user_id;
        this.qq = qq;
        this.wechat = wechat;
        this.enterprise_id = enterprise_id;
        this.integral = integral;
        this.exp = exp;
        this.sign_tips = sign_tips;
        this.assets = assets;
        this.created_at = created_at;
        this.sex = sex;
        this.sex_name = sex_name;
        this.ronyun_token = ronyun_token;
    }

    public String getAut_status() {
        return aut_status;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getCertified_status() {
        return certified_status;
    }

    public String getEmail() {
        return email;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getRonyun_token() {
        return ronyun_token;
    }

    public String getSex() {
        return sex;
    }

    public String getSex_name() {
        return sex_name;
    }

    public String getSign_tips() {
        return sign_tips;
    }

    public String getUid() {
        return uid;
    }
}
