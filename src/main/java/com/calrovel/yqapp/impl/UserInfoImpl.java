/*
 * Extends BaseImpl; implementers receive a UserInfoMsgBean and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.UserInfoMsgBean;

/**
 * 消息实现
 */

public interface UserInfoImpl extends BaseImpl{
    void getUserInfoMsg(UserInfoMsgBean mUserInfoMsgBean);
}
