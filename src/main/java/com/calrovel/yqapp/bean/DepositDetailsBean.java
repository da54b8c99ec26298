/*
 * Holds one deposit ledger line: amount, title, time, status, payment method and order number,
 * plus several stored values that have no getter. The id and uid are ints, while every other
 * value, amount included, is a String kept exactly as the constructor received it.
 */
package com.calrovel.yqapp.bean;

/**
 * 押金明细
 */
public class DepositDetailsBean {
    private int id;
    private int uid;
    /**
     * The amount is text, so any sum or sign handling must be done by the caller after parsing.
     */
    private String amount;
    private String content;
    private String type;
    private String order_sn;
    private String module;
    private String relation_id;
    private String created_at;
    private String updated_at;
    private String title;
    private String pay_method;
    private String status;

    /**
     * Takes two ints followed by eleven Strings; the Strings can be swapped by mistake without a
     * compile error, so argument order must match the field order.
     */
    public DepositDetailsBean(int id, int uid, String amount, String content, String type, String order_sn, String module, String relation_id, String created_at, String updated_at, String title, String pay_method, String status) {
        this.id = id;
        this.uid = uid;
        this.amount = amount;
        this.content = content;
        this.type = type;
        this.order_sn = order_sn;
        this.module = module;
        this.relation_id = relation_id;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.title = title;
        this.pay_method = pay_method;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getPay_method() {
        return pay_method;
    }

    public String getOrder_sn() {
        return order_sn;
    }
}
