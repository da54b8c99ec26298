/*
 * Holds one conversation list entry: uid, nickname, head image url, time, latest message and
 * unread count. All six are strings fixed at construction, so unreadNum must be parsed by whoever
 * needs it as a number.
 */
package com.calrovel.yqapp.bean;

/**
 * 会话列表条目
 */
public class MsgBean {
    private String uid;
    private String nickName;
    private String headUrl;
    private String time;
    private String newMsg;
    private String unreadNum;

    public MsgBean(String uid, String nickName, String headUrl, String time, String newMsg, String unreadNum) {
        this.uid = uid;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.time = time;
        this.newMsg = newMsg;
        this.unreadNum = unreadNum;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTime() {
        return time;
    }

    public String getNewMsg() {
        return newMsg;
    }

    public String getUnreadNum() {
        return unreadNum;
    }
}
