/*
 * Holds one nearby result from Baidu's cloud geo search. It covers the pro_ id, title, type,
 * status, create time and close time; the poster's uid, nick and avatar; and the region names and
 * ids. It also holds the address, location and coord_type, plus the distance, direction and weight
 * of the match. Every field is a string except the avatar, a BaiduGeoTableHearLogoBean, and the
 * single constructor sets them all.
 */
package com.calrovel.yqapp.bean;

/**
 * 百度云检索周边数据
 */
public class BaiduGeoTableMsgBean {
    private String cityid;
    private String pro_id;
    private String pro_title;
    private String pro_status;
    private String pro_create_time;
    private String provinceid;
    private String areaid;
    private String user_head_logo_str;
    private String tags;
    private String uid;
    private String pro_new_close_time;
    private String province;
    private String geotable_id;
    private String district;
    private String create_time;
    private String city;
    private String pro_type;
    private String location;
    private String user_nick;
    private String address;
    private String title;
    private String coord_type;
    private String direction;
    private String type;
    private String distance;
    private String weight;
    private BaiduGeoTableHearLogoBean baiduGeoTableHearLogoBean;

    /**
     * The 27 arguments follow the field order above. Since nearly all are strings, swapping two
     * still compiles, so callers must match positions exactly.
     */
    public BaiduGeoTableMsgBean(String cityid, String pro_id, String pro_title, String pro_status, String pro_create_time, String provinceid, String areaid, String user_head_logo_str, String tags, String uid, String pro_new_close_time, String province, String geotable_id, String district, String create_time, String city, String pro_type, String location, String user_nick, String address, String title, String coord_type, String direction, String type, String distance, String weight, BaiduGeoTableHearLogoBean baiduGeoTableHearLogoBean) {
        this.cityid = cityid;
        this.pro_id = pro_id;
        this.pro_title = pro_title;
        this.pro_status = pro_status;
        this.pro_create_time = pro_create_time;
        this.provinceid = provinceid;
        this.areaid = areaid;
        this.user_head_logo_str = user_head_logo_str;
        this.tags = tags;
        this.uid = uid;
        this.pro_new_close_time = pro_new_close_time;
        this.province = province;
        this.geotable_id = geotable_id;
        this.district = district;
        this.create_time = create_time;
        this.city = city;
        this.pro_type = pro_type;
        this.location = location;
        this.user_nick = user_nick;
        this.address = address;
        this.title = title;
        this.coord_type = coord_type;
        this.direction = direction;
        this.type = type;
        this.distance = distance;
        this.weight = weight;
        this.baiduGeoTableHearLogoBean = baiduGeoTableHearLogoBean;
    }
}
