/*
 * Callback that passes three strings to its implementer: order, sign and sign_type.
 */
package com.calrovel.yqapp.impl;

public interface ZFBPayInfoImpl {
    void getZfbPayInfo(String order, String sign, String sign_type);
}
