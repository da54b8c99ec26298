/*
 * Tells the server that the buyer has returned a shared item for the given order, and reports the
 * outcome to BaseResultImpl. The request carries authorization and token headers, runs on the IO
 * scheduler and is parsed on the main thread. Code 0 sends msg through result, and any other code
 * sends it through error. Transport or JSON failures report -1 with the exception message.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.PurseRequestDataServer;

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
 * 买家归还共享物品
 */
public class BuyerReturnShareRePter {
    private static final String TAG = "BuyerReturnShareRePter";
    private BaseResultImpl baseResult;
    /**
     * Read with getInt and compared as a number; getInt also accepts a numeric string such as "0".
     */
    private int code;
    private String msg;

    public BuyerReturnShareRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * orderId is the only request parameter; aut and token travel as headers.
     */
    public void buyerReturnShare(String aut, String token, String orderId) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        // This call goes through PurseRequestDataServer rather than RequestDataServer.
        PurseRequestDataServer dataServer = retrofit.create(PurseRequestDataServer.class);
        dataServer.buyerReturnShare(orderId)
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
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = responseBody.string();
                            Log.e(TAG, "onNext: " + str);
                            // No empty-body check comes first, so an empty reply fails in the
                            // JSONObject constructor and reaches the listener as error -1.
                            JSONObject jsonObject = new JSONObject(str);
                            code = jsonObject.getInt("code");
                            msg = jsonObject.getString("msg");
                            if (code == 0) {
                                // On success, data is passed as null and the server's msg is the
                                // third argument.
                                baseResult.result(code, null, msg);
                            } else {
                                baseResult.error(code, msg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSON failures take the same path as transport errors, so the
                            // listener sees -1 with the exception message.
                            onError(e);
                        }
                    }
                });
    }
}
