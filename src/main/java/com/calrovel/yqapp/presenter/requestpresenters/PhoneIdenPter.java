/*
 * Requests SMS verification codes through Retrofit in two variants. The first sends authorization
 * and token headers together with the phone and a type. The second, used at login, sends only the
 * authorization header and the phone. Both run on the io scheduler and report to BaseResultImpl on
 * the main thread: code 0 calls result(code, null, message), any other server code calls
 * error(code, message), and a transport failure calls error(-1, message). The GetIdenBean payload
 * is never passed on; callers receive only the code and the message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.GetIdenBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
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

/**
 * 手机短信验证码
 */

public class PhoneIdenPter {
    private static final String TAG = "PhoneIdenPter" ;
    /**
     * Shared by both request methods, so their outcomes arrive at the same listener.
     */
    private BaseResultImpl baseResult;

    public PhoneIdenPter(BaseResultImpl baseResult) {
        this.baseResult=baseResult;
    }
    /**
     * phone and type are passed straight to getPhoneIdenData. The headers go to getRetrofitClient
     * for a client used only for this request.
     */
    public void getPhoneIdenRe(String aut, String token, String phone, String type){
        List<HeaderBean> headerBeans=new ArrayList<>();
        HeaderBean bean1=new HeaderBean("authorization",aut);
        HeaderBean bean2=new HeaderBean("token", token);
        headerBeans.add(bean1);
        headerBeans.add(bean2);
        Retrofit retrofit=RetrofitUtils.getRetrofitClient(headerBeans);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // Subscribing on io and observing on the main thread keeps the BaseResultImpl calls on the
        // main thread.
        dataServer.getPhoneIdenData(phone,type)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultTwoBean<GetIdenBean>>() {
                    @Override
                    public void onCompleted() {

                    }
                    // Errors are reported to baseResult through error().
                    @Override
                    public void onError(Throwable e) {
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResultTwoBean<GetIdenBean> resultBean) {
                        Log.e(TAG, "获取到的数据=="+resultBean.toString() );
                        if (resultBean!=null){
                            // On success the data argument is always null; only the code and the
                            // server message are forwarded.
                            if (resultBean.getCode()==0){
                                baseResult.result(resultBean.getCode(),null,resultBean.getMessage());
                            }else {
                                // A server-side failure keeps the server's own code, while onError
                                // uses -1.
                                baseResult.error(resultBean.getCode(),resultBean.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 登录时获取验证码
     */
    public void getPhoneIdenLoginRe(String aut, String phone){
        // Only the authorization header is sent here; this variant carries no token and no type.
        List<HeaderBean> headerBeans=new ArrayList<>();
        HeaderBean bean1=new HeaderBean("authorization",aut);
        headerBeans.add(bean1);
        Retrofit retrofit=RetrofitUtils.getRetrofitClient(headerBeans);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        dataServer.getPhoneIdenLoginData(phone)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultTwoBean<GetIdenBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures use -1, the same as in getPhoneIdenRe.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResultTwoBean<GetIdenBean> resultBean) {
                        Log.e(TAG, "获取到的数据=="+resultBean.toString() );
                        if (resultBean!=null){
                            if (resultBean.getCode()==0){
                                // Like the other variant, success forwards only the code and the
                                // message.
                                baseResult.result(resultBean.getCode(),null,resultBean.getMessage());

                            }else {
                                baseResult.error(resultBean.getCode(),resultBean.getMessage());
                            }
                        }
                    }
                });
    }
}
