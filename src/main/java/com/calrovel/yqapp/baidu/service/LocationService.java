/*
 * Wraps one Baidu LocationClient, which the constructor creates with the options from
 * getDefaultLocationClientOption. Callers register listeners and then call start and stop; the
 * client delivers each fix to the registered listeners. setLocationOption stops the client and
 * swaps in new options, so start must be called again afterwards to resume. The constructor, start
 * and stop hold objLock, while the listener and option methods do not.
 */
package com.calrovel.yqapp.baidu.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装一个 LocationClient，由 AppContext 创建，各页面注册监听后 start/stop
 */
public class LocationService {
    private LocationClient client = null;
    private LocationClientOption mOption, DIYoption;
    private final Object objLock = new Object();

    public LocationService(Context locationContext) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(locationContext);
                // This first call builds mOption and caches it in the field.
                client.setLocOption(getDefaultLocationClientOption());
            }
        }
    }

    /**
     * 注册定位监听
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * 取消定位监听
     */
    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数（定位中时先停止）
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is stopped before the options change and is not restarted here.
        client.stop();
        DIYoption = option;
        client.setLocOption(option);
        return true;
    }

    /**
     * 默认定位参数：高精度、百度经纬度坐标、带地址和位置描述
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // bd09ll is Baidu's latitude/longitude coordinate system, the one the Baidu map SDK
            // draws in.
            mOption.setCoorType("bd09ll");
            // The span is in milliseconds, so a running client asks for a new fix about every
            // three seconds.
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setOpenGps(true);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(false);
            mOption.SetIgnoreCacheException(false);
            mOption.setEnableSimulateGps(false);
        }
        return mOption;
    }

    /**
     * 自定义定位参数，未设置过时为新的默认对象
     */
    public LocationClientOption getOption() {
        // Returns the option last given to setLocationOption; before that, it creates a blank
        // option, keeps it and returns the same one on later calls.
        if (DIYoption == null) {
            DIYoption = new LocationClientOption();
        }
        return DIYoption;
    }

    public void start() {
        synchronized (objLock) {
            client.start();
        }
    }

    public void stop() {
        synchronized (objLock) {
            client.stop();
        }
    }
}
