/*
 * Holds one collect or upvote record as strings, where pro_id points at the item and getType tells
 * which kind of entry that item is. The uid and created_at values are stored but have no getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 收藏/点赞记录
 */
public class CollectUpvoteDetailsBean {
    private String id;
    private String uid;
    private String type;
    private String pro_id;
    private String created_at;

    public CollectUpvoteDetailsBean(String id, String uid, String type, String pro_id, String created_at) {
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.pro_id = pro_id;
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    /** 记录的种类："share" 共享，"need" 需求 */
    public String getType() {
        return type;
    }

    public String getPro_id() {
        return pro_id;
    }
}
