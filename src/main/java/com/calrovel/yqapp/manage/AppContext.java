/*
 * Runs once when the app process starts. It sets up the WeChat API handle, then the Baidu map SDK
 * and a location service, then the RongIM client with three custom message types, their item
 * providers and a connection listener. The WeChat handle is static, so it can be reached without
 * this Application instance. The location service is an instance field reached through the
 * Application. A static helper finds the name of the process the caller runs in.
 */
package com.calrovel.yqapp.manage;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.calrovel.yqapp.activity.fourfgt.CustomizeImgTextMessage;
import com.calrovel.yqapp.activity.fourfgt.CustomizeSystemMessage;
import com.calrovel.yqapp.activity.fourfgt.CustomizeTextMessage;
import com.calrovel.yqapp.activity.fourfgt.RYImgTextItemProvider;
import com.calrovel.yqapp.activity.fourfgt.RYSystemMsgItemProvider;
import com.calrovel.yqapp.activity.fourfgt.RYTextMsgItemProvider;
import com.calrovel.yqapp.baidu.service.LocationService;
import com.calrovel.yqapp.rymanage.RongYunManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 应用入口：微信注册、百度定位服务、融云初始化
 */
public class AppContext extends Application {
    //微信开放平台 AppID（占位）
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    //微信接口
    public static IWXAPI api;

    //百度定位服务
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        regToWx();

        //百度地图、定位
        SDKInitializer.initialize(getApplicationContext());
        // Built only after SDKInitializer.initialize on the line above, so the map SDK is set up
        // before the location service uses the same application context; keep this order when
        // moving either line.
        locationService = new LocationService(getApplicationContext());

        initRongYun();
    }

    //注册到微信
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    //融云初始化，注册自定义消息、消息模板和连接状态监听
    private void initRongYun() {
        // The message types, templates and listener below are registered only after init, so each
        // one acts on a client that has been set up.
        RongIM.init(this);

        RongIM.registerMessageType(CustomizeImgTextMessage.class);
        RongIM.registerMessageType(CustomizeTextMessage.class);
        RongIM.registerMessageType(CustomizeSystemMessage.class);

        // Templates are registered after the message types, and each provider gets the application
        // context rather than an activity.
        RongIM.registerMessageTemplate(new RYImgTextItemProvider(getApplicationContext()));
        RongIM.registerMessageTemplate(new RYTextMsgItemProvider(getApplicationContext()));
        RongIM.registerMessageTemplate(new RYSystemMsgItemProvider(getApplicationContext()));

        RongIM.setConnectionStatusListener(new RongYunManager.MyConnectionStatusListener());
    }

    /**
     * 获得当前进程的名字，找不到时返回包名
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; in that case, as when no entry has this pid, the
        // package name is returned.
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
