/*
 * Holds one offer made on a need: the offered item's id and name, its supplier_id, its created_at
 * time and the user object attached to it. Every value except id can be read back.
 */
package com.calrovel.yqapp.bean;

/**
 * 需求的报价（提供的共享）
 */
public class NDOfferDetailsBean {
    private String id;
    private String name;
    private String supplier_id;
    private String created_at;
    /**
     * Stored by reference and returned unchanged by getUserInfoBean; it is null whenever null was
     * passed in.
     */
    private UserInfoBean userInfoBean;

    public NDOfferDetailsBean(String id, String name, String supplier_id, String created_at, UserInfoBean userInfoBean) {
        this.id = id;
        this.name = name;
        this.supplier_id = supplier_id;
        this.created_at = created_at;
        this.userInfoBean = userInfoBean;
    }

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
