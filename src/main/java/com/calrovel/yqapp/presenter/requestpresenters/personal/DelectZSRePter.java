/*
 * Sends the server's delectZS request for one id through a Retrofit service with authorization and
 * token headers and reports through a BaseResultImpl. It subscribes on the io scheduler and
 * handles the reply on the main thread: code "0" calls result(0, null, msg), any other code calls
 * error with that code and msg, and an empty body calls neither. Network, read and JSON failures
 * all go to error with a fixed message and the last known code, or -1 if none has been parsed yet.
 */
package com.calrovel.yqapp.presenter.requestpresenters.personal;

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

public class DelectZSRePter {
    /**
     * Receives result or error on the main thread for each parsed reply.
     */
    private BaseResultImpl baseResult;
    private String data;
    private String msg;
    /**
     * code survives across calls of deZsRequest and is what onError reports.
     */
    private String code;

    public DelectZSRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void deZsRequest(String aut, String token, String id) {
        // 表头信息
        List<HeaderBean> heads = new ArrayList<>();
        HeaderBean headerBeanAuth = new HeaderBean("authorization", aut);
        HeaderBean headerBeanToken = new HeaderBean("token", token);
        heads.add(headerBeanAuth);
        heads.add(headerBeanToken);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(heads);
        RequestDataServer requestDataServer = retrofit.create(RequestDataServer.class);
        // id is passed straight to the service method; no check is made on it here.
        Observable<ResponseBody> repos = requestDataServer.delectZS(id);
        //  为响应式对象设置上下游
        repos.subscribeOn(Schedulers.io())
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
                        // 未收到响应时没有返回码
                        baseResult.error(code == null ? -1 : Integer.parseInt(code), "该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = responseBody.string();

                            // An empty body reports nothing: neither result nor error is called.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                // getString throws if code or msg is missing; when only msg is
                                // missing, code already holds this reply's value for onError.
                                msg = jsonObject.getString("msg");

                                // 校验
                                if (code.equals("0")) {
                                    // Success always passes code 0, null as the data argument, and
                                    // the server's msg.
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }
                        } catch (IOException e) {
                            // IO and JSON failures are printed and reported through onError.
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
