/*
 * Callback that delivers a RedPacketBean together with an int error code.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.RedPacketBean;

public interface RedpacketMsgImpl {
    void getRedPacketMsg(RedPacketBean mRedPacketBean,int errorCode);
}
