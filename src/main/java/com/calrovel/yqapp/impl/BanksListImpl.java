/*
 * Callback that hands an implementer a list of BanksBean entries in one call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.BanksBean;

import java.util.List;

/**
 * 获取银行卡列表信息实现
 */

public interface BanksListImpl {
    void getBanks(List<BanksBean> mData);
}
