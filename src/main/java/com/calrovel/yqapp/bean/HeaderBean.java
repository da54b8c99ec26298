/*
 * Pairs one request header name with its value; both are fixed at construction and read through
 * getKey and getValue.
 */
package com.calrovel.yqapp.bean;

/**
 * 请求头
 */
public class HeaderBean {
    private String key;
    private String value;

    public HeaderBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
