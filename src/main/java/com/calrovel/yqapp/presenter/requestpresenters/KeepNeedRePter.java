/*
 * Sends a create or cancel request for an item id through the Retrofit service and reports the
 * outcome to a BaseResultImpl. creKeepNeed and cancelKeepNeed build the same authorization and
 * token headers, call their endpoint on the IO scheduler, and parse the raw JSON body on the
 * Android main thread. Both write the shared code and msg fields, so after overlapping calls those
 * fields hold whichever response was parsed last. On code "0" each reports result with -1 as its
 * first argument; any other code is passed to error as a number.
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
 * 收藏诉求接口
 */

public class KeepNeedRePter {
    private String code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;

    public KeepNeedRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * aut and token are sent as the authorization and token headers; id is the only request
     * argument.
     */
    public void creKeepNeed(final String aut, final String token, final String id){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean autHB = new HeaderBean("authorization",aut);
        HeaderBean tokenHB = new HeaderBean("token",token);
        list.add(autHB);
        list.add(tokenHB);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);
        dataService.crekeepNeed(id)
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
                        // code is only set by a prior onNext and may be stale or null,
                        // so it is not used here.
                        baseResult.error(-1,"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            // string() reads the whole body at once; an empty body skips parsing
                            // and makes no callback.
                            String str = responseBody.string();
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                // Both code and msg must be present; a missing key throws
                                // JSONException, reported as error(-1, e.toString()).
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // Example: {"code":"0","msg":"ok"} calls result(-1, null,
                                    // "ok").
                                    baseResult.result(-1, null,msg);
                                } else {
                                    // Example: {"code":"3","msg":"m"} calls error(3, "m"). A
                                    // non-numeric code throws NumberFormatException, which these
                                    // catches do not cover; RxJava passes it to onError, which
                                    // reports -1 with its fixed message.
                                    baseResult.error(Integer.parseInt(code), msg);
                                }


                            }
                        } catch (IOException e) {
                            // A body read failure is logged and reported to the listener.
                            e.printStackTrace();
                            baseResult.error(-1, e.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseResult.error(-1, e.toString());
                        }


                    }
                });
    }

    /**
     * Mirrors creKeepNeed against the cancel endpoint, with the same headers, parsing and
     * callbacks.
     */
    public void cancelKeepNeed(final String aut, final String token, final String id){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean autHB = new HeaderBean("authorization",aut);
        HeaderBean tokenHB = new HeaderBean("token",token);
        list.add(autHB);
        list.add(tokenHB);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);
        dataService.cancelkeepNeed(id)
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
                        // Same as in creKeepNeed: code left by an earlier response is
                        // not used here.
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
                                    baseResult.result(-1, null,msg);
                                } else {
                                    // As in creKeepNeed, the numeric code is handed to error
                                    // unchanged, so the listener sees the server's own value.
                                    baseResult.error(Integer.parseInt(code),msg);
                                }

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Both read and parse failures report -1 with the exception text.
                            baseResult.error(-1, e.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseResult.error(-1, e.toString());
                        }
                    }
                });
    }
}
