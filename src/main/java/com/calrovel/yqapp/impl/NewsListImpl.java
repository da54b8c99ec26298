/*
 * Callback that passes a single NewsListBean to its implementer.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.NewsListBean;

/**
 * 返回行情资讯数据实现
 */

public interface NewsListImpl {
    void getNewsList(NewsListBean mNewsListBean);
}
