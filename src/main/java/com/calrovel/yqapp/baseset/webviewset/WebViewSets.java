/*
 * Applies a fixed WebView configuration to a WebSettings object supplied by the caller, together
 * with the Context used for storage paths and network checks. webSettingSet sets zoom, viewport,
 * file and content access, encoding, DOM storage and form saving. cacheMethod picks the default
 * cache mode. cacheNotIntent instead picks the cache mode from connectivity and points the app
 * cache and database storage at private app directories.
 */
package com.calrovel.yqapp.baseset.webviewset;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.calrovel.yqapp.utils.NetworkConnectUtil;

public class WebViewSets {
    private WebSettings webSetting;
    private Context context;
    /**
     * Appended to the absolute path of getFilesDir(), giving "<filesDir>/yiqiapp" as the app cache
     * directory.
     */
    private static String APP_CACAHE_DIRNAME = "/yiqiapp";
    private static final String TAG = "WebViewSets";

    public WebViewSets(Context context, WebSettings webSetting) {
        this.context = context;
        this.webSetting = webSetting;
    }

    public void webSettingSet() {
        webSetting.setNeedInitialFocus(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowContentAccess(true);
        webSetting.setUseWideViewPort(true);    //将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setSupportZoom(true); //设置此属性，可任意比例缩放。大视图模式
        webSetting.setBuiltInZoomControls(true); //内置缩放控件。若为false，则该WebView不可缩放
        // Zoom by gesture stays enabled through the built-in controls, while their on-screen
        // buttons are hidden.
        webSetting.setDisplayZoomControls(false); //隐藏原生控件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setAllowFileAccess(true); //设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSetting.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8"); // 设置编码格式
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setSaveFormData(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

    }

    /**
     * 使用默认缓存模式
     */
    public void cacheMethod(){
        //根据cache-control决定是否从网络上取数据。
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

    }


    /**
     * HTML 缓存本地
     * 根据 webView.settings缓存方法
     *网络情况处理缓存
     */
    public void cacheNotIntent() {


        // Connectivity is checked once, at call time. If the network changes later, the chosen
        // mode stays until this method is called again.
        if (NetworkConnectUtil.isNetWorkCon(context)){
            webSetting .setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据
        }else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//没网，则从本地获取，即离线加载
        }
        //缓存
        webSetting.setDatabaseEnabled(true);//开启 database storage API 功能
        String cacheDirPath = context.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webSetting.setAppCachePath(cacheDirPath);  //设置Application Caches 缓存目录


        //使用context.getDir获取一个私有目录作为数据库路径
        String dbPath = context.getDir("webviewdatabase", Context.MODE_PRIVATE).getPath();

        webSetting.setDatabasePath(dbPath);


        Log.e(TAG, "dbPath=="+dbPath);

    }
}
