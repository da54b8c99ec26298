/*
 * Carries one follow or fan entry: a record id, two user ids, two counters, a follow flag and the
 * related user's UserInfoBean. The single constructor sets all seven values together, and each has
 * a plain getter and setter. toString renders every field, including the nested bean through its
 * own toString.
 */
package com.calrovel.yqapp.bean;

public class MyFollowFansBean {

    /**
     * The ids and counters are primitive ints, so an absent value is 0 rather than null.
     */
    private int id;        //主键
    private int uid;    //我的ID
    private int fid;    //关注人
    private int share_count;    //分享数目浏览量
    private int fans_count;    //关注数目
    /**
     * The getter for this flag is isIs_cover_attention, because the bean convention puts "is" in
     * front of the field name as it stands. Renaming either the field or the getter changes the
     * bean property name.
     */
    private boolean is_cover_attention;    //是否关注
    private UserInfoBean userInfoBean;

    public MyFollowFansBean(int id, int uid, int fid, int share_count, int fans_count, boolean is_cover_attention, UserInfoBean userInfoBean) {
        this.id = id;
        this.uid = uid;
        this.fid = fid;
        this.share_count = share_count;
        this.fans_count = fans_count;
        this.is_cover_attention = is_cover_attention;
        this.userInfoBean = userInfoBean;
    }

    /**
     * userInfoBean is concatenated here, so a null prints as null and a non-null prints whatever
     * its own toString returns.
     */
    @Override
    public String toString() {
        return "MyFollowFansBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", fid=" + fid +
                ", share_count=" + share_count +
                ", fans_count=" + fans_count +
                ", is_cover_attention=" + is_cover_attention +
                ", userInfoBean=" + userInfoBean +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public boolean isIs_cover_attention() {
        return is_cover_attention;
    }

    public void setIs_cover_attention(boolean is_cover_attention) {
        this.is_cover_attention = is_cover_attention;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
