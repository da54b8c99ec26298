/*
 * Sends a login request through RequestDataServer.weixinLogin with five string arguments and
 * reports the outcome to the BaseResultImpl given at construction. The request uses a Retrofit
 * client built from an empty header list, runs on the IO scheduler and is observed on the Android
 * main thread. onNext parses the body as JSON and keeps code, msg, data and appToken in instance
 * fields. It then calls result with appToken when code is 0, or error with msg otherwise.
 * Transport failures go to error with the throwable's message.
 */
package com.calrovel.yqapp.presenter.requestpresenters.weixin;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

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

public class WeiXinLoginRePter {
    private  static  final  String TAG = "WeiXinLoginRePter";
    /**
     * Each response sets these, and they are kept between calls on the same instance; appToken
     * changes only when data is a JSON object.
     */
    private String msg,data,appToken;
    private int code;
    private BaseResultImpl baseResultImpl;

    public WeiXinLoginRePter(BaseResultImpl baseResultImpl) {
        this.baseResultImpl = baseResultImpl;
    }

    public void requestWeiXinLogin(String wxasstoken,String wxretoken,String openid,String phone,String phonecode){
        // No extra headers are passed to RetrofitUtils for this request.
        List<HeaderBean> mList = new ArrayList<>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(mList);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.weixinLogin(wxasstoken,wxretoken,openid,phone,phonecode)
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
                            // Network and HTTP failures arrive here instead of in onNext, so msg
                            // and appToken from an earlier response are left as they were.
                            baseResultImpl.error(-2, e.getMessage());
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // If reading or parsing fails, the exception is only printed and the
                            // code check below still runs with the code read so far; code is -1
                            // when none was read.
                            code = -1;
                            try {
                                String jsonMsg = responseBody.string();
                                Log.e(TAG,"onNext: "+jsonMsg);
                                JSONObject obj = new JSONObject(jsonMsg);
                                code = obj.getInt("code");
                                msg = obj.getString("msg");
                                data  = obj.getString("data");
                                // When data is not a JSON object, for example a plain string,
                                // appToken keeps whatever an earlier response on this instance
                                // set, or null if none did.
                                if(JsonTool.isJsonObject(data)){
                                    JSONObject datas = new JSONObject(data);
                                    appToken = datas.getString("app_token");
                                }

                                } catch (IOException e) {
                                        e.printStackTrace();
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }

                            // A code of 0 counts as success.
                            if(code == 0){
                                // Both callbacks pass -2 as the first argument; result carries
                                // appToken as its third argument, with null in the middle.
                                baseResultImpl.result(-2,null,appToken);
                            }else{
                                baseResultImpl.error(-2, msg);
                            }
                        }
                    });
    }


}
