/*
 * Uploads a qualification certificate's name, level and expiry time together with one photo file
 * in a single request. Both an authorization value and a token are sent as headers. Results come
 * back on the main thread. Code "0" calls result, any other code calls error with that code, and
 * network, read or parse failures call error(-1, message).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 上传资质证书（证书信息和证书照片）
 */
public class MyQuaCerRePter {
    private static final String TAG = "MyQuaCerRePter";
    private BaseResultImpl baseResult;
    private String code, msg;

    public MyQuaCerRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void upMyQuaCerDataTwo(String aut, String token, String certificate_name, String certificate_level,
                                  String invalid_time, File file) {
        // The two values are sent as headers named authorization and token.
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);

        // The file is wrapped as raw octet-stream bytes. OkHttp reads it when the request body is
        // written, so the file must still exist at that point.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The server receives the photo as the form field "image", with the local file's name as
        // its filename. file must not be null, since its name is read here.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), fileBody);

        dataServer.upQuaCerData(certificate_name, certificate_level, invalid_time, filePart)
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
                        Log.e(TAG, "onError: " + e.getMessage());
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = responseBody.string();
                            // The whole response body is logged at error level before it is
                            // parsed.
                            Log.e(TAG, "onNext: " + str);
                            // An empty body produces no callback.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // Example: {"code":0,"msg":"ok"} reads code as "0" and calls
                                // result(0, null, "ok"); {"code":3,"msg":"x"} calls error(3, "x").
                                if (code.equals("0")) {
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Read and parse failures are reported here directly rather than
                            // through onError, with the same -1 code that network errors get.
                            baseResult.error(-1, e.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            baseResult.error(-1, e.getMessage());
                        }
                    }
                });
    }
}
