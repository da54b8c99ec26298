/*
 * Has no constructor arguments or setters, so its three fields are filled only by reflection-based
 * mapping or deserialization; a plain new instance holds nulls.
 */
package com.calrovel.yqapp.bean;

import java.io.Serializable;

/**
 * 微信授权信息，字段名即微信 access_token 接口返回的键
 */
public class WeiXinBean implements Serializable {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
