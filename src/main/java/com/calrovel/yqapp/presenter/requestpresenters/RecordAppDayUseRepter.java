/*
 * Reports one day-of-use record for the app to the server and only logs the outcome.
 * upRecordAppDayUse attaches the token as a header and sends the product id, platform and version
 * number on the IO scheduler. It logs the ResultBean or the error on the main thread, and nothing
 * is returned to the caller.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ResultBean;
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
 * App日活记录
 */
public class RecordAppDayUseRepter {
    private static final String TAG = "RecordAppDayUseRepter";

    /**
     * Fire and forget: callers get no callback, so a failed upload shows up only in the log.
     */
    public void upRecordAppDayUse(String token, String product_id, String platform, String version_number) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("token", token);
        list.add(headerBean);
        // The token header list is passed to the client builder on every call rather than being
        // kept in a field.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);

        dataService.recordAppDayUse(product_id, platform, version_number)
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
                        Log.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultBean resultBean) {
                        // The ResultBean is only concatenated into the log message; its fields are
                        // not checked.
                        Log.e(TAG, "=============" + resultBean);
                    }
                });
    }
}
