/*
 * Generic response wrapper with an int code, an untyped data object and a message. The fields are
 * public as well as having getters for code and message, and toString prints all three with the
 * message in single quotes.
 */
package com.calrovel.yqapp.bean;

/**
 * 通用返回
 */
public class ResultBean {
    public int code;
    public Object data;
    public String message;

    public ResultBean(int code, Object data, String message) {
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
        // The data part is printed through its own toString, so its output depends on the object
        // placed there; a null prints as null.
        return "ResultBean{" +
                "code=" + code +
                ", data=" + data +
                ", message='" + message + '\'' +
                '}';
    }
}
