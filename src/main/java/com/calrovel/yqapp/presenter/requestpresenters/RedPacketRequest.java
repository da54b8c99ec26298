/*
 * Asks an event endpoint for a red-envelope link, putting the token in the query string, using a
 * bare OkHttp GET wrapped in an Observable. The response's integer code, message and data are
 * stored in fields. When data is an object, its h5_url and is_show become a RedPacketBean. The
 * subscriber passes the bean together with the stored code to RedpacketMsgImpl on the main thread,
 * while failures pass null and -1.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.RedPacketBean;
import com.calrovel.yqapp.impl.RedpacketMsgImpl;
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

public class RedPacketRequest {
    /**
     * Receives every outcome through getRedPacketMsg.
     */
    public RedpacketMsgImpl redpacketMsgImpl;
    /**
     * Defaults to 0 on a new instance and keeps its last value between calls. It is read in the
     * subscriber instead of travelling through the stream.
     */
    private int code;
    private String msg;
    private String data;
    private RedPacketBean  redPacketBean;
    private final String TAG="RedPacketRequest";
    public RedPacketRequest(RedpacketMsgImpl redpacketMsgImpl) {
        this.redpacketMsgImpl=redpacketMsgImpl;
    }
    public void RedPacketRe(String token){
       // The token is appended as the x parameter without encoding, and the URL is used exactly as
       // built.
       final String url="https://event.stayshare.example//activity/h5/redenvelope/new/link?x="+token;
        Observable.create(new Observable.OnSubscribe<RedPacketBean>() {
            @Override
            public void call(final Subscriber<? super RedPacketBean> subscriber) {
                // A new client is built for each call, and the request carries no headers.
                OkHttpClient client=new OkHttpClient();
                Request request=new Request.Builder()
                        .url(url)
                        .build();
                Call  call=client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A failed request or non-2xx status is passed on as an error, which
                        // gives getRedPacketMsg a null bean and code -1. After a JSON error the
                        // bean parsed so far, or null, is emitted with the code read.
                        if (response.isSuccessful()){
                            String responseData=response.body().string();
                            Log.e(TAG, "onResponse: "+responseData );
                            try {
                                JSONObject jsonObject=new JSONObject(responseData);
                                // If the body is not JSON or lacks "code", code keeps the earlier
                                // call's value, or 0 on a fresh instance. That value is reported
                                // together with a null bean.
                                code=jsonObject.getInt("code");
                                msg=jsonObject.getString("message");
                                data=jsonObject.getString("data");
                                // redPacketBean is a field that is set only when "data" is a JSON
                                // object, so otherwise null is emitted.
                                redPacketBean=null;
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1=new JSONObject(data);
                                   // A missing h5_url or is_show throws before the bean is built,
                                   // so null is emitted.
                                   String h5_url=jsonObject1.getString("h5_url");
                                   boolean is_show=jsonObject1.getBoolean("is_show");
                                    redPacketBean=new RedPacketBean(h5_url,is_show);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try, so a JSON error still produces exactly one
                            // emission.
                            subscriber.onNext(redPacketBean);
                        } else {
                            response.close();
                            // The body is closed because it is never read on this path.
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RedPacketBean>() {
                    @Override
                    public void call(RedPacketBean redPacketBean) {
                        // The code comes from the field last written in onResponse, not from the
                        // emitted value.
                        redpacketMsgImpl.getRedPacketMsg(redPacketBean,code);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error, including a non-2xx status, reports -1 with no bean.
                        redpacketMsgImpl.getRedPacketMsg(null,-1);
                    }
                });
    }
}
