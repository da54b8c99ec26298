/*
 * Sends a deposit request for the given money and type through the Retrofit purse service and
 * reports the outcome to a ZFBPayInfoImpl listener. The request runs on an IO thread and its
 * result is observed on the Android main thread. There the body is parsed as JSON into code, msg
 * and the pay_return string nested inside data. The parsed values are kept in instance fields, so
 * after a call they hold the last response this presenter handled.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.ZFBPayInfoImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.PurseRequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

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

public class DepositAddRePter {

    private ZFBPayInfoImpl zfbPayInfo;
    /**
     * Values from the most recent response; pay_return is data.pay_return, or empty when data is
     * not a JSON object.
     */
    private String code, msg, data, pay_return;

    public DepositAddRePter(ZFBPayInfoImpl zfbPayInfo) {
        this.zfbPayInfo = zfbPayInfo;
    }

    /**
     * aut and token become the authorization and token headers of the request; money and type go
     * straight to depositAdd.
     */
    public void depositAddRequest(String aut, String token, String money, String type) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        // A Retrofit client is obtained for this two-header list on every call, and the service
        // interface is created from it.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer requestDataServer = retrofit.create(PurseRequestDataServer.class);
        requestDataServer.depositAdd(money, type)
                .subscribeOn(Schedulers.io())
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
                        // Failures reach the listener with code "-1", the exception message as msg
                        // and an empty pay_return.
                        zfbPayInfo.getZfbPayInfo("-1", e.getMessage(), "");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // ResponseBody.string() reads the whole body once; a read failure
                            // lands in the IOException branch below.
                            String string = responseBody.string();
                            Log.e("MyPurseMsgRePter", "onNext: " + string);
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                // getString throws JSONException when code, msg or data is absent,
                                // which sends the response to onError instead of the listener.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Example: data {"pay_return":"abc"} sets pay_return to "abc",
                                // while data "" or an array leaves it empty; an object without
                                // pay_return throws and goes to onError.
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    pay_return = jsonObject1.getString("pay_return");
                                } else {
                                    pay_return = "";
                                }
                                // The callback runs here only when the body is non-empty and
                                // parsed without a JSONException; a parse failure or a network
                                // error reaches it through onError with code "-1", and an empty
                                // body delivers nothing.
                                zfbPayInfo.getZfbPayInfo(code, msg, pay_return);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Calling onError directly gives read and parse failures the same
                            // listener call as a failed request.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
