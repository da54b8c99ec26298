/*
 * Checks the storage and camera permissions one at a time. It asks the system for the first one
 * that is missing and shows a toast. The caller gets true only when both are already granted.
 */
package com.calrovel.yqapp.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class CheckPermissionTool {

    /**
     * 检查资源访问权限（存储、相机），缺少时发起请求
     * @return 两项权限都已授予时返回true
     */
    public static boolean checkCameraPermission(@NonNull Activity activity, @IntRange(from = 0) int requestCode) {

        boolean granted = false;
        // Storage is checked first, so camera is requested only on a later call, once storage is
        // granted. While a request is pending this returns false, and the answer comes back
        // through the activity's permission callback with the same requestCode.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            Toast.makeText(activity, "请打开存储权限", Toast.LENGTH_LONG).show();
        }
        else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},requestCode);
            Toast.makeText(activity, "请打开相机权限", Toast.LENGTH_LONG).show();
        }
        else {
            granted = true;
        }
        return granted;
    }
}
