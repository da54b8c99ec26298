/*
 * Holds one avatar image id and its big, mid and sml variants as strings, all set once in the
 * constructor.
 */
package com.calrovel.yqapp.bean;

/**
 * 百度云检索用户头像
 */
public class BaiduGeoTableHearLogoBean {
    private String imgid;
    private String big;
    private String mid;
    private String sml;

    public BaiduGeoTableHearLogoBean(String imgid, String big, String mid, String sml) {
        this.imgid = imgid;
        this.big = big;
        this.mid = mid;
        this.sml = sml;
    }
}
