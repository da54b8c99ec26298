/*
 * Sends the two login requests and turns each reply into a callback on the stored baseResult. The
 * password login passes the password in a HeaderBean and the phone as the call argument; the SMS
 * login passes phone and code with an empty header list. Both run the Retrofit call on the io
 * scheduler and deliver on the Android main thread. Each body is parsed as JSON with code, data
 * and message. When data is a JSON object, its app_token is wrapped in a RegisterReBean inside a
 * ResultTwoBean. Code 0 calls result(-2, bean, token), other codes call error(code, message), and
 * read or parse failures call error(-1, ...).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.RegisterReBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 登录 请求的接口
 */

public class LoginRequestPresenter {
    /**
     * Receives every outcome: result() when the server reports code 0, error() for any other code
     * or a failed request.
     */
    private BaseResultImpl baseResult;
    /**
     * Log tag for the raw response and token-presence lines below.
     */
    private static final String TAG="LoginRequestPresenter";

    /**
     * Both login methods report only through this receiver, so it must be set before either is
     * called.
     */
    public LoginRequestPresenter(BaseResultImpl baseResult){
        this.baseResult=baseResult;
    }
    /**
     * Password login. The password never appears in the service call's arguments; it travels only
     * in the single HeaderBean named "password" handed to RetrofitUtils.getRetrofitClient, while
     * phone is the call's sole argument.
     */
    public void getRequestData(String phone,String pwd){
        List<HeaderBean> list=new ArrayList<>();
        HeaderBean headerBean=new HeaderBean("password",pwd);
        list.add(headerBean);
        Retrofit retrofit= RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // subscribeOn(io) keeps the network call and body read off the UI thread.
        // observeOn(mainThread) makes every baseResult callback below run on the main thread, so
        // receivers may touch views directly. The doOnSubscribe action does nothing.
        dataServer.getLoginRequestData(phone).subscribeOn(Schedulers.io())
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

                    // Network failures end here and are reported to baseResult through error().
                    @Override
                    public void onError(Throwable e) {
                        // -1 marks a local failure and never comes from the server's code field.
                        baseResult.error(-1,e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A null body, or an empty body string at the isEmpty check below,
                        // produces no callback at all, so the receiver hears nothing in those
                        // cases.
                        if(responseBody!=null){
                            try {
                                // string() reads and consumes the whole body, so it can be called
                                // only once per response; an IOException here goes to the second
                                // catch.
                                String res=responseBody.string();
                                // Logs the raw body, which includes any token, twice in one
                                // error-level line.
                                Log.e(TAG,"获取到的数据=="+res+"------res----"+res);
                                if (!TextUtils.isEmpty(res)){
                                    JSONObject jsonObject=new JSONObject(res);
                                    // getString throws JSONException if "code", "data" or
                                    // "message" is absent. The catch below then reports it
                                    // through error().
                                    String code=jsonObject.getString("code");
                                    String result=jsonObject.getString("data");
                                    String message=jsonObject.getString("message");

                                    // pc_token is never assigned in this method, so the
                                    // RegisterReBean always carries a null pc_token.
                                    String pc_token = null;
                                    String app_token = null;
                                    // nextValue() looks at the text of data to tell an object from
                                    // an array without building the object first. For example,
                                    // data {"app_token":"abc"} yields a JSONObject and the token
                                    // is read, while data [] yields a JSONArray and app_token
                                    // stays null.
                                    Object recObj = new JSONTokener(result).nextValue();
                                    if (recObj instanceof JSONObject) {
                                        if (result!=null&&!result.equals("")) {
                                            JSONObject jsonObjectResult = new JSONObject(result);
                                            // Throws if the object has no "app_token" key, which
                                            // again ends in error().
                                            app_token = jsonObjectResult.getString("app_token");
                                        }
                                    } else if (recObj instanceof JSONArray) {}
                                    // Logs only whether a token was found, not the token itself.
                                    Log.e(TAG, "onNext:========== "+(app_token!=null));
                                   RegisterReBean registerReBean=new RegisterReBean(pc_token,app_token);
                                   // getString also returns the text of a numeric JSON code, so
                                   // parseInt works whether the server sends 0 or "0". A
                                   // non-numeric code throws NumberFormatException, which the JSON
                                   // and IO catches below do not cover.
                                   ResultTwoBean resultTwoBean=new ResultTwoBean<RegisterReBean>(Integer.parseInt(code),registerReBean,message);
                                    // Example:
                                    // {"code":0,"data":{"app_token":"abc"},"message":"ok"} leads
                                    // to result(-2, bean, "abc"). The first argument is the fixed
                                    // -2, not the server code, and the third is the token rather
                                    // than the message.
                                    if (Integer.parseInt(code)==0){
                                        baseResult.result(-2,resultTwoBean,app_token);
                                    }else {
                                        // The server's code and message are forwarded unchanged;
                                        // for example, code 7 leads to error(7, message).
                                        baseResult.error(Integer.parseInt(code),message);
                                    }
                                }
                            }catch (JSONException e){
                                // Missing keys and malformed JSON both end here as error(-1, ...).
                                e.printStackTrace();
                                baseResult.error(-1,e.getMessage());
                            } catch (IOException e) {
                                // A failed body read is reported in the same way as a parse
                                // failure.
                                e.printStackTrace();
                                baseResult.error(-1,e.getMessage());
                            }
                        }
                    }
                });
    }
    /**
     * 发送参数获取返回的结果
     * 短信登录
     * @param phone
     * @param code
     */
    public void getSMSRequestData(String phone,String code){
        // SMS login: the header list stays empty, so the only inputs are phone and the SMS code
        // passed to SMSLoginData. Inside onNext, the local variable code shadows this parameter.
        List<HeaderBean> list=new ArrayList<>();
        Retrofit retrofit= RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // Same threading as the password login, so callbacks again arrive on the main thread.
        dataServer.SMSLoginData(phone,code).subscribeOn(Schedulers.io())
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

                    // Failures are reported through error(), as in the password login.
                    @Override
                    public void onError(Throwable e) {
                        baseResult.error(-1,e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if(responseBody!=null){
                            try {
                                String res=responseBody.string();
                                Log.e(TAG,"获取到的数据=="+res+"------res----"+res);
                                if (!TextUtils.isEmpty(res)){
                                    JSONObject jsonObject=new JSONObject(res);
                                    String code=jsonObject.getString("code");
                                    String result=jsonObject.getString("data");
                                    String message=jsonObject.getString("message");

                                    String pc_token = null;
                                    String app_token = null;
                                    // Only an object-shaped data is searched for app_token; any
                                    // other shape leaves the token null and still reaches the code
                                    // check.
                                    Object recObj = new JSONTokener(result).nextValue();
                                    if (recObj instanceof JSONObject) {
                                        if (result!=null&&!result.equals("")) {
                                            JSONObject jsonObjectResult = new JSONObject(result);
                                            app_token = jsonObjectResult.getString("app_token");
                                        }
                                    } else if (recObj instanceof JSONArray) {}
                                    Log.e(TAG, "onNext:========== "+(app_token!=null));
                                    RegisterReBean registerReBean=new RegisterReBean(pc_token,app_token);
                                    ResultTwoBean resultTwoBean=new ResultTwoBean<RegisterReBean>(Integer.parseInt(code),registerReBean,message);
                                    if (Integer.parseInt(code)==0){//成功
                                        // Success is reported with -2 and the token, the same as
                                        // the password login, so one receiver can handle both
                                        // flows alike.
                                        baseResult.result(-2,resultTwoBean,app_token);
                                    }else {
                                        baseResult.error(Integer.parseInt(code),message);
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                // Parse and read failures become error(-1, ...), as in the
                                // password login.
                                baseResult.error(-1,e.getMessage());
                            } catch (IOException e) {
                                e.printStackTrace();
                                baseResult.error(-1,e.getMessage());
                            }
                        }
                    }
                });
    }
}
