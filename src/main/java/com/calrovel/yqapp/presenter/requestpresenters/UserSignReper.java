/*
 * Sends the check-in (签到) request through a Retrofit service with authorization and token headers
 * and reports the outcome through a BaseResultImpl. The request subscribes on the io scheduler and
 * the reply is handled on the main thread: code "0" calls result with code 0, no data and the
 * server's msg, while any other code calls error with that code and msg. Network errors and read
 * or parse failures reach error with a fixed message.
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

/**
 * 签到
 */

public class UserSignReper {
    /**
     * Receives result or error on the main thread; an empty reply body calls neither.
     */
    private BaseResultImpl baseResult;
    private String data;
    private String msg;
    /**
     * code keeps its last parsed value across calls of userSign and is what onError reports.
     */
    private String code;

    public UserSignReper(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void userSign(String aut, String token) {
        // 表头信息
        List<HeaderBean> heads = new ArrayList<>();
        HeaderBean headerBeanAuth = new HeaderBean("authorization", aut);
        HeaderBean headerBeanToken = new HeaderBean("token", token);
        heads.add(headerBeanAuth);
        heads.add(headerBeanToken);

        // The client carries both headers, in the order they were added to the list.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(heads);
        RequestDataServer server = retrofit.create(RequestDataServer.class);

        Observable<ResponseBody> repos = server.userSign("");
        // 请求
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

                            // An empty body reports nothing to baseResult: neither result nor
                            // error is called.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                // getString throws if code or msg is missing; when only msg is
                                // missing, code already holds this response's value for onError.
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
