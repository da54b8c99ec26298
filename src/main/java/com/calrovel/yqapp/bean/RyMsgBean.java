/*
 * Carries three String values, order_type, share_order_id and module, which the constructor sets
 * together and the accessors read or replace; nothing is checked or converted.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * There is no toString override, so printing an instance shows only the class name and hash, not
 * the three values.
 */
public class RyMsgBean implements Serializable {

    private String order_type;
    private String share_order_id;
    private String module;

    public RyMsgBean(String order_type, String share_order_id, String module) {
        this.order_type = order_type;
        this.share_order_id = share_order_id;
        this.module = module;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getShare_order_id() {
        return share_order_id;
    }

    public void setShare_order_id(String share_order_id) {
        this.share_order_id = share_order_id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }
}
