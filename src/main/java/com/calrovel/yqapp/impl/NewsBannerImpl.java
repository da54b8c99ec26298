/*
 * Callback that delivers a list of NewsBannerBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.NewsBannerBean;

import java.util.List;

/**
 * 返回行情资讯banner数据实现
 */

public interface NewsBannerImpl {
    void getNewsBannerList(List<NewsBannerBean> mBeenlists);
}
