/*
 * Fetches a storage bucket name and object prefix from a configuration endpoint and passes them,
 * with a status code and message, to the callback given to the constructor. An RxJava observable
 * wraps an asynchronous OkHttp GET, and the OkHttp callback parses the JSON and emits a bean or
 * null. The subscriber then delivers that value on the Android main thread. The fields code and
 * msg are shared between the network callback and the subscriber, so each emission is paired with
 * the values written just before it.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.ALiYunAddressBean;
import com.calrovel.yqapp.impl.ALYunAddressImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ALYunAddressRepter {
    private static final String TAG = "ALYunAddressRepter";
    private ALYunAddressImpl alYunAddressImpl;
    private ALiYunAddressBean aLiYunAddressBean;
    /**
     * Holds the server's "code" on a parsed 2xx response, the HTTP status on a non-2xx response,
     * or -1 on a network failure.
     */
    private int code;
    private String msg;
    private String data;
    public ALYunAddressRepter(ALYunAddressImpl alYunAddressImpl) {
        this.alYunAddressImpl = alYunAddressImpl;
    }

    /**
     * Returns at once; the result arrives later through getALYunAddress. Each call builds its own
     * OkHttpClient and sends the token as the "token" header.
     */
    public void getALYunAddressMsg(String token){
        String alYunAddressUrl = "https://api.lodging.example//lodging/common/oss/share_video/config";
        Observable.create(new Observable.OnSubscribe<ALiYunAddressBean>() {
            @Override
            public void call(final Subscriber<? super ALiYunAddressBean> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .url(alYunAddressUrl)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue runs the callback on an OkHttp worker thread. The subscriber only ever
                // gets a single onNext, never onCompleted.
                call.enqueue(new Callback() {

                    // A failed request emits no address, with code -1 and the failure's message.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        code = -1;
                        msg = e.getMessage();
                        subscriber.onNext(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx responses emit no address, with the HTTP status as code.
                        if (response.isSuccessful()){
                            String text = response.body().string();
                            Log.e(TAG, "onResponse: "+text );
                            // Reset before parsing, so a bean from an earlier call is not emitted
                            // again when this body fails to parse.
                            aLiYunAddressBean = null;
                            try {
                                JSONObject json = new JSONObject(text);
                                // getInt and getString throw when a key is missing. Fields
                                // assigned before the failing key hold this response's values, and
                                // later ones keep the previous call's values.
                                code = json.getInt("code");
                                msg = json.getString("msg");
                                data = json.getString("data");
                                // A "data" value that is not an object leaves the bean null, while
                                // code and msg still carry the server's answer.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject json2 = new JSONObject(data);
                                    String bucket = json2.getString("bucket");
                                    String objectPrefix = json2.getString("objectPrefix");
                                    aLiYunAddressBean = new ALiYunAddressBean(bucket,objectPrefix);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Emitted even when the JSON failed to parse or data was not an
                            // object; the bean is then null.
                            subscriber.onNext(aLiYunAddressBean);
                        } else {
                            // The status code and message come from the response line, so they
                            // stay readable after the body is closed.
                            response.close();
                            code = response.code();
                            msg = response.message();
                            subscriber.onNext(null);
                        }


                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ALiYunAddressBean>() {
                    @Override
                    public void call(ALiYunAddressBean aLiYunAddressBean) {
                        // code and msg are instance fields written on the network thread, so they
                        // reflect whatever the last response or failure set.
                        alYunAddressImpl.getALYunAddress(aLiYunAddressBean,code,msg);
                    }
                }, new Action1<Throwable>() {
                    // Stream errors end here without reaching the callback.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
