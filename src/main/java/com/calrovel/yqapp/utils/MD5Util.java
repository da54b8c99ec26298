/*
 * Builds request signatures and encoded login strings. Map entries become a URL-encoded query,
 * whose MD5 hex digest is trimmed into a signature, and Base64 helpers wrap or unwrap text. The
 * login helpers combine digests, random numbers and Base64.
 */
package com.calrovel.yqapp.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 签名验证工具类
 */

public class MD5Util {

    public static String getAuthorization(Map<String,String> array){
        // The signature is the uppercase MD5 of the query plus a fixed access_token pair. Its
        // first three characters are dropped, which leaves 29 hex characters.
        String reString = httpBuildQuery(array)+"&access_token=ACCESS_TOKEN_PLACEHOLDER";
        String sign = getMD5(reString).toUpperCase();
        sign = sign.substring(3, sign.length());
        return sign;
    }

    public static String httpBuildQuery(Map<String,String> params){
        String reString="";
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            reString = reString + key + "=" + value + "&";
        }
        // Drops the trailing ampersand; an empty map makes substring throw
        // StringIndexOutOfBoundsException.
        reString = reString.substring(0, reString.length() - 1);
        try {
            reString = URLEncoder.encode(reString, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Encoding also escapes the separators, so they are put back: {a: "x y"} becomes a%3Dx+y
        // and then a=x+y.
        reString = reString.replace("%3D", "=");
        reString = reString.replace("%26", "&");
        return reString;

    }

    //获取md5加密的十六进制字符串
    public static String getMD5(String str) {
        String sign = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            BigInteger bi = new BigInteger(1, md.digest());
            // Zero-padding keeps the string at 32 hex characters even when the digest starts with
            // zero bytes; on any exception null is returned.
            sign = String.format("%032x", bi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }


    public static String getLoginMD5(String phone,String VerificationCode){
        String phoneMd5 = getMD5(phone);
        String toMd5 = getMD5(new Random(100)+"");
        String head =toMd5.substring(0,3);
        String end = "";
        int i;
        String codeStr = "";
        for ( i = 0;i<VerificationCode.length();i++) {
            String substring = VerificationCode.substring(i, 1+i);
            // Each code character is paired with the phone digest character at the same index, so
            // a code longer than 32 characters throws.
            String md5sub = phoneMd5.substring(i, 1+i);
            // 逐字符与手机号md5做异或
            for (int j = 0;j<substring.length();j++){
                // Example: '1' (49) XOR 'a' (97) is 80, which is appended to end as hex 50.
                codeStr = String.valueOf(substring.charAt(j) ^ md5sub.charAt(j));
            }
            int code = Integer.parseInt(codeStr);
            Log.e("----------------","");
            end += Integer.toHexString(code);
        }
        return getBase64String(head+"."+end);
    }

    /**
     * 加密方法
     */
    public static String getLoginMD5Two(String verificationCode){
        // Math.random()*9+1 lies in [1,10), so the prefix is a six-digit number from 100000 to
        // 999999.
        int send_sms_code = (int)((Math.random()*9+1)*100000);
        return getBase64String(send_sms_code +verificationCode);
    }

    //在min和max之间生成随机数
    public static int getRandom(int max,int min){

        Random random = new Random();
        // Both bounds are inclusive: max 5 and min 3 give nextInt(3)+3, so 3 to 5. A max below min
        // throws IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }


    //获取Base64字符串
    public static String getBase64String(String string) {
        String sign = Base64.encodeToString(string.getBytes(), Base64.DEFAULT);
        return sign;
    }

    //获取64解密字符串
    public static String getBase64Code(String string) {
        String textCode = new String(Base64.decode(string.getBytes(), Base64.DEFAULT));
        return textCode;
    }


}
