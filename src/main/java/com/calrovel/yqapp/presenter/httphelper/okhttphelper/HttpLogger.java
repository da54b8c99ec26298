/*
 * Forwards each line produced by the OkHttp logging interceptor to Logcat at debug level, under
 * the HttpLogger tag.
 */
package com.calrovel.yqapp.presenter.httphelper.okhttphelper;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志输出
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "HttpLogger";

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }
}
