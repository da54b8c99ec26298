/*
 * Sends ids to detectMyUpvote with authorization and token headers and reports to a BaseResultImpl
 * after switching to the main thread. Code "0" is reported through result(0, null, msg), other
 * codes through error(code, msg), and any failure through error(-1) with a fixed message. When the
 * reply body is empty, neither callback is called.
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class DetectMyUpvoteRePter {
    /**
     * Shared by every response on this instance; only code and msg are written.
     */
    private String msg,code,data;
    private BaseResultImpl baseResult;

    public DetectMyUpvoteRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * Returns immediately; the outcome is delivered later through baseResult.
     */
    public void upDetectMyUpvoteMsg(String aut,String token,String ids) {
        List<HeaderBean> headerlist = new ArrayList<>();

        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);

        headerlist.add(headerBean);
        headerlist.add(headerBean1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerlist);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.detectMyUpvote(ids)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request has no response code, so -1 is reported. The message shown is fixed.
                        baseResult.error(-1,"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            // When the body is empty, no parsing happens and no callback is
                            // called.
                            if (!TextUtils.isEmpty(string)){
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // The check is on the literal text "0", so a code such as "00" is
                                // treated as an error.
                                if (code.equals("0")){
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Both catches call onError directly, so a body that cannot be read or
                            // is malformed looks the same to the caller as a failed request.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }

                    }
                });
    }
}
