/*
 * Uploads two image files and three identity form fields as one multipart POST with a token
 * header, then reports the server's code and msg to a BaseResultImpl. The OkHttp call runs
 * asynchronously inside an Observable. Its callback parses the JSON reply into instance fields and
 * emits a bare signal, and the main-thread action then reads those fields. Any parsed code, zero
 * or not, is passed to result; error is called only for network and JSON failures, always with -1.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calrovel.yqapp.bean.ResultBean;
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

public class PersonalAutFrontAndConRePter {
    private BaseResultImpl baseResult;

    /**
     * Written on OkHttp's callback thread before onNext and read afterwards by the main-thread
     * action; they carry the reply, since the emitted value itself is null.
     */
    private int code;
    private String msg;
    private String status;
    private String data;


    private static final String TAG = "PersonalAutFrontAndConRePter";

    private ResultBean resultBean;

    public PersonalAutFrontAndConRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * The names of frontFile and conFile are sent as the filenames of their parts.
     */
    public void upFrontAndConImg(final String token,
                                 final String name,
                                 final String idenTypeID,
                                 final String idenNum,
                                 final File frontFile,
                                 final File conFile
    ) {

        // The create body runs on an io thread because of subscribeOn, and observeOn(mainThread)
        // moves both actions to the main thread.
        Observable.create(new Observable.OnSubscribe<ResponseBody>() {
            @Override
            public void call(final Subscriber<? super ResponseBody> subscriber) {
                //上传图片接口
                String url = "https://api.service.example//app/user/certify/person/create";

                // Both files are sent as application/octet-stream bodies.
                RequestBody confileBody = RequestBody.create(
                        MediaType.parse("application/octet-stream"), conFile);

                RequestBody fileBody = RequestBody.create(
                        MediaType.parse("application/octet-stream"), frontFile);
                // The front file goes under front_image and the other under back_image, followed
                // by the text fields name, cert_type_id and cert_id.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("front_image", frontFile.getName(), fileBody)
                        .addFormDataPart("back_image", conFile.getName(), confileBody)
                        .addFormDataPart("name", name)
                        .addFormDataPart("cert_type_id", idenTypeID)
                        .addFormDataPart("cert_id", idenNum)
                        .build();


                // equipment and token travel as headers, and the identity data travels in the
                // multipart body.
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .build();

                // Connect and write timeouts are set to 10 and 15 seconds; other timeouts keep
                // OkHttp defaults. A new client is built for each upload.
                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                OkHttpClient okHttpClient = httpBuilder
                        //设置超时时间
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build();

                Call call = okHttpClient.newCall(request);
                // enqueue returns at once; the callback runs later on OkHttp's own thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Connection failures and timeouts end in the error action as error(-1,
                        // message).
                        subscriber.onError(e);
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // There is no status check, so any HTTP status whose body has the expected
                        // JSON is parsed and reported.
                        String result = response.body().string();
                        Log.i(TAG, "uploadMultiFile() response=" + result);


                        // An empty body emits nothing, so neither result nor error is called.
                        if (result != null && !result.equals("")) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);

                                // getInt needs a numeric code; a missing or non-numeric code
                                // throws and is reported as error(-1, ...).
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                // "data" must be present; if it is missing, JSONException is
                                // passed on as an error.
                                data = jsonObject.getString("data");

                                resultBean = new ResultBean(code, null, msg);

                                // The emitted value is null. The action reads code and msg from
                                // the fields, so they must be assigned before this call.
                                subscriber.onNext(null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody upImgResultMsgBean) {
                        // Any parsed code reaches result; for example, code 3 gives result(3,
                        // null, msg), not error.
                        if (code == 0) {
                            baseResult.result(code, null, msg);
                        } else {
                            baseResult.result(code, null, msg);
                        }

                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure reports -1 with the exception's message, which can be
                        // null.
                        baseResult.error(-1, throwable.getMessage());
                    }

                });
    }
}
