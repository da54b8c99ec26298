/*
 * Holds the logged-in user's data in static fields that the whole app shares; UserMsgData fills
 * them from storage and updates them on save.
 */
package com.calrovel.yqapp.basedata;

/**
 * 当前登录用户信息（由 UserMsgData 读取和保存）
 */
public class UserProfile {
    public static String token;                 //登录token，""表示未登录
    public static String userName;              //手机号
    public static String userPwd;
    public static String email = "";
    public static String wx = "";
    public static String qq = "";
    public static String ryToken;               //融云token
    public static boolean isShowRedPacket = true;   //首页红包弹窗是否还未显示过
}
