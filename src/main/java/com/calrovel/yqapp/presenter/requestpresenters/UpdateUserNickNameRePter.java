/*
 * Sends a nickname change for the user identified by the authorization and token headers, and
 * reports the outcome to a BaseResultImpl. The request is built through RetrofitUtils and
 * RequestDataServer, runs on the IO scheduler and is observed on the main thread. A response code
 * of "0" calls result(). Other codes call error() with the server message. Transport or parse
 * failures call error() with a fixed message.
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

public class UpdateUserNickNameRePter {

    /**
     * code outlives a single request and onError reads it, so a failure on a later request from
     * the same instance reports the code left by the previous response.
     */
    private String code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;


    public UpdateUserNickNameRePter(BaseResultImpl baseResult){
        this.baseResult=baseResult;
    }


    /**
     * A client and a service proxy are requested from RetrofitUtils on each call, carrying aut and
     * token as headers.
     */
    public void updataUserNickName(String aut, String token, String nickname){
        List<HeaderBean> headerBeanList=new ArrayList<>();
        HeaderBean headerBean1=new HeaderBean("authorization",aut);
        HeaderBean headerBean2=new HeaderBean("token",token);
        headerBeanList.add(headerBean1);
        headerBeanList.add(headerBean2);
        Retrofit retrofit=RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer requestDataServer=retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> updateNickName=requestDataServer.updataUserNickName(nickname);
        updateNickName.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            // code is only set by an earlier onNext; if the request fails first, code is null and
            // -1 is reported.
            @Override
            public void onError(Throwable e) {
                // The same fixed message is sent whatever e holds; the exception's own message is
                // not passed on.
                baseResult.error(code == null ? -1 : Integer.parseInt(code),"该资源不存在");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String response=responseBody.string();
                    // TextUtils.isEmpty is true for null and for "", so an empty body is skipped
                    // and neither result() nor error() is called.
                    if (!TextUtils.isEmpty(response)){
                        JSONObject jsonObject=new JSONObject(response);
                        code=jsonObject.getString("code");
                        // If code parses but msg is missing, code is already set when onError
                        // runs, so the server code is reported; for example {"code":"7"} gives
                        // error(7, ...).
                        msg=jsonObject.getString("msg");
                        if (code.equals("0")){
                            baseResult.result(Integer.parseInt(code),null,msg);
                        }else {
                            baseResult.error(Integer.parseInt(code),msg);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }



}
