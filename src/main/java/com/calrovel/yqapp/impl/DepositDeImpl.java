/*
 * Callback that passes a single DepositDeBean to its implementer.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.DepositDeBean;

/**
 * 获取保证金说明实现
 */

public interface DepositDeImpl {
    void getDepositDeMsg(DepositDeBean mDepositDeBean);
}
