/*
 * Extends BaseImpl, pairing an UpImgResultMsgBean callback with BaseImpl's retry-and-error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.UpImgResultMsgBean;

/**
 * 头像上传返回实现
 */

public interface SingleimgResultImpl extends BaseImpl{
    void getSingleimgResult(UpImgResultMsgBean mUpImgResultMsgBean);
}
