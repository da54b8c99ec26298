/*
 * Sends a create or cancel request for an item id through the Retrofit service, with authorization
 * and token headers, and reports to a BaseResultImpl. Each method subscribes on the IO scheduler,
 * parses the raw body on the Android main thread and writes the shared code and msg fields. A code
 * of "0" goes to result with a fixed first argument, 4 for creKeepShare and 5 for cancelKeepShare,
 * so one listener can tell the two successes apart; any other code goes to error as a number. Read
 * and parse failures report -1 with a fixed message rather than the exception text.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 收藏分享接口
 */

public class KeepShareRePter {
    private String code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;

    public KeepShareRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * aut and token become the authorization and token headers; id is the only argument of the
     * endpoint call.
     */
    public void creKeepShare(final String aut, final String token, final String id){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean autHB = new HeaderBean("authorization",aut);
        HeaderBean tokenHB = new HeaderBean("token",token);
        list.add(autHB);
        list.add(tokenHB);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);
        dataService.crekeepShare(id)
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
                        // No server code is available for a request that failed.
                        baseResult.error(-1,"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // The whole body is read here; an empty body skips parsing and makes
                            // no callback.
                            String str = responseBody.string();

                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // Example: {"code":"0","msg":"ok"} calls result(4, null,
                                    // "ok").
                                    baseResult.result(4, null,msg);
                                } else {
                                    // Example: {"code":"2","msg":"m"} calls error(2, "m"); a
                                    // non-numeric code throws NumberFormatException outside these
                                    // catches, and RxJava routes it to onError.
                                    baseResult.error(Integer.parseInt(code),msg);
                                }


                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            baseResult.error(-1,"数据解析失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseResult.error(-1,"数据解析失败");
                        }


                    }
                });
    }

    /**
     * Same flow as creKeepShare against the cancel endpoint; only the success value passed to
     * result differs.
     */
    public void cancelKeepShare(final String aut, final String token, final String id){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean autHB = new HeaderBean("authorization",aut);
        HeaderBean tokenHB = new HeaderBean("token",token);
        list.add(autHB);
        list.add(tokenHB);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);
        dataService.cancelkeepShare(id)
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
                        // No server code is available for a request that failed.
                        baseResult.error(-1,"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            String str = responseBody.string();
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // Example: {"code":"0","msg":"ok"} calls result(5, null,
                                    // "ok").
                                    baseResult.result(5, null,msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Both failure kinds give the listener the same fixed message, so it
                            // cannot tell a read error from a parse error.
                            baseResult.error(-1,"数据解析失败");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseResult.error(-1,"数据解析失败");
                        }
                    }
                });
    }
}
