/*
 * Extends BaseImpl; implementers receive a ClassifyBean list and also BaseImpl's error callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ClassifyBean;

import java.util.List;

/**
 * 消息实现
 */

public interface ClassifyImpl extends BaseImpl{
    void getClassifyData(List<ClassifyBean> mData);
}
