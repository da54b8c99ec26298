/*
 * Single-method callback that delivers an ALiYunAddressBean together with a retry int and an error
 * string.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ALiYunAddressBean;

/**
 * 获取图片服务器地址实现
 */

public interface ALYunAddressImpl {
    void getALYunAddress(ALiYunAddressBean mALiYunAddressBean,int STSIsretry,String STSError);
}
