/*
 * Typed counterpart of ResultBean: data has type T instead of Object, the fields are private, and
 * only code and message have getters. The toString method prints all three, with the message in
 * single quotes.
 */
package com.calrovel.yqapp.bean;

/**
 * 通用返回（带数据）
 */
public class ResultTwoBean<T> {
    private int code;
    private T data;
    private String message;

    public ResultTwoBean(int code, T data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResultTwoBean{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
