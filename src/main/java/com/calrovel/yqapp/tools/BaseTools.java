/*
 * Stateless static helpers for checking foreground state, validating phone numbers, masking email
 * addresses and phone numbers, opening the dialer, and checking whether an app's directory exists.
 */
package com.calrovel.yqapp.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用工具：前后台判断、手机号校验、邮箱/手机号打码、拨号、应用是否安装
 */
public class BaseTools {

    /**
     * 判断应用是否已切到后台：本应用进程不处于前台时返回true
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; in that case the loop is skipped and the method
        // returns false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // false is also returned when no process name equals the package name, so that case counts
        // as not in the background.
        return false;
    }

    /**
     * 手机号校验：1开头、第二位3-9的11位数字
     */
    public static boolean isTelPhoneNO(String phone) {
        // The pattern must match the whole string: "13812345678" passes, while "12812345678" fails
        // on the second digit and a 12-digit number fails on length.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 邮箱打码：@前只留首尾各一位，例如 abcdef@qq.com 显示为 a****f@qq.com
     */
    public static String hideEmail(String email) {
        int at = email.indexOf("@");
        // No @ (-1) or an @ at index 0 returns the input unchanged; a null email throws
        // NullPointerException.
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String end = name.length() > 1 ? name.substring(name.length() - 1) : "";
        return name.substring(0, 1) + "****" + end + email.substring(at);
    }

    /**
     * 手机号隐藏中间四位，例如 13812345678 显示为 138****5678
     */
    public static String hidePhoneFour(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Everything from index 7 onward is kept, so a 12-character input keeps its last five
        // characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 打开拨号界面并填入号码
     */
    public static void diallPhone(Activity activity, String phoneNum) {
        // ACTION_DIAL only fills in the dialer and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }

    /**
     * 按包名判断应用是否安装（已安装的应用在 /data/data 下有自己的目录）
     */
    public static boolean isInstallByread(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }
}
