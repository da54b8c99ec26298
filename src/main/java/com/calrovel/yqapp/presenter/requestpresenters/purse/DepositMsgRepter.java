/*
 * Requests the deposit summary through the Retrofit purse service and reports it to a
 * BalanceMsgImpl listener. The call runs on an IO thread and is observed on the main thread.
 * There, the data.detail object of the JSON body supplies total, used and remaining deposit
 * strings for a three-argument BalanceBean. For every non-empty body that parses, the bean goes to
 * the listener first and the numeric code with msg second. Failures deliver only a null bean.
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

public class DepositMsgRepter {

    private BalanceMsgImpl balanceMsg;
    private String code, msg, data;
    /**
     * Rebuilt or reset on each response, so it always reflects the latest body.
     */
    private BalanceBean balanceBean;

    public DepositMsgRepter(BalanceMsgImpl balanceMsg) {
        this.balanceMsg = balanceMsg;
    }

    /**
     * aut and token are sent as the authorization and token headers; the deposit endpoint takes no
     * other arguments.
     */
    public void getDepositMsg(String aut, String token) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        // A Retrofit client is obtained for this header list on each call.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer requestDataServer = retrofit.create(PurseRequestDataServer.class);
        requestDataServer.depositMsg()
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
                        // Network, read and parse failures all end here with a null bean and no
                        // code or message.
                        balanceMsg.getBalanceMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Log.e("MyPurseMsgRePter", "onNext: " + string);
                            if (!TextUtils.isEmpty(string)) {
                                JSONObject jsonObject = new JSONObject(string);
                                // Missing code, msg or data throws JSONException and ends in
                                // onError.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                balanceBean = null;
                                // Example: data
                                // {"detail":{"total_deposit":"100","use_deposit":"30","surplus_deposit":"70"}}
                                // builds a bean with those three strings; detail and each key are
                                // required once data is an object.
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    String detail = jsonObject1.getString("detail");
                                    JSONObject jsonObject2 = new JSONObject(detail);
                                    String total_deposit = jsonObject2.getString("total_deposit");
                                    String use_deposit = jsonObject2.getString("use_deposit");
                                    String surplus_deposit = jsonObject2.getString("surplus_deposit");
                                    balanceBean = new BalanceBean(total_deposit, use_deposit, surplus_deposit);
                                }
                                // balanceBean is reset above, so when data is not an object null
                                // is delivered.
                                balanceMsg.getBalanceMsg(balanceBean);
                                // Runs for every code, including "0", and after the bean is
                                // delivered; a code that is not an integer makes parseInt throw
                                // NumberFormatException, which these catch blocks do not handle.
                                balanceMsg.getBaseImpl(Integer.parseInt(code), msg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Failures are forwarded to onError so the listener receives the same
                            // null it gets for a failed request.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
