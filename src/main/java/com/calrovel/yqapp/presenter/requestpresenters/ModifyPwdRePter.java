/*
 * Submits the new password and reports the outcome to baseResult. The authorization value and the
 * new password go as HeaderBeans, and phone, type and code are the arguments of modifyPwd. The
 * call runs on the io scheduler with the observer on the main thread. The reply's code, data and
 * message are parsed; when JsonTool.isJsonObject says data is an object, its pc_token and
 * app_token are wrapped in a RegisterReBean inside a ResultTwoBean. Code 0 calls result(0, bean,
 * message), another code calls error(code, message), and network failures call error(-1, ...).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.RegisterReBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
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

/**
 * 修改密码
 */

public class ModifyPwdRePter {
    private static final String TAG="ModifyPwdRePter";
    /**
     * The receiver for every outcome of modifyPwdPwdRe.
     */
    private BaseResultImpl baseResult;

    public ModifyPwdRePter(BaseResultImpl baseImpl){
        this.baseResult=baseImpl;
    }

    /**
     * pwd is sent only as the "password" header; code here is the verification code, passed as a
     * call argument with phone and type.
     */
    public void modifyPwdPwdRe(String aut, String pwd, String phone,String type,String code){
        List<HeaderBean> headerBeanList=new ArrayList<>();
        HeaderBean headerBean1=new HeaderBean("authorization",aut);
        HeaderBean headerBean2=new HeaderBean("password",pwd);
        headerBeanList.add(headerBean1);
        headerBeanList.add(headerBean2);
        Retrofit retrofit= RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // subscribeOn(io) keeps the request off the UI thread, and observeOn(mainThread) makes the
        // baseResult calls run on the main thread.
        dataServer.modifyPwd(phone,type,code)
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
                        // Network and transport failures reach the receiver with -1 and the
                        // exception's message.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // These are declared outside the try so that the code check after the
                        // catches can still see them. Each stays null if parsing stops before it
                        // is set.
                        String code = null;
                        String message = null;
                        String pc_token = null;
                        String app_token = null;
                        ResultTwoBean resultTwoBean = null;
                        if (responseBody != null) {
                            try {
                                // Reads and parses the body in one step; the body is consumed
                                // here.
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                code = jsonObject.getString("code");
                                String result = jsonObject.getString("data");
                                message = jsonObject.getString("message");

                                // When data is an object, both pc_token and app_token are
                                // required; getString throws JSONException if either key is
                                // missing.
                                if (result!=null&&!result.equals("")&&JsonTool.isJsonObject(result)) {
                                    JSONObject jsonObjectResult = new JSONObject(result);
                                    pc_token = jsonObjectResult.getString("pc_token");
                                    app_token = jsonObjectResult.getString("app_token");
                                }
                                Log.e(TAG, "onNext:========== " + (app_token != null));
                                RegisterReBean registerReBean = new RegisterReBean(pc_token, app_token);
                                resultTwoBean = new ResultTwoBean<RegisterReBean>(Integer.parseInt(code), registerReBean, message);
                            } catch (JSONException e){
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        // A null body skips this check too, so no callback is made in that case.
                        if (Integer.parseInt(code) == 0) {
                            // 0 with the server's message marks password-change success; -1 is
                            // the sealed password that ModifyPwdActivity sends on here.
                            baseResult.result(0, resultTwoBean, message);
                        } else {
                            // The server's code and message pass through unchanged; for example,
                            // code 3 gives error(3, message).
                            baseResult.error(Integer.parseInt(code), message);
                        }
                    }
            }
        });
    }
}
