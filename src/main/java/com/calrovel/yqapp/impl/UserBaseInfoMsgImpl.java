/*
 * Callback that delivers a UserInfoBean alongside an int status code and a result string.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.UserInfoBean;

/**
 * 返回用户信息实现
 */

public interface UserBaseInfoMsgImpl {
    void getUserBaseInfoMsg(UserInfoBean mUserInfoBean,int statusCode,String ResultData);
}
