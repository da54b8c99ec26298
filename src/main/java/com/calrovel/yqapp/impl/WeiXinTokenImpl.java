/*
 * Callback that delivers a WeiXinBean together with openid and nickname strings.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.WeiXinBean;

public interface WeiXinTokenImpl {
    void getWeiXinToken(WeiXinBean mWeiXinBean, String openid, String nickname);
}
