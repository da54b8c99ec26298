package com.calrovel.yqapp.bean;

/**
 * 短信验证码返回数据
 */
public class GetIdenBean {
}
