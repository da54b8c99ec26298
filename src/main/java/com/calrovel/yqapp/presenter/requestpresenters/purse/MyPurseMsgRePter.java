/*
 * Requests the wallet's balance details through the Retrofit purse service and passes a five-field
 * BalanceBean to a BalanceMsgImpl listener. The request runs on an IO thread and is observed on
 * the main thread. There, data.detail supplies the balance, the cash flow and three deposit
 * amounts. Only a response with code "0" delivers the bean; other codes and every failure reaching
 * onError deliver null, and no code or message is forwarded.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.BalanceBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BalanceMsgImpl;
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

public class MyPurseMsgRePter {

    /**
     * Listener that receives the parsed bean or null; getBaseImpl is never called by this class.
     */
    private BalanceMsgImpl balanceMsgImpl;
    private String code, msg, data;
    /**
     * Reset to null for each response before parsing, so a stale bean is never delivered.
     */
    private BalanceBean balanceBean;


    public MyPurseMsgRePter(BalanceMsgImpl balanceMsg) {
        this.balanceMsgImpl = balanceMsg;
    }

    /**
     * aut and token are sent as the authorization and token headers on a Retrofit client built for
     * this call.
     */
    public void getPurseMsg(String aut, String token) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer requestDataServer = retrofit.create(PurseRequestDataServer.class);
        requestDataServer.purseMsgRe()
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
                        // A failed request, an unreadable body and a parse error all produce null
                        // here, the same value a non-zero code gives.
                        balanceMsgImpl.getBalanceMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Log.e("MyPurseMsgRePter", "onNext: " + string);
                            // An empty body skips parsing and the listener receives no call at
                            // all.
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // A missing code, msg or data key throws JSONException and is
                                // routed to onError.
                                data = jsonObject.getString("data");
                                balanceBean = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // Once data is an object, detail and all five of its keys are
                                    // required; any missing one fails the whole response.
                                    String detail = jsonObject1.getString("detail");
                                    JSONObject jsonObject2 = new JSONObject(detail);
                                    String balance = jsonObject2.getString("balance");
                                    String cash_flow = jsonObject2.getString("cash_flow");
                                    String total_deposit = jsonObject2.getString("total_deposit");
                                    String use_deposit = jsonObject2.getString("use_deposit");
                                    String surplus_deposit = jsonObject2.getString("surplus_deposit");
                                    // Example: detail
                                    // {"balance":"50","cash_flow":"5","total_deposit":"100","use_deposit":"30","surplus_deposit":"70"}
                                    // gives a bean with those strings in this argument order.
                                    balanceBean = new BalanceBean(balance, cash_flow, total_deposit, use_deposit, surplus_deposit);
                                }
                                // A non-zero code yields null even when a bean was parsed; a zero
                                // code with non-object data yields null as well.
                                if (code.equals("0")) {
                                    balanceMsgImpl.getBalanceMsg(balanceBean);
                                } else {
                                    balanceMsgImpl.getBalanceMsg(null);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The failure is sent to onError so the listener gets null just as it
                            // would for a network error.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
