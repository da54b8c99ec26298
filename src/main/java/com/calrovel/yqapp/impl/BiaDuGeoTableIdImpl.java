/*
 * Callback that passes a single int identifier to its implementer.
 */
package com.calrovel.yqapp.impl;

/**
 * 返回百度地理信息ID实现
 */

public interface BiaDuGeoTableIdImpl {
    void getBaiduGeoTableID(int id);
}
