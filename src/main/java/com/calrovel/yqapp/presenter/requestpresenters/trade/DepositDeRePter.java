/*
 * Requests the available_deposit endpoint for one supplier id and passes the outcome to a
 * DepositDeImpl view. getDepositDeRequest wraps an OkHttp GET in an RxJava Observable that is
 * subscribed on the io scheduler and observed on the main thread. The response envelope becomes a
 * DepositDeBean when code is "0", and every other outcome gives the view null.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.util.Log;

import com.calrovel.yqapp.bean.DepositDeBean;
import com.calrovel.yqapp.impl.DepositDeImpl;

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

public class DepositDeRePter {
    private DepositDeImpl depositDeImpl;
    private static final String TAG = "DepositDeRePter";
    /**
     * Envelope fields of the latest response, written on OkHttp's callback thread.
     */
    private String code;
    private String msg;
    private String data;

    public DepositDeRePter(DepositDeImpl depositDeImpl) {
        this.depositDeImpl = depositDeImpl;
    }

    /**
     * The method returns at once. The view hears back only through getDepositDeMsg, with either a
     * bean or null.
     */
    public void getDepositDeRequest(String aut, final String token, String id) {
        // id is appended without encoding, so it must already be valid inside a query string, such
        // as a plain numeric id.
        final String url = "https://api.share-rental.example/api/share/order/available_deposit?supplierId=" + id;
        Observable.create(new Observable.OnSubscribe<DepositDeBean>() {
            @Override
            public void call(final Subscriber<? super DepositDeBean> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(url)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                // As in the order list request, the response is handled on OkHttp's callback
                // thread. Network failures, non-2xx statuses and JSON errors are passed on as
                // errors, which give the view null.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() consumes the body and closes it.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // data is kept as raw text and nothing inside it is parsed here.
                                // Any structure in it is left to the receiver of getDepositDeMsg.
                                DepositDeBean depositDeBean = new DepositDeBean(code, msg, data);
                                // A code other than "0" emits null, the same value the error
                                // handler sends, and its msg is not passed on.
                                if (code.equals("0")) {
                                    subscriber.onNext(depositDeBean);
                                } else {
                                    subscriber.onNext(null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<DepositDeBean>() {
                    @Override
                    public void call(DepositDeBean mdata) {
                        // Runs on the main thread because of observeOn.
                        depositDeImpl.getDepositDeMsg(mdata);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        depositDeImpl.getDepositDeMsg(null);
                    }
                });
    }
}
