/*
 * Callback that passes a single ShareNeedTimeListBean and has no error path of its own.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ShareNeedTimeListBean;

/**
 * 需求时间实现
 */

public interface ShareListTimeImpl {
    void getShareListTimeData(ShareNeedTimeListBean mShareNeedTimeListBean);
}
