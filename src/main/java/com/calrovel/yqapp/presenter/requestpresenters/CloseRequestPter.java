/*
 * Sends a verification request carrying phone, type and code, with authorization and password
 * headers, and reports the outcome through BaseResultImpl. onNext reads code, data and message.
 * When data is a JSON object, onNext takes pc_token and app_token into a RegisterReBean, which it
 * wraps in a ResultTwoBean. Code 0 maps to result(-11, …), code 1102 to result(1102, …), and any
 * other code to error. Transport errors give error(-1, message). Unlike the other presenters here,
 * code and msg are locals, so nothing carries over between calls.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

//验证原手机号或者验证原手机密码
public class CloseRequestPter {
    private static final String TAG = "CloseRequestPter";
    private BaseResultImpl baseResult;


    public CloseRequestPter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * The code parameter is sent to getClosePwdReData as request data. Inside onNext, the local
     * named code holds the server's reply code instead.
     */
    public void getClosePwdRe(String aut, String pwd, String phone, String type, String code) {
        List<HeaderBean> headerList = new ArrayList<HeaderBean>();
        HeaderBean autHB = new HeaderBean("authorization",aut);
        // The password travels as a "password" header, not in the request body.
        HeaderBean pwdHB=new HeaderBean("password",pwd);
        headerList.add(autHB);
        headerList.add(pwdHB);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerList);
        RequestDataServer rds = retrofit.create(RequestDataServer.class);

        Observable<ResponseBody> cancelPwdReData = rds.getClosePwdReData(phone,type,code);
        cancelPwdReData.subscribeOn(Schedulers.io())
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

                    // Transport errors are passed to the caller through baseResult.error.
                    @Override
                    public void onError(Throwable e) {
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result = null;
                        String code = null;
                        String msg = null;
                        String token = null;
                        String appToken = null;
                        ResultTwoBean resultTwoBean = null;
                        // A null body produces no callback.
                        if (responseBody != null) {
                            try {
                                result = responseBody.string();
                                JSONObject obj = new JSONObject(result);
                                code = obj.getString("code");
                                String strDa = obj.getString("data");
                                // The text is read from "message", not "msg" as in the other
                                // presenters. If "message" is missing, code is already set, so the
                                // checks below still run with msg and resultTwoBean null.
                                msg = obj.getString("message");
                                // An empty or non-object data leaves both tokens null, and the
                                // RegisterReBean below is still built from those nulls.
                                if (strDa != null &&!strDa.equals("")) {
                                    if (JsonTool.isJsonObject(strDa)) {
                                        JSONObject objData = new JSONObject(strDa);
                                        token = objData.getString("pc_token");
                                        appToken = objData.getString("app_token");
                                    }
                                }
                                RegisterReBean beanRe = new RegisterReBean(token,appToken);
                                // The numeric code is stored in the bean as well, so the caller
                                // can read it even though the result code passed below differs.
                                resultTwoBean = new ResultTwoBean(Integer.parseInt(code), beanRe, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs even after a caught exception; if "code" was not read,
                            // error is called with -1.
                            if (code == null) {
                                baseResult.error(-1, msg);
                                return;
                            }
                            // Example: code "0" gives result(-11, bean, appToken), code "1102"
                            // gives result(1102, bean, appToken), and code "5" gives error(5,
                            // msg). appToken is null when data held no object.
                            if (Integer.parseInt(code) == 0) {
                                baseResult.result(-11, resultTwoBean, appToken);
                            } else if (Integer.parseInt(code) == 1102) {
                                baseResult.result(1102, resultTwoBean, appToken);
                            } else {
                                baseResult.error(Integer.parseInt(code), msg);
                            }

                        }
                    }
                });


    }
}
