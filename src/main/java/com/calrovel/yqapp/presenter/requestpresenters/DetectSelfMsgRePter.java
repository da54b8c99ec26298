/*
 * Sends module, type and id to delectSelf with authorization and token headers and reports the
 * reply to a BaseResultImpl on the main thread. Code 0 goes to result(0, null, msg) and other
 * codes to error(code, msg). Unlike the collect and upvote presenters, parse failures are only
 * printed. The code check still runs afterwards, using whatever the code field holds.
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

public class DetectSelfMsgRePter {
    private static final String TAG = "DetectSelfMsgRePter";
    /**
     * These persist across calls on the same instance; data is stored but never passed to the
     * callback.
     */
    private String msg,code,data;
    private BaseResultImpl baseResult;

    public DetectSelfMsgRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * The three identifiers are passed through unchanged, and the method returns before the
     * request completes.
     */
    public void detectSelfMsg(String aut,String token,String module,String type,String id) {

        List<HeaderBean> headerlist = new ArrayList<>();

        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);

        headerlist.add(headerBean);
        headerlist.add(headerBean1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerlist);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.delectSelf(module,type,id)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures, including a reply without a code, go to baseResult.error with -1.
                    @Override
                    public void onError(Throwable e) {
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body only once.
                            String string = responseBody.string();
                            if (!TextUtils.isEmpty(string)){
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // "data" must be present; if it is missing, the throw comes after
                                // code and msg are already set, so that reply's code still decides
                                // the outcome.
                                data = jsonObject.getString("data");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This check runs after the try block. If parsing stopped early, "code"
                        // still holds the value from an earlier response on this instance; if it
                        // is still null, parseInt throws and the subscriber passes that to onError.
                        if (Integer.parseInt(code) == 0){
                            // Code 0 is reported as result(0, null, msg), passing the server's
                            // code itself rather than a marker value.
                            baseResult.result(Integer.parseInt(code),null,msg);
                        }else {
                            baseResult.error(Integer.parseInt(code),msg);
                        }
                    }
                });
    }

}
