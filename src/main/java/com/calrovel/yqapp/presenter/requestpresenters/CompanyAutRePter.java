/*
 * Uploads a company certification form: three image files and the company and bank text fields go
 * out as one multipart POST, and the JSON reply's code and msg are reported to a BaseResultImpl.
 * The request runs through an OkHttp async call inside an Observable. The callback stores code and
 * msg in instance fields and emits a null item; the main-thread action then reads those fields and
 * calls result for code 0 or error otherwise. Network and parse failures go to the error action,
 * which reports the stored code with a fixed failure message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.impl.BaseResultImpl;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 企业认证
 */

public class CompanyAutRePter {
    private static final String TAG = "CompanyAutRePter";
    private BaseResultImpl baseResult;

    /**
     * Set from the reply's integer code in onResponse and read by both subscriber actions; it is 0
     * until a reply has been parsed.
     */
    private int code;
    /**
     * Reply text passed to result or error by the success action.
     */
    private String msg;
    private String data;
    private String status;

    public CompanyAutRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }


    /**
     * Returns at once, and the outcome arrives later through baseResult on the main thread. Each
     * File must be non-null, since its name is read for the part's filename; every string goes out
     * as a form part under the name shown.
     */
    public void upCompanyAutMsg(final String token, final String name,
                                final String trade_type_id, final String province_id,
                                final String city_id, final String area_id,
                                final String legal_person, final String license_num,
                                final File bFile, final File qFile, final File cFile,
                                final String bank_public_num,
                                final String bank_id, final String bank, final String bank_province_id,
                                final String bank_city_id, final String bank_area_id,
                                final String bank_brance_name) {
        Observable.create(new Observable.OnSubscribe<ResponseBody>() {
            @Override
            public void call(final Subscriber<? super ResponseBody> subscriber) {
                String url = "https://api.lodging.example/" + "/lodging/user/certify/company/create";

                // Each file is sent as raw octet-stream bytes; OkHttp reads the file when the body
                // is written, not here.
                RequestBody bfileBody = RequestBody.create(MediaType.parse("application/octet-stream"), bFile);
                RequestBody qfileBody = RequestBody.create(MediaType.parse("application/octet-stream"), qFile);
                RequestBody cfileBody = RequestBody.create(MediaType.parse("application/octet-stream"), cFile);
                // The parts go in this order: the three images, then the text fields. FORM makes
                // the body multipart/form-data.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("business_license_image", bFile.getName(), bfileBody)
                        .addFormDataPart("qua_certificate_image", qFile.getName(), qfileBody)
                        .addFormDataPart("cert_official_image", cFile.getName(), cfileBody)

                        .addFormDataPart("name", name)
                        .addFormDataPart("trade_type_id", trade_type_id)
                        .addFormDataPart("province_id", province_id)
                        .addFormDataPart("city_id", city_id)
                        .addFormDataPart("area_id", area_id)
                        .addFormDataPart("legal_person", legal_person)
                        .addFormDataPart("license_num", license_num)
                        .addFormDataPart("bank_public_num", bank_public_num)
                        .addFormDataPart("bank_id", bank_id)
                        .addFormDataPart("bank", bank)
                        .addFormDataPart("bank_province_id", bank_province_id)
                        .addFormDataPart("bank_city_id", bank_city_id)
                        .addFormDataPart("bank_area_id", bank_area_id)
                        .addFormDataPart("bank_brance_name", bank_brance_name)
                        .build();


                final Request request = new Request.Builder()
                        .url(url)//地址
                        .post(requestBody)//添加请求体
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .build();

                // Connect and write timeouts are 10 and 15 seconds; the read timeout keeps
                // OkHttp's default.
                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                OkHttpClient okHttpClient = httpBuilder
                        //设置超时
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Passed on to the error action, which runs on the main thread.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read whatever the HTTP status, so an error status that
                        // carries a JSON body is still parsed for code and msg.
                        String result = response.body().string();
                        Log.i(TAG, "CompanyAutRePter response=" + result);
                        // An empty body emits nothing, so neither action runs and baseResult is
                        // not called.
                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getInt needs a numeric code (a numeric string such as "0" also
                                // converts); a missing code or msg sends the request down the
                                // error path.
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                // The item emitted is null; the success action reads code and msg
                                // from the fields instead.
                                subscriber.onNext(null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }

                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        // Code 0 is success, and result gets null as its second argument; any
                        // other code goes to error with the server message.
                        if ((code == 0)) {
                            baseResult.result(code, null, msg);
                        } else {
                            baseResult.error(code, msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reports whatever code holds at that moment: 0 if no reply was parsed, or
                        // the code an earlier reply on this instance set, with a fixed failure
                        // text.
                        baseResult.error(code, "认证失败");
                    }
                });
    }

}
