/*
 * Builds the HTTP stack for the app's Retrofit service interfaces: getRetrofitClient asks
 * getOkHttpClient for a client that carries the caller's header list, then adds Gson conversion
 * and RxJava call adapters on a fixed base URL whose path is the root.
 */
package com.calrovel.yqapp.presenter.httphelper.retrofithelper;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.presenter.httphelper.okhttphelper.HttpLogger;
import com.calrovel.yqapp.presenter.httphelper.okhttphelper.OkhttpInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static final String TAG = "RetrofitUtils";
    /**
     * Hold the most recently built instances; every call replaces them, and nothing here reads
     * them back.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * Builds a fresh Retrofit and OkHttpClient on each call, so a changed header list reaches only
     * services created from the newly returned object.
     */
    public static Retrofit getRetrofitClient(List<HeaderBean> mHeaderList) {
        //生成Retrofit对象
        retrofit = new Retrofit.Builder()
                .client(getOkHttpClient(mHeaderList))    //网络请求配置和拦截器
                .addConverterFactory(GsonConverterFactory.create())   //Gson支持
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //Rxjava支持
                .baseUrl("https://api.sharing-platform.example/") //网络请求地址
                .build();
        return retrofit;
    }

    /**
     * OkHttp runs application interceptors before network ones, so the headers added by
     * OkhttpInterceptor are already in place when the logger sees each request actually sent,
     * including retries.
     */
    public static OkHttpClient getOkHttpClient(List<HeaderBean> mHeaderList) {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BASIC logs only request lines and response codes, never request or response bodies.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);  //log打印级别
        //okhttp数据请求设置
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)   // 失败重发
                .connectTimeout(60, TimeUnit.SECONDS)  //连接超时时间
                .readTimeout(100, TimeUnit.SECONDS)   //读写超时时间
                .writeTimeout(100, TimeUnit.SECONDS)   //读写超时时间
                .addNetworkInterceptor(logInterceptor) // 添加打印拦截器
                .addInterceptor(new OkhttpInterceptor(mHeaderList))// 添加Header头的拦截器
                .build();
        return okHttpClient;
    }
}
