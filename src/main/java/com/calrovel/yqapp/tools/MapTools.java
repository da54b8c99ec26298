/*
 * Opens turn-by-turn directions in Baidu Maps or Amap by building each app's URI scheme and
 * starting an ACTION_VIEW intent aimed at that app's package.
 */
package com.calrovel.yqapp.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 调起第三方地图导航
 */
public class MapTools {

    /**
     * 百度地图路线规划
     * @param latlng 终点 "纬度,经度"（百度坐标）
     * @param name   终点名称
     * @param mode   出行方式：walking、driving、transit、riding
     */
    public static void openBaiDuMap(Activity activity, String latlng, String name, String mode) {
        // latlng, name and mode are put into the URI as they are, so they must not contain URI
        // delimiters such as &, | or #.
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latlng
                + "|name:" + name + "&coord_type=bd09ll&mode=" + mode);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Fixing the package keeps other apps from handling the intent; if Baidu Maps is missing,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
    }

    /**
     * 高德地图导航
     * @param pkg   高德地图包名
     * @param name  终点名称
     * @param dev   是否偏移(0:lat、lon已是高德坐标, 1:需要国测加密)
     * @param style 导航方式
     */
    public static void openGaoDeMap(Activity activity, String pkg, String name, String lat, String lng, String dev, String style) {
        // The app's own label is sent as sourceApplication.
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + appName + "&poiname=" + name
                + "&lat=" + lat + "&lon=" + lng + "&dev=" + dev + "&style=" + style);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package comes from the caller, and the same ActivityNotFoundException applies if it
        // is not installed.
        intent.setPackage(pkg);
        activity.startActivity(intent);
    }
}
