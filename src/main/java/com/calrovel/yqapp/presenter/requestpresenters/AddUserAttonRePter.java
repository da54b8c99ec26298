/*
 * Sends an add-user request through the shared Retrofit service, with authorization and token
 * headers, and reports the outcome to a result callback. The parsed server code decides the
 * branch. "0" calls result with that code and the server message, and any other code calls error
 * with the server message. Request, read or JSON failures call error with a fixed message and the
 * last parsed code, or -1 if none was parsed.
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AddUserAttonRePter {
   private BaseResultImpl baseResult;
   /**
    * Kept as a string because the body's code is read with getString. It is converted with
    * Integer.parseInt only when reported.
    */
   private String code;
   private String msg;
   private String data;
    public AddUserAttonRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * aut becomes the "authorization" header and token the "token" header, added in that order.
     */
    public void addUserAttoinRequest(String aut, String token , String id){
        List<HeaderBean> headerBeans = new ArrayList<>();
        HeaderBean bean = new HeaderBean("authorization",aut);
        HeaderBean bean1 = new HeaderBean("token",token);
        headerBeans.add(bean);
        headerBeans.add(bean1);

        // The client is built per call from the header list.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerBeans);
        RequestDataServer requestDataServer = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> requestCall = requestDataServer.addUserAttoin(id);
        requestCall.subscribeOn(Schedulers.io())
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
                        // code is only set after a parsed response, so on an error before any
                        // response it is still null and -1 is reported instead.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code),"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody response) {


                        try {
                            String text = response.string();
                            // An empty body invokes neither result nor error.
                            if (!TextUtils.isEmpty(text)) {
                                JSONObject json = new JSONObject(text);
                                code = json.getString("code");
                                msg = json.getString("msg");
                                // Compared as text, so a body with code 0 calls result(0, null,
                                // msg) and one with code 401 calls error(401, msg).
                                if (code.equals("0")){
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }
                            }

                        } catch (IOException e) {
                            // Read or JSON failures are printed and reported through error.
                            e.printStackTrace();
                            // Calls this observer's own onError directly. If the code key parsed
                            // before a later key failed, that code is reported with the fixed
                            // message instead of -1.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }

                });
    }
}
