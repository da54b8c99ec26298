/*
 * Requests a caller-supplied URL with OkHttp and turns the JSON reply into a call on a
 * BaseResultImpl. getInChildThread wraps the enqueued call in Observable.create: the OkHttp
 * callback parses code, data and message into fields and emits a ResultJsonBean, and the
 * main-thread action then decides success by the code field rather than by the emitted bean. A
 * successful reply passes the pwd value from data as the third argument of result; failures pass
 * the server code, or -1 for transport and parse errors.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import com.calrovel.yqapp.bean.ResultJsonBean;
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

/**
 * 登录接口
 */

public class LoginCodePresenter {
    private BaseResultImpl baseResult;
    private String result;
    private ResultJsonBean resultJsonBean;
    private String code;
    private String data;
    private String msg;

    public LoginCodePresenter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * url is used as given, with no headers or body added, so OkHttp sends a plain GET.
     */
    public void getInChildThread(final String url){
        Observable.create(new Observable.OnSubscribe<ResultJsonBean>() {


            @Override
            public void call(final Subscriber<? super ResultJsonBean> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                final Call call= okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is closed and reported as an error.
                        if (response.isSuccessful()) {
                            result = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                data = jsonObject.getString("data");
                                // The reply's text is under message, not msg; a missing key throws
                                // and is reported through the error action.
                                msg = jsonObject.getString("message");
                                if (code.equals("0") && JsonTool.isJsonObject(data) == true) {
                                    JSONObject jsonObjectUse = new JSONObject(data);
                                    String pwd = jsonObjectUse.getString("pwd");
                                    // Built only on code "0" when data is an object; code "0"
                                    // with other data is reported as an error.
                                    resultJsonBean = new ResultJsonBean(code, pwd,msg);
                                } else if (code.equals("0")) {
                                    subscriber.onError(new JSONException("data is not an object"));
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }
                            // For a code other than "0" no bean is built, so the value emitted is
                            // whatever resultJsonBean held before, null on the first call; the
                            // action below does not use it in that case.
                            subscriber.onNext(resultJsonBean);
                        } else {
                            response.body().close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ResultJsonBean>() {
                    @Override
                    public void call(final ResultJsonBean resultBean) {
                        // On code "0" resultBean holds the pwd parsed from data.
                        if (code.equals("0")) {
                            // Example: code "0" with data {"pwd":"x"} calls result(-1, null, "x");
                            // code "7" with message "m" calls error(7, "m").
                            baseResult.result(-1, null, resultBean.getPwd());
                        }else{
                            // A non-numeric code throws here and reaches the error handler.
                            baseResult.error(Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failures, non-success statuses and JSON errors all arrive here
                        // and are reported with -1.
                        baseResult.error(-1, throwable.getMessage());
                    }
                });

    }
}
