/*
 * Answers connectivity questions from the active network reported by ConnectivityManager: whether
 * one is up, what type it is, and the device's IPv4 address. Every check gets that network through
 * getNetworkInfo. It returns false, -1 or an empty string when the context is null or no network
 * is active. The type checks look only at the active network, so a Wi-Fi or mobile link that
 * exists but isn't active counts as not connected. The IP lookup reads Wi-Fi addresses from
 * WifiManager and mobile addresses by walking the network interfaces.
 */
package com.calrovel.yqapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkConnectUtil {
    private static final String TAG = "NetworkConnectUtil";

    // 判断是否有网络连接
    public static boolean isNetWorkCon(Context context) {
        boolean isNet = false;
        if (context != null) {

            NetworkInfo mNetworkInfo = getNetworkInfo(context);
            if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
                // Needs the network to be both connected and available; a connected but
                // unavailable network gives false.
                isNet = mNetworkInfo.isAvailable();
            }

        }
        return isNet;
    }

    public static boolean isWifiConnected(Context context) {
        boolean isConnect = false;
        if (context != null) {
            NetworkInfo mWiFiNetworkInfo = getNetworkInfo(context);
            // Unlike isNetWorkCon, this checks only the type and availability, not isConnected.
            if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isConnect = mWiFiNetworkInfo.isAvailable();
            }
        }
        return isConnect;
    }

    /**
     * 判断VPN网络是否连接
     *
     * @param context
     * @return
     */
    public boolean isVPNConnected(Context context) {
        // Unlike the other checks, this one and isMobileConnected are instance methods, so they
        // need a NetworkConnectUtil object.
        boolean isConnect = false;
        if (context != null) {
            NetworkInfo mVPNNetworkInfo = getNetworkInfo(context);
            if (mVPNNetworkInfo != null && mVPNNetworkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                isConnect = mVPNNetworkInfo.isAvailable();
            }
        }
        return isConnect;
    }

    /**
     * 判断MOBILE网络是否连接
     */
    public boolean isMobileConnected(Context context) {
        boolean isConnect = false;
        if (context != null) {
            NetworkInfo mMobileNetworkInfo = getNetworkInfo(context);
            if (mMobileNetworkInfo != null && mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                isConnect = mMobileNetworkInfo.isAvailable();
            }
        }
        return isConnect;
    }

    // 判断当前网络类型
    public static int getConnectedType(Context context) {
        if (context != null) {
            NetworkInfo mNetworkInfo = getNetworkInfo(context);
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                // The result is a ConnectivityManager TYPE_ constant such as TYPE_WIFI; -1 means
                // no context or no available network.
                return mNetworkInfo.getType();//返回的是网络的类型
            }
        }
        return -1;
    }


    public static String getIPAdress(Context context) {
        if (context != null) {
            NetworkInfo info = getNetworkInfo(context);
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    //当前使用移动网络
                    try {
                        // Returns the first non-loopback IPv4 address found across all interfaces
                        // in enumeration order, not only on the mobile one.
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                             en.hasMoreElements(); ) {
                            NetworkInterface nif = en.nextElement();
                            for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                                InetAddress ip = inet.nextElement();
                                if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                                    Log.e(TAG, "===============MOBILE======" + ip.getHostAddress());
                                    return ip.getHostAddress();
                                }
                            }
                        }
                    } catch (SocketException e) {
                        // On SocketException the method falls through and returns an empty string.
                        e.printStackTrace();
                    }
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    //当前wifi已连接
                    WifiManager wiifManager =
                            (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wiifManager.getConnectionInfo();
                    Log.e(TAG, "======wifi=========" + intIP2StringIP(wifiInfo.getIpAddress()));
                    return intIP2StringIP(wifiInfo.getIpAddress());
                }
            }
        }
        // This is also reached for network types other than mobile and Wi-Fi.
        return "";
    }


    public static NetworkInfo getNetworkInfo(Context context) {
        // A null context throws NullPointerException here, so the callers check it first.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // mNetworkInfo 获取当前连接的网络的相关信息（如：类型、状态等），网络连接不可用时为null
        return mConnectivityManager.getActiveNetworkInfo();
    }

    /**
     * 将ip的整数形式转换成ip形式
     *
     * @param ipInt
     * @return
     */
    public static String intIP2StringIP(int ipInt) {
        // The int holds the first octet in its lowest byte: 0x0101A8C0 becomes 192.168.1.1.
        // Masking with 0xFF after each shift drops sign-extended bits.
        return (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "."
                + ((ipInt >> 16) & 0xFF) + "." + (ipInt >> 24 & 0xFF);
    }


}
