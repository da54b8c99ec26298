/*
 * Holds a code, msg and data triple as strings; only data, the deductible deposit value, has a
 * getter.
 */
package com.calrovel.yqapp.bean;

/**
 * 可抵扣押金
 */
public class DepositDeBean {
    private String code;
    private String msg;
    private String data;

    public DepositDeBean(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
