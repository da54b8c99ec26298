/*
 * Checks a phone number through the Retrofit service and reports to a BaseResultImpl, with the
 * meaning of the server's code depending on tofrom. The request runs on the IO scheduler and the
 * ResultBean is handled on the Android main thread.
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

/**
 * 手机号校验接口
 */

public class IdentPhonePter {
    private static final String TAG = "IdentPhonePter";
    private BaseResultImpl baseResult;
    public IdentPhonePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }
    public void getPhoneMsg(String phone,final String tofrom){
        List<HeaderBean> list = new ArrayList<>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);

        dataService.getPhoneData(phone)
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
                        // Transport failures report code -1 with the exception message.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {


                        Log.e(TAG, "============="+resultBean);
                        // A null bean, or a tofrom other than "R", "L" or "C", makes no callback.
                        if (resultBean != null) {
                                // For "R" and "L" code 0 is success; for "C" the sense is
                                // inverted, so a non-zero code becomes result with 0 and code 0
                                // becomes error. Example: code 0 with "R" calls result(0, null,
                                // message); code 0 with "C" calls error(0, message).
                                if (tofrom.equals("R") || tofrom.equals("L")){
                                    if (resultBean.code == 0) {
                                        baseResult.result(resultBean.getCode(), null, resultBean.getMessage());
                                    } else {
                                        baseResult.error(resultBean.code, resultBean.getMessage());
                                    }
                                }else if(tofrom.equals("C")){
                                    if (resultBean.code != 0) {
                                        baseResult.result(0, null, resultBean.getMessage());
                                    } else {
                                        baseResult.error(resultBean.code, resultBean.getMessage());
                                    }
                                }



                        }
                    }
                });



    }
}
