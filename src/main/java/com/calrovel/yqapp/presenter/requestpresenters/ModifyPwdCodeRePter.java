/*
 * Requests a verification code for a password change and reports the server's answer to
 * baseResult. The authorization and token values go to RetrofitUtils as HeaderBeans, and the phone
 * is the only argument of modifyPwdCode. The call runs on the io scheduler and its observer runs
 * on the main thread. The reply's code and msg are stored in fields and passed to result()
 * whatever the code, so the receiver tells success from failure by the first argument. Read and
 * parse failures are routed through onError, which calls error(-1, ...).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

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
 * 修改密码接口
 */

public class ModifyPwdCodeRePter {
    private static final String TAG="ModifyPwdCodeRePter";
    /**
     * The receiver for every outcome of modifyPwdCodeRe.
     */
    private BaseResultImpl baseResult;
    /**
     * code and msg are overwritten by each response, so on a shared instance they hold only the
     * most recent reply.
     */
    private String code;
    private String data;
    private String msg;

    public ModifyPwdCodeRePter(BaseResultImpl baseResult) {
        this.baseResult=baseResult;
    }
    /**
     * aut and token become HeaderBeans named "authorization" and "token"; phone is the request's
     * only argument.
     */
    public void modifyPwdCodeRe(String aut,String token,String phone){
        List<HeaderBean> headerBeanList=new ArrayList<>();

        HeaderBean headerBean0=new HeaderBean("authorization",aut);
        HeaderBean headerBean1=new HeaderBean("token",token);
        headerBeanList.add(headerBean0);
        headerBeanList.add(headerBean1);

        Retrofit retrofit= RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // Runs the request on the io scheduler and delivers the observer calls on the main thread.
        dataServer.modifyPwdCode(phone)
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

                    // Network errors are passed to the caller through baseResult.error.
                    @Override
                    public void onError(Throwable e) {
                        baseResult.error(-1, e.getMessage());

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads the whole body as a string, which consumes it; a read failure
                            // is caught below as an IOException.
                            String result=responseBody.string();
                            Log.e(TAG, "获取到的数据=="+result);
                            // Only a non-null body string is parsed. There is no check for
                            // emptiness, so an empty string makes the JSONObject constructor
                            // throw, and the catch below reports it through onError.
                            if (result!=null){
                                JSONObject jsonObject=new JSONObject(result);
                                code=jsonObject.getString("code");
                                // This endpoint's message key is "msg", not the "message" used by
                                // the login and password-change replies.
                                msg=jsonObject.getString("msg");
                                //返回成功
                                if (code.equals("0")) {
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                } else {
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Calling this observer's own onError turns the exception into
                            // baseResult.error(-1, message).
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body with missing keys or invalid JSON is reported the same way as
                            // a read failure.
                            onError(e);
                        }
                    }
                });

    }
}
