/*
 * Holds a temporary OSS credential, made up of a key id, a key secret, a security token and the
 * expiration text as received. All four are set once in the constructor.
 */
package com.calrovel.yqapp.bean;

/**
 * OSS临时授权（STS）信息
 */
public class ALiYunMsgbean {
    private String AccessKeySecret;
    private String AccessKeyId;
    private String Expiration;
    private String SecurityToken;

    public ALiYunMsgbean(String AccessKeySecret, String AccessKeyId, String Expiration, String SecurityToken) {
        this.AccessKeySecret = AccessKeySecret;
        this.AccessKeyId = AccessKeyId;
        this.Expiration = Expiration;
        this.SecurityToken = SecurityToken;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }
}
