/*
 * Extends BaseImpl; implementers receive a string list and a raw string, and also BaseImpl's error
 * callback.
 */
package com.calrovel.yqapp.impl;

import java.util.List;

/**
 * 求购数据实现
 */

public interface SelectImpl extends BaseImpl {
    void getData(List<String> mData,String allData);
}
