/*
 * Callback that passes a single result string to its implementer.
 */
package com.calrovel.yqapp.impl;

/**
 * 返回支付宝支付返回信息实现
 */

public interface PayResultMsgImpl {
    void payResultMsg(String ResultSuccess);
}
