package com.calrovel.yqapp.basedata;

/**
 * 发票信息与寄送地址（由 UserMsgData 读取和保存）
 */
public class InvoiceMsgProfile {
    public static String invoiceID;         //发票信息ID，""表示未设置
    public static String invoiceComName;    //单位名称
    public static String invoiceCode;       //纳税人识别号
    public static String invoiceAddress;    //注册地址
    public static String invoicePhone;      //注册电话
    public static String invoiceBank;       //开户银行
    public static String invoiceBankCount;  //银行账号

    public static String inAddressName;     //收件人
    public static String inAddressPhone;    //收件人电话
    public static String inAddressDetails;  //详细地址
    public static String inAddressMsg;      //所在地区
}
