/*
 * Extends BaseImpl; implementers receive a MyFollowFansBean list and also BaseImpl's error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.MyFollowFansBean;

import java.util.List;

public interface MyFollowFansMsgImpl extends BaseImpl{
    void getMyFollowFansMsg(List<MyFollowFansBean> mData);
}
