/*
 * Callback that delivers an ALiYunMsgbean alongside an int status code and a raw result string.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ALiYunMsgbean;

public interface AlYunMsgImpl {
    void getALiYunMsg(ALiYunMsgbean aLiYunMsgbean, int statusCode, String ResultData);
}
