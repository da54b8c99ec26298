/*
 * Reads the installed app's version name through PackageManager.
 */
package com.calrovel.yqapp.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 本地apk版本信息
 */
public class ApkVersionTool {
    private static final String TAG = "ApkVersionTool";

    /**
     * 当前apk的版本名，形如 "1.2.3"
     */
    public static String getVerCodes(Context context) {
        // Stays "" if the package lookup throws; flag 0 asks for no extra package data.
        String versionName = "";
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVerCodes: ", e);
        }
        return versionName;
    }
}
