/*
 * Holds a code, pwd and msg triple returned when a login password is encrypted; only the encrypted
 * pwd can be read back.
 */
package com.calrovel.yqapp.bean;

/**
 * 登录密码加密返回
 */
public class ResultJsonBean {
    private String code;
    private String pwd;
    private String msg;

    public ResultJsonBean(String code, String pwd, String msg) {
        this.code = code;
        this.pwd = pwd;
        this.msg = msg;
    }

    public String getPwd() {
        return pwd;
    }
}
