/*
 * Asks the server to send a verification code to a phone and reports the outcome to a
 * BaseResultImpl. The Retrofit call carries authorization and token headers, runs on the IO
 * scheduler and calls back on the main thread. The response arrives as a ResultBean: code 0 goes
 * to result and any other code goes to error.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ResultBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SendIdenPter {
    private static final String TAG="SendIdenPter";
    private BaseResultImpl baseResult;
    public SendIdenPter(BaseResultImpl baseResult) {
        this.baseResult=baseResult;
    }

    /**
     * type, phone and iden are forwarded unchanged, and RequestDataServer decides how they enter
     * the request.
     */
    public void sendPhoneIdenRe(String aut, String token, String type, String phone,String iden){
        List<HeaderBean> list=new ArrayList<>();
        HeaderBean headerBean=new HeaderBean("authorization",aut);
        HeaderBean headerBean1=new HeaderBean("token",token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit=RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // subscribeOn runs the call on the IO scheduler, and observeOn delivers every callback on
        // the Android main thread.
        dataServer.sendPhoneIdenData(type,phone,iden)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and HTTP failures are reported as -1 with the exception
                        // message.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        Log.e(TAG, "获取到的数据=="+resultBean.toString());
                        if (resultBean!=null){
                            // Success passes -1, no data and the server message to result. error
                            // is used only for a nonzero code.
                            if (resultBean.code==0){
                                baseResult.result(-1,null,resultBean.getMessage());
                            }else {
                                baseResult.error(resultBean.code,resultBean.getMessage());
                            }
                        }

                    }
                });
    }
}
