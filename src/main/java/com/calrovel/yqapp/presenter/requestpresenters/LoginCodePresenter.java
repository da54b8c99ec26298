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

    public LoginCodePresenter(BaseResultImpl baseResultImpl1) {
        this.baseResult = baseResultImpl1;
    }

    /**
     * Sends a GET to url and reports the "pwd" field from data on code "0", or an error with the
     * message otherwise.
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
                // The callback runs on OkHttp's thread and writes shared fields that the
                // main-thread subscriber reads later.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response emits nothing, so neither result nor error is called.
                        if (response.isSuccessful()) {
                            result = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                data = jsonObject.getString("data");
                                // This endpoint's message key is "message", not the "msg" the
                                // other presenters read.
                                msg = jsonObject.getString("message");
                                if (JsonTool.isJsonObject(data) == true) {
                                    JSONObject jsonObjectUse = new JSONObject(data);
                                    String pwd = jsonObjectUse.getString("pwd");
                                    // Built only when data is an object; otherwise the bean from
                                    // an earlier call, or null, is emitted.
                                    resultJsonBean = new ResultJsonBean(code, pwd,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            subscriber.onNext(resultJsonBean);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ResultJsonBean>() {
                    @Override
                    public void call(final ResultJsonBean resultBean) {
                        // On code "0" with a non-object data, resultBean may be null and getPwd
                        // throws.
                        if (code.equals("0")) {
                            baseResult.result(-1, null, resultBean.getPwd());
                        }else{
                            // A non-numeric code throws here; a null code from a failed first
                            // parse throws on the line above.
                            baseResult.error(Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }
}
