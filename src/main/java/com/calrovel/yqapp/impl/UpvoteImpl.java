/*
 * Callback that delivers a CollectUpvoteBean list and does not include BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.CollectUpvoteBean;

import java.util.List;

/**
 * 消息实现
 */

public interface UpvoteImpl {
    void getUpvote(List<CollectUpvoteBean> mData);
}
