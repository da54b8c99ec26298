/*
 * Persists user, app and invoice settings to three SharedPreferences files and mirrors them into
 * the static fields of UserProfile and InvoiceMsgProfile, where the rest of the app reads them.
 * Each getter loads one group of keys into those fields and uses "" when a key is absent, or true
 * for the red packet flag. Each setter saves with apply, which writes to disk in the background,
 * and then sets the static fields at once. Readers in the same process therefore see a new value
 * without reloading. Invoice details and the mailing address share one file but are read and
 * written separately.
 */
package com.calrovel.yqapp.basedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovel.yqapp.bean.InvoiceAddressBean;
import com.calrovel.yqapp.bean.InvoiceInfoMsgBean;

/**
 * 用户信息的本地保存与读取（SharedPreferences），读取结果放在 UserProfile / InvoiceMsgProfile
 */
public class UserMsgData {
    /**
     * These are the preference file names; renaming one leaves any data already saved under the
     * old name unread.
     */
    private static final String USER_MSG = "user_msg";
    private static final String APP_MSG = "app_msg";
    private static final String INVOICE_MSG = "invoice_msg";

    //读取登录信息
    public static void getUserMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE);
        UserProfile.userName = sp.getString("userName", "");
        // setUserMsg removes this key, so once it has run this reads as "".
        UserProfile.userPwd = sp.getString("userPwd", "");
        // A missing token reads as "", the logged-out state.
        UserProfile.token = sp.getString("token", "");
        UserProfile.email = sp.getString("email", "");
        UserProfile.wx = sp.getString("wx", "");
        UserProfile.qq = sp.getString("qq", "");
        UserProfile.ryToken = sp.getString("ryToken", "");
    }

    //保存登录信息，token为""即退出登录；密码只留在内存，不写入本地（并删去旧版本存下的）
    public static void setUserMsg(Context context, String userName, String userPwd, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE).edit();
        editor.putString("userName", userName);
        // After a process restart, getUserMsg therefore loads "" into UserProfile.userPwd.
        editor.remove("userPwd");
        editor.putString("token", token);
        // apply does not report a write failure; the static fields below are set either way.
        editor.apply();
        UserProfile.userName = userName;
        UserProfile.userPwd = userPwd;
        UserProfile.token = token;
    }

    //保存融云token
    public static void setRongYunToken(Context context, String ryToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE).edit();
        editor.putString("ryToken", ryToken);
        editor.apply();
        UserProfile.ryToken = ryToken;
    }

    //保存邮箱、微信、QQ及融云token
    public static void setUserEmailMsg(Context context, String email, String wx, String qq, String ryToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USER_MSG, Context.MODE_PRIVATE).edit();
        editor.putString("email", email);
        editor.putString("wx", wx);
        editor.putString("qq", qq);
        // This replaces any token saved by setRongYunToken; a null argument removes the key, so a
        // later getUserMsg reads it as "".
        editor.putString("ryToken", ryToken);
        editor.apply();
        UserProfile.email = email;
        UserProfile.wx = wx;
        UserProfile.qq = qq;
        UserProfile.ryToken = ryToken;
    }

    //读取登录信息及应用设置
    public static void getAppMsg(Context context) {
        // Login data and the red packet flag come from separate files, so the order of these two
        // reads does not change the result.
        getUserMsg(context);
        getAppMsgRedPacket(context);
    }

    //读取红包弹窗设置
    public static void getAppMsgRedPacket(Context context) {
        SharedPreferences sp = context.getSharedPreferences(APP_MSG, Context.MODE_PRIVATE);
        // With nothing saved this is true, the same as the field's initial value in UserProfile.
        UserProfile.isShowRedPacket = sp.getBoolean("isShowRedPacket", true);
    }

    //保存红包弹窗设置
    public static void setAppMsgRedPacket(Context context, boolean isShowRedPacket) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_MSG, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isShowRedPacket", isShowRedPacket);
        editor.apply();
        UserProfile.isShowRedPacket = isShowRedPacket;
    }

    //读取发票信息
    public static void getUserInvoiceMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(INVOICE_MSG, Context.MODE_PRIVATE);
        // Each absent key reads as "", so after this call none of these seven fields is null.
        InvoiceMsgProfile.invoiceID = sp.getString("invoiceID", "");
        InvoiceMsgProfile.invoiceComName = sp.getString("invoiceComName", "");
        InvoiceMsgProfile.invoiceCode = sp.getString("invoiceCode", "");
        InvoiceMsgProfile.invoiceAddress = sp.getString("invoiceAddress", "");
        InvoiceMsgProfile.invoicePhone = sp.getString("invoicePhone", "");
        InvoiceMsgProfile.invoiceBank = sp.getString("invoiceBank", "");
        InvoiceMsgProfile.invoiceBankCount = sp.getString("invoiceBankCount", "");
    }

    //保存发票信息
    public static void setUserInvoiceMsg(Context context, InvoiceInfoMsgBean bean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(INVOICE_MSG, Context.MODE_PRIVATE).edit();
        // Bean values are saved as they are; a getter that returns null removes that key rather
        // than storing a value.
        editor.putString("invoiceID", bean.getId());
        editor.putString("invoiceComName", bean.getCompany());
        editor.putString("invoiceCode", bean.getCode());
        editor.putString("invoiceAddress", bean.getReg_address());
        editor.putString("invoicePhone", bean.getReg_phone());
        editor.putString("invoiceBank", bean.getBank());
        editor.putString("invoiceBankCount", bean.getBank_accont());
        editor.apply();
        InvoiceMsgProfile.invoiceID = bean.getId();
        InvoiceMsgProfile.invoiceComName = bean.getCompany();
        InvoiceMsgProfile.invoiceCode = bean.getCode();
        InvoiceMsgProfile.invoiceAddress = bean.getReg_address();
        InvoiceMsgProfile.invoicePhone = bean.getReg_phone();
        InvoiceMsgProfile.invoiceBank = bean.getBank();
        InvoiceMsgProfile.invoiceBankCount = bean.getBank_accont();
    }

    //读取发票寄送地址
    public static void getUserInvoiceAddressMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(INVOICE_MSG, Context.MODE_PRIVATE);
        // Reads the same invoice_msg file as getUserInvoiceMsg, but only the four address keys.
        InvoiceMsgProfile.inAddressName = sp.getString("inAddressName", "");
        InvoiceMsgProfile.inAddressPhone = sp.getString("inAddressPhone", "");
        InvoiceMsgProfile.inAddressDetails = sp.getString("inAddressDetails", "");
        InvoiceMsgProfile.inAddressMsg = sp.getString("inAddressMsg", "");
    }

    //保存发票寄送地址
    public static void setUserInvoiceAddressMsg(Context context, InvoiceAddressBean bean) {
        SharedPreferences.Editor editor = context.getSharedPreferences(INVOICE_MSG, Context.MODE_PRIVATE).edit();
        editor.putString("inAddressName", bean.getAccept_name());
        editor.putString("inAddressPhone", bean.getAccept_phone());
        editor.putString("inAddressDetails", bean.getDetailsaddress());
        // getAddress goes to inAddressMsg and getDetailsaddress to inAddressDetails, so key names
        // and getter names do not pair up by wording.
        editor.putString("inAddressMsg", bean.getAddress());
        editor.apply();
        InvoiceMsgProfile.inAddressName = bean.getAccept_name();
        InvoiceMsgProfile.inAddressPhone = bean.getAccept_phone();
        InvoiceMsgProfile.inAddressDetails = bean.getDetailsaddress();
        InvoiceMsgProfile.inAddressMsg = bean.getAddress();
    }
}
