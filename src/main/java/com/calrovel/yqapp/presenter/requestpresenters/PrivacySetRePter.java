/*
 * Sends one privacy setting value to the server through Retrofit with authorization and token
 * headers. It parses "code" and "msg" from the raw JSON body and reports to BaseResultImpl on the
 * main thread: the string "0" goes to result and any other code goes to error. code and msg are
 * instance fields kept across calls. Read or JSON failures inside onNext are routed through the
 * same onError used for transport failures.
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

public class PrivacySetRePter {
    private BaseResultImpl baseResult;
    /**
     * Kept as the string the server sent and converted with Integer.parseInt only when reported.
     * Because it persists, a later failing call on the same instance reports the code left by an
     * earlier one.
     */
    private String code;
    private String msg;
    public PrivacySetRePter(BaseResultImpl baseResult) {
        this.baseResult=baseResult;
    }
    public void privacySet(String aut, String token,String setting){
        List<HeaderBean> headerBeans=new ArrayList<>();
        HeaderBean bean1=new HeaderBean("authorization",aut);
        HeaderBean bean2=new HeaderBean("token", token);
        headerBeans.add(bean1);
        headerBeans.add(bean2);
        Retrofit retrofit= RetrofitUtils.getRetrofitClient(headerBeans);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // setting is passed unchanged to privacySetRe.
        dataServer.privacySetRe(setting)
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
                        // code is a field set only by onNext, so if no response was ever parsed it
                        // is still null and -1 is reported; the message is a fixed string, not the
                        // server's.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code),"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String data=responseBody.string();
                            // An empty body produces no callback at all; a read or JSON failure
                            // goes to onError.
                            if (!TextUtils.isEmpty(data)){
                                JSONObject jsonObject=new JSONObject(data);
                                code=jsonObject.getString("code");
                                msg=jsonObject.getString("msg");
                                // The match is textual, so only exactly "0" counts as success.
                                if (code.equals("0")){
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // code may already be set at this point. For example, {"code":"5"}
                            // with no msg sets code to "5", then getString("msg") throws, and
                            // error(5, fixed text) is reported.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
