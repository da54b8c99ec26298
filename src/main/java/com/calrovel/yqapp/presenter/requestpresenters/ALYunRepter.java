/*
 * Requests temporary storage access credentials from the backend and hands them, with a status
 * code and message, to the callback given to the constructor. An RxJava observable wraps an
 * asynchronous OkHttp GET, and its callback parses the nested JSON into a credentials bean or
 * null. The subscriber delivers the result on the Android main thread. The fields code and msg are
 * written on the network thread and read in the subscriber, so each emission uses the values set
 * just before it.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.ALiYunMsgbean;
import com.calrovel.yqapp.impl.AlYunMsgImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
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

public class ALYunRepter {

    private static final String TAG = "ALYunRepter";
   private AlYunMsgImpl alYunMsgImpl;
    private ALiYunMsgbean aLiYunMsgbean;
    /**
     * Holds the server's "code" after a parsed 2xx response, the HTTP status for a non-2xx
     * response, or -1 after a network failure.
     */
    private int code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;

    public ALYunRepter(AlYunMsgImpl alYunMsgImpl) {
        this.alYunMsgImpl = alYunMsgImpl;
    }

    /**
     * Returns immediately; the result arrives later through getALiYunMsg on the main thread. A
     * fresh OkHttpClient is built per call, and the token is sent as the "token" header.
     */
    public void getALYunTokenMsg(String token){
        String url = "https://api.lodging.example//lodging/common/oss/assume_role";
        Observable.create(new Observable.OnSubscribe<ALiYunMsgbean>() {
            @Override
            public void call(final Subscriber<? super ALiYunMsgbean> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .addHeader("Content-type", "application/json")
                            .addHeader("equipment", "android")
                            .addHeader("token", token)
                            .url(url)
                            .get()
                            .build();
                Call call = okHttpClient.newCall(request);
                // The callback runs on an OkHttp worker thread. Exactly one onNext is emitted per
                // request, and onCompleted is not called.
                call.enqueue(new Callback() {

                    // Network failures emit no credentials, with code -1 and the failure's message.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        code = -1;
                        msg = e.getMessage();
                        subscriber.onNext(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only 2xx responses are parsed; other statuses emit no credentials, with the
                        // HTTP status as code.
                        if (response.isSuccessful()){
                            String text = response.body().string();
                            // Cleared before parsing so credentials from a previous call are never
                            // re-emitted for a body that fails to parse.
                            aLiYunMsgbean = null;
                            // the body carries temporary credentials, so only the status is logged
                            Log.e(TAG, "onResponse: "+response.code() );
                            try {
                                JSONObject json = new JSONObject(text);
                                // A missing key throws partway through. Fields set before it keep
                                // this response's values, and the rest keep the previous call's.
                                code = json.getInt("code");
                                msg = json.getString("msg");
                                data = json.getString("data");

                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject json1 = new JSONObject(data);
                                    // The "Credentials" value is read as a string and parsed again
                                    // as an object. All four keys must be present; for example,
                                    // one without "Expiration" throws, and a null bean is emitted.
                                    String Credentials = json1.getString("Credentials");
                                    JSONObject json2 = new JSONObject(Credentials);
                                    String AccessKeySecret = json2.getString("AccessKeySecret");
                                    String AccessKeyId = json2.getString("AccessKeyId");
                                    String Expiration = json2.getString("Expiration");
                                    String SecurityToken = json2.getString("SecurityToken");

                                    // Arguments are positional, so their order must match the bean
                                    // constructor: secret, id, expiration, token.
                                    aLiYunMsgbean = new ALiYunMsgbean(AccessKeySecret,AccessKeyId,Expiration,SecurityToken);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Emitted even when parsing failed, so the callback may receive null.
                            subscriber.onNext(aLiYunMsgbean);
                        } else {
                            // Status code and message are read from the response line, which stays
                            // available after the body is closed.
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
                .subscribe(new Action1<ALiYunMsgbean>() {
                @Override
                public void call(ALiYunMsgbean aLiYunMsgbean) {
                    // code and msg are fields set on the network thread before emission, so they
                    // hold the values of the most recent response or failure.
                    alYunMsgImpl.getALiYunMsg(aLiYunMsgbean,code,msg);
                }
            }, new Action1<Throwable>() {
                // Errors on the stream are dropped, and the callback is not invoked for them.
                @Override
                public void call(Throwable throwable) {
                }
            });

    }
}
