/*
 * Callback that delivers a list of NewsTypeBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.NewsTypeBean;

import java.util.List;

/**
 * 返回行情资讯类型实现
 */

public interface NewsTypeImpl {
    void getNewsType(List<NewsTypeBean> mBeenlists);
}
