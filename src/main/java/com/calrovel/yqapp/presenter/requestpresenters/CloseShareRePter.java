/*
 * Sends a request for the given id with authorization and token headers and reports the outcome
 * through BaseResultImpl. onNext parses code and msg. Code "0" leads to result with a null
 * payload, and other codes lead to error with the server's msg. Transport failures, and read or
 * parse failures forwarded to onError, report a fixed message. That message carries the stored
 * code, or -1 before any code was stored. code and msg are instance fields kept between calls.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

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

public class CloseShareRePter {
    private String code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;


    public CloseShareRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * aut and token are sent as the "authorization" and "token" headers, and id is the single
     * argument to closeShare.
     */
    public void closeShareRequest(String aut, String token, String id) {
        List<HeaderBean> headerList = new ArrayList<HeaderBean>();
        HeaderBean autHB = new HeaderBean("authorization", aut);
        HeaderBean tokenHB = new HeaderBean("token", token);
        headerList.add(autHB);
        headerList.add(tokenHB);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerList);
        RequestDataServer rds = retrofit.create(RequestDataServer.class);

        Observable<ResponseBody> closeShareRe = rds.closeShare(id);
        closeShareRe.subscribeOn(Schedulers.io())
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

                        // Relies on code from an earlier response; it is null before the first
                        // reply, and -1 is reported then.
                        baseResult.error(code != null ? Integer.parseInt(code) : -1, "该资源不存在");

                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        String jsonResponse = null;
                        try {
                            jsonResponse = response.string();
                            // An empty body is dropped without calling result or error.
                            if (!TextUtils.isEmpty(jsonResponse)) {
                                JSONObject jsonObject = new JSONObject(jsonResponse);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // Example: {"code":"0","msg":"done"} gives result(0, null,
                                // "done"), and {"code":"2","msg":"x"} gives error(2, "x").
                                if (code.equals("0")) {
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }
                        } catch (IOException e) {
                            // Read or parse failures are printed and reported through onError.
                            e.printStackTrace();
                            // Routing through onError gives read and parse failures the same fixed
                            // message as transport errors.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }


                    }
                });
    }
}
