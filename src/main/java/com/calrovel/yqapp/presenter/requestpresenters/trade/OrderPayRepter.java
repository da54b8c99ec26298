/*
 * Requests payment for an order with the given payMethod and hands the server's code, msg and
 * pay_return to a ZFBPayInfoImpl listener. orderPayRe sends authorization and token headers
 * through a RetrofitUtils client and calls PurseRequestDataServer.orderPay, subscribing on the io
 * scheduler and observing on the main thread. Each parsed reply reaches getZfbPayInfo, whatever
 * its code, so the listener must check the code itself. Transport, read or parse failures report
 * "-1", the exception message, and an empty pay_return.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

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

/**
 * 订单支付：payMethod 1 微信，2 支付宝，3 银联；返回的 pay_return 交给支付工具
 */
public class OrderPayRepter {
    private static final String TAG = "OrderPayRepter";
    private ZFBPayInfoImpl zfbPayInfo;
    /**
     * Kept as strings and overwritten by each reply; code is read with getString, so the listener
     * compares text, for example "0", not an int.
     */
    private String code, msg, data, pay_return;

    public OrderPayRepter(ZFBPayInfoImpl zfbPayInfo) {
        this.zfbPayInfo = zfbPayInfo;
    }

    public void orderPayRe(String aut, String token, String orderId, String payMethod) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        // A fresh client is built per call so that it carries this call's headers.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer requestDataServer = retrofit.create(PurseRequestDataServer.class);
        requestDataServer.orderPay(orderId, payMethod)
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
                        Log.e(TAG, "onError: " + e.getMessage());
                        // An empty third argument tells the listener that there is nothing to hand
                        // to the payment tool.
                        zfbPayInfo.getZfbPayInfo("-1", e.getMessage(), "");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Log.e(TAG, "onNext: " + string);
                            // An empty body ends handling here, and no callback is made for it.
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // data is read as text so that it can be tested before a second
                                // parse; a missing data key throws JSONException and goes to
                                // onError.
                                data = jsonObject.getString("data");
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // If data is an object without pay_return, getString throws,
                                    // and the whole reply is reported as "-1" rather than with the
                                    // server's code.
                                    pay_return = jsonObject1.getString("pay_return");
                                } else {
                                    // When data is not an object, for example an empty string, the
                                    // server's code and msg are still delivered with an empty
                                    // pay_return.
                                    pay_return = "";
                                }
                                zfbPayInfo.getZfbPayInfo(code, msg, pay_return);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Read failures reuse onError, so they are reported with the same "-1"
                            // and empty pay_return as network failures.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
