/*
 * Pairs the status and ids of one provide record with a nested ShareProvideInfoBean for the need
 * it answers; only id, status and the nested bean have getters, and the other values are stored
 * but unreadable from outside.
 */
package com.calrovel.yqapp.bean;

/**
 * 我的提供
 */
public class ShareProvideBean {
    /**
     * Stored as the reference passed in with no null check, so getShareProvideInfoBean returns
     * null if the constructor got null.
     */
    private ShareProvideInfoBean shareProvideInfoBean;
    private String status_alias;
    private String updated_at;
    private String created_at;
    private String status;
    private String need_id;
    private String supplier_id;
    private String uid;
    private String id;

    public ShareProvideBean(ShareProvideInfoBean shareProvideInfoBean, String status_alias, String updated_at, String created_at, String status, String need_id, String supplier_id, String uid, String id) {
        this.shareProvideInfoBean = shareProvideInfoBean;
        this.status_alias = status_alias;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.status = status;
        this.need_id = need_id;
        this.supplier_id = supplier_id;
        this.uid = uid;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ShareProvideInfoBean getShareProvideInfoBean() {
        return shareProvideInfoBean;
    }

    public String getStatus() {
        return status;
    }
}
