/*
 * Sends a phone-number change request with the new phone and its verification code, and reports
 * the server's answer to a BaseResultImpl callback. The caller's authorization and token values
 * become the two headers handed to RetrofitUtils. The request runs on the IO scheduler and its
 * result arrives on the Android main thread. A code of "0" goes to result(); other codes, and
 * transport or parse failures, go to error().
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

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

public class UpdatePhoneRePter {

    private static final String TAG = "UpdatePhoneRePter";
    /**
     * Written by onNext on each response, so they hold the values of the most recent response seen
     * by this instance.
     */
    private String code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;


    public UpdatePhoneRePter(BaseResultImpl baseResult){
        this.baseResult=baseResult;
    }

    /**
     * aut and token are sent as the authorization and token headers;
     * RetrofitUtils.getRetrofitClient is asked for a client on every call of this method.
     */
    public void updatePhoneRe(String aut, String token, String phone, String verifyCode){
        List<HeaderBean> headerBeanList=new ArrayList<>();
        HeaderBean headerBean1=new HeaderBean("authorization",aut);
        HeaderBean headerBean2=new HeaderBean("token",token);
        headerBeanList.add(headerBean1);
        headerBeanList.add(headerBean2);
        Retrofit retrofit= RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer requestDataServer=retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> updatePhone=requestDataServer.updatePhone(phone, verifyCode);
        // subscribeOn puts the network call on the IO scheduler and observeOn moves the Observer
        // callbacks to the main thread, so result() and error() run there.
        updatePhone.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            // A transport or HTTP failure is reported to the caller through error().
            @Override
            public void onError(Throwable e) {
                baseResult.error(-1, e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body in one go; an IOException here is routed to
                    // onError below and reported as -1.
                    String response=responseBody.string();
                    Log.e(TAG, "获取到的数据=="+response);
                    if (response!=null){
                        // getString throws JSONException when code or msg is missing, which also
                        // ends in error(-1, message).
                        JSONObject jsonObject=new JSONObject(response);
                        code=jsonObject.getString("code");
                        msg=jsonObject.getString("msg");
                        // Codes are compared as text: "0" calls result(0, null, msg), while for
                        // example "1001" calls error(1001, msg).
                        if (code.equals("0")){
                            baseResult.result(Integer.parseInt(code),null,msg);
                        }else {
                            baseResult.error(Integer.parseInt(code),msg);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // onError is invoked as a plain method here, so parse failures take the same
                    // -1 path as network failures.
                    onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }





}
