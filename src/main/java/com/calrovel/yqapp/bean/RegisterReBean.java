/*
 * Holds the pc_token and app_token returned by login or registration; the class declares no
 * getters.
 */
package com.calrovel.yqapp.bean;

/**
 * 登录/注册返回的token
 */
public class RegisterReBean {
    private String pc_token;
    private String app_token;

    public RegisterReBean(String pc_token, String app_token) {
        this.pc_token = pc_token;
        this.app_token = app_token;
    }
}
