/*
 * Reverse-geocodes a coordinate with the platform Geocoder and returns the first matching Address,
 * or null.
 */
package com.calrovel.yqapp.baidu;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 坐标转地址
 */
public class BaiduUtils {
    private static final String TAG = "BaiduUtils";

    /**
     * 用系统 Geocoder 反查坐标对应的地址，查不到时返回null
     */
    public Address getAddress(Context context, double lat, double lng) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result. An empty list, a null list or an IOException all end in
            // null, so callers must check the result.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            Log.e(TAG, "getAddress: ", e);
        }
        return null;
    }
}
