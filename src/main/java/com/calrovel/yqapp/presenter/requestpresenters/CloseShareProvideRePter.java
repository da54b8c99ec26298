/*
 * Sends a close request for one provided item, identified by id, and reports the outcome to a
 * BaseResultImpl. The call runs on an IO thread and is observed on the main thread. A code of "0"
 * maps to result, any other code maps to error with that code, and transport or parse failures map
 * to error(-1, message).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 关闭我的提供
 */
public class CloseShareProvideRePter {
    private static final String TAG = "CloseShareProvideRePter";
    private String code;
    private String msg;
    private BaseResultImpl baseResult;

    public CloseShareProvideRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void closeShareProvide(String token, String id) {
        // The token is sent as a "token" header on the Retrofit client built for this call, not as
        // a request parameter.
        List<HeaderBean> headerList = new ArrayList<HeaderBean>();
        HeaderBean tokenHB = new HeaderBean("token", token);
        headerList.add(tokenHB);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerList);
        RequestDataServer rds = retrofit.create(RequestDataServer.class);

        // The Observable is cold, so nothing is sent until subscribe is called below.
        Observable<ResponseBody> closeShareProvideRe = rds.closeShareProvide(id);
        closeShareProvideRe.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        // An empty body produces no callback at all, so the caller hears nothing
                        // in that case.
                        try {
                            String jsonResponse = response.string();
                            if (!TextUtils.isEmpty(jsonResponse)) {
                                JSONObject jsonObject = new JSONObject(jsonResponse);
                                // getString also accepts a numeric code. For example,
                                // {"code":0,"msg":"ok"} gives "0" and result(0, null, "ok"), while
                                // {"code":12,"msg":"x"} gives error(12, "x").
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Read and parse failures go through onError, so they are logged and
                            // reach the caller as error(-1, message), just like network failures.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
