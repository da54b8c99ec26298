/*
 * Holds a buyer's or seller's profile on an order as 24 strings: names, avatar, sex,
 * certified_status, province, city, area and address, privacy_setting, parent_user_id, qq, wechat,
 * enterprise_id, integral, exp, sign_tips, assets, background_image, created and updated times,
 * and phone. One constructor sets them all, and only nickname, head_pic and phone have getters.
 */
package com.calrovel.yqapp.bean;

/**
 * 订单买家/卖家信息
 */
public class BuyerSellerInfoBean {
    private String id;
    private String uid;
    private String name;
    private String nickname;
    private String head_pic;
    private String sex;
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
    private String background_image;
    private String created_at;
    private String updated_at;
    private String phone;

    /**
     * The 24 arguments follow the field order exactly. Since all are strings, a swapped pair
     * compiles without error, so callers building this from parsed data must keep every position
     * aligned.
     */
    public BuyerSellerInfoBean(String id, String uid, String name, String nickname, String head_pic, String sex, String certified_status, String province, String city, String area, String address, String privacy_setting, String parent_user_id, String qq, String wechat, String enterprise_id, String integral, String exp, String sign_tips, String assets, String background_image, String created_at, String updated_at, String phone) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.nickname = nickname;
        this.head_pic = head_pic;
        this.sex = sex;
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
        this.background_image = background_image;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getPhone() {
        return phone;
    }
}
