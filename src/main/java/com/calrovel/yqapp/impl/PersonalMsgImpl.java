/*
 * Extends BaseImpl; implementers receive a MyResultBean and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.MyResultBean;

/**
 * 获取个人信息实现
 */

public interface PersonalMsgImpl extends BaseImpl{
    void getPsersonalMsg(MyResultBean mMyResultBean);
}
