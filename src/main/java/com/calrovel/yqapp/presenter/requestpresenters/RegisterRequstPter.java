/*
 * Sends the registration request for a phone number and code, with authorization, token and
 * password as headers, and reports the outcome to a BaseResultImpl. The Retrofit call runs on the
 * IO scheduler and its callbacks on the Android main thread. onNext reads the JSON body's code,
 * data and message. Code 0 goes to result with a ResultTwoBean holding both tokens, any other code
 * goes to error with the server message, and a transport failure goes to error with -1.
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

/*
注册的网络请求
*/

public class RegisterRequstPter {
    private static final String TAG="RegisterRequstPter";
    /**
     * Receives every outcome of registerRe, and all of its calls come from the main thread.
     */
    private BaseResultImpl baseResult;
    public RegisterRequstPter(BaseResultImpl baseResult) {
        this.baseResult=baseResult;
    }
    /**
     * Only phone and code go to getRegisterReData, while pwd travels as a header. Inside onNext a
     * local named code holds the server status and hides this parameter.
     */
    public void registerRe(String aut, String token, String phone, String pwd,String code) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        HeaderBean headerBean2 = new HeaderBean("password", pwd);
        list.add(headerBean);
        list.add(headerBean1);
        list.add(headerBean2);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        // The service is built on every call from the client that RetrofitUtils returns for this
        // header list.
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.getRegisterReData(phone,code).
                subscribeOn(Schedulers.io())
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
                        // Network and HTTP failures arrive here and are reported as -1 with the
                        // exception message.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Log.e(TAG, "获取到的数据==" + responseBody.toString());
                        String code=null;
                        String message=null;
                        String pc_token=null;
                        String app_token=null;
                        ResultTwoBean resultTwoBean=null;
                        if (responseBody!=null){
                            try {
                                // OkHttp lets a response body be read only once, so the text is
                                // parsed straight away.
                                JSONObject jsonObject=new JSONObject(responseBody.string());
                                // getString throws on a missing key. If code is present but
                                // message is missing, code is set while message and resultTwoBean
                                // stay null, so a code of "0" leads to result(-11, null, null).
                                code = jsonObject.getString("code");
                                String data = jsonObject.getString("data");
                                message =jsonObject.getString("message");
                                // Tokens are read only when data is a non-empty JSON object.
                                // Otherwise both tokens stay null inside RegisterReBean.
                                if (JsonTool.isJsonObject(data)&&data!=null&&!data.equals("")){
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    pc_token = jsonObject1.getString("pc_token");
                                    app_token = jsonObject1.getString("app_token");
                                }
                                Log.e(TAG, "onNext:========== " + (app_token != null));
                                RegisterReBean registerReBean = new RegisterReBean(pc_token,app_token);
                                // Neither catch clause handles NumberFormatException, so a
                                // non-numeric code throws out of onNext.
                                resultTwoBean=new ResultTwoBean(Integer.parseInt(code),registerReBean,message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If parsing failed before code was set, the failure is reported as
                            // -1; otherwise the server's code and message are used.
                            if (code == null) {
                                baseResult.error(-1, message);
                                return;
                            }
                            if (Integer.parseInt(code)==0){
                                // Success passes -11, the bean and app_token to result. app_token
                                // is null when data held no object.
                                baseResult.result(-11,resultTwoBean,app_token);
                            }else {
                                baseResult.error(Integer.parseInt(code),message);
                            }
                        }
                    }
                });
    }
}
