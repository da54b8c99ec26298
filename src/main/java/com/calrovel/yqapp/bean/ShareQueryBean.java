/*
 * Joins a UserInfoBean and a ShareDetailsBean with the current user's like, attention and
 * collection flags and an optional identification_name. The three constructors fill different
 * subsets of these fields, and any field a constructor skips keeps its Java default: false for the
 * flags and null for the name.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

public class ShareQueryBean implements Serializable {
    public boolean is_likes;   //当前用户是否点赞过
    public UserInfoBean userInfoBean;
    public ShareDetailsBean shareDetailsBean;
    public boolean is_attention;             //  当前用户是否关注过
    public boolean is_collection;             //  当前用户是否收藏过
    public String identification_name;

    /**
     * Only is_likes and the two beans are set; is_attention and is_collection stay false and
     * identification_name stays null.
     */
    public ShareQueryBean(boolean is_likes, UserInfoBean userInfoBean, ShareDetailsBean shareDetailsBean) {
        this.is_likes = is_likes;
        this.userInfoBean = userInfoBean;
        this.shareDetailsBean = shareDetailsBean;
    }

    /**
     * Same as the three-argument form, plus identification_name; the attention and collection
     * flags still stay false.
     */
    public ShareQueryBean(boolean is_likes, UserInfoBean userInfoBean, ShareDetailsBean shareDetailsBean, String identification_name) {
        this.is_likes = is_likes;
        this.userInfoBean = userInfoBean;
        this.shareDetailsBean = shareDetailsBean;
        this.identification_name = identification_name;
    }

    /**
     * Sets all three flags but leaves identification_name null, so code that needs both the flags
     * and the name must call the setter afterwards.
     */
    public ShareQueryBean(boolean is_likes, boolean is_attention, boolean is_collection, UserInfoBean userInfoBean, ShareDetailsBean shareDetailsBean) {
        this.is_likes = is_likes;
        this.is_attention = is_attention;
        this.is_collection = is_collection;
        this.userInfoBean = userInfoBean;
        this.shareDetailsBean = shareDetailsBean;
    }

    public boolean isIs_attention() {
        return is_attention;
    }

    public void setIs_attention(boolean is_attention) {
        this.is_attention = is_attention;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public String getIdentification_name() {
        return identification_name;
    }

    public void setIdentification_name(String identification_name) {
        this.identification_name = identification_name;
    }

    @Override
    public String toString() {
        // Prints only is_likes and the two beans, using their own toString; the attention,
        // collection and identification_name values are left out, so two instances can print the
        // same while differing in those fields.
        return "ShareQueryBean{" +
                "is_likes=" + is_likes +
                ", userInfoBean=" + userInfoBean +
                ", shareDetailsBean=" + shareDetailsBean +
                '}';
    }

    public boolean isIs_likes() {
        return is_likes;
    }

    public void setIs_likes(boolean is_likes) {
        this.is_likes = is_likes;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public ShareDetailsBean getShareDetailsBean() {
        return shareDetailsBean;
    }

    public void setShareDetailsBean(ShareDetailsBean shareDetailsBean) {
        this.shareDetailsBean = shareDetailsBean;
    }
}
