/*
 * Holds one nearby share or need entry: its id, creation time, identification name, coordinates
 * and attached user object. Values uid, identification and updated_at are stored but have no
 * getter. All values are strings or a nested object passed in unchanged, and nothing here computes
 * a distance from the coordinates.
 */
package com.calrovel.yqapp.bean;

/**
 * 附近的共享/需求
 */
public class NearbyDataBean {
    private String id;
    private String uid;
    /**
     * Both identification and identification_name are kept, but only identification_name can be
     * read back.
     */
    private String identification;
    private String created_at;
    private String updated_at;
    /**
     * The coordinates stay text, so any distance or map placement must first parse them.
     */
    private String lat;
    private String lng;
    private String identification_name;
    private UserInfoBean userInfoBean;

    public NearbyDataBean(String id, String uid, String identification, String created_at, String updated_at, String lat, String lng, String identification_name, UserInfoBean userInfoBean) {
        this.id = id;
        this.uid = uid;
        this.identification = identification;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.lat = lat;
        this.lng = lng;
        this.identification_name = identification_name;
        this.userInfoBean = userInfoBean;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getIdentification_name() {
        return identification_name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
