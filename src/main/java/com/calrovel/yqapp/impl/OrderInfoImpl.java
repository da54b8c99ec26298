/*
 * Callback that delivers an OrderInfoBean alongside an int status code and a result string.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.OrderInfoBean;

/**
 * 展示支付信息实现
 */

public interface OrderInfoImpl {
    void getOrderInfoMsg(OrderInfoBean mOrderInfoBean,int statusCode,String ResultData);
}
