/*
 * Sends a user report (uid, reason, description and up to three images) as a multipart form and
 * reports the server's answer to a BaseResultImpl on the main thread. tipOffsImgUp builds the body
 * inside an Observable and posts it with an asynchronous OkHttp call. It parses code and msg into
 * fields on the OkHttp callback thread before emitting null. The main-thread subscriber then reads
 * those fields: code "0" goes to result and any other code goes to error. Network and JSON
 * failures go to error with -1 and the exception message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import com.calrovel.yqapp.impl.BaseResultImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;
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

public class TipOffsImgUpRePter
{
    /**
     * Receiver of outcomes. It is public and read only when an outcome is delivered, so the
     * receiver in place at that moment gets the result.
     */
    public BaseResultImpl baseResult;
    /**
     * Written on the OkHttp thread and read on the main thread. It is shared by all calls on this
     * instance.
     */
    private String code;
    private String msg;
    private String data;

    public TipOffsImgUpRePter(BaseResultImpl baseResult)
    {
        this.baseResult = baseResult;
    }

    /**
     * aut becomes the "authorization" header and token the "token" header. Only fileList sizes 2
     * to 4 add images, and the file at index 0 is never sent. Example: a list of 3 files sends the
     * files at indexes 1 and 2 as two "images" parts.
     */
    public void tipOffsImgUp(final String aut, final String token, final String uid, final String reason, final String description, final List<File> fileList)
    {

        Observable.create(new Observable.OnSubscribe<ResponseBody>()
        {
            @Override
            public void call(final Subscriber<? super ResponseBody> subscriber)
            {

                String url = "https://api.lodging.example//lodging/user/report";
                RequestBody requestBody;


                // Every branch sends the same three text fields. The branches differ only in how
                // many file parts follow, and all of those parts share the name "images".
                if (fileList.size() == 2)
                {
                    RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(1));

                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("uid", uid)
                            .addFormDataPart("reason", reason)
                            .addFormDataPart("description", description)
                            .addFormDataPart("images", fileList.get(1).getName(), fileBody1)
                            .build();
                }
                else if (fileList.size() == 3)
                {
                    RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(1));
                    RequestBody fileBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(2));

                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("uid", uid)
                            .addFormDataPart("reason", reason)
                            .addFormDataPart("description", description)
                            .addFormDataPart("images", fileList.get(1).getName(), fileBody1)
                            .addFormDataPart("images", fileList.get(2).getName(), fileBody2)
                            .build();
                }
                else if (fileList.size() == 4)
                {
                    RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(1));
                    RequestBody fileBody2 = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(2));
                    RequestBody fileBody3 = RequestBody.create(MediaType.parse("application/octet-stream"), fileList.get(3));

                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("uid", uid)
                            .addFormDataPart("reason", reason)
                            .addFormDataPart("description", description)
                            .addFormDataPart("images", fileList.get(1).getName(), fileBody1)
                            .addFormDataPart("images", fileList.get(2).getName(), fileBody2)
                            .addFormDataPart("images", fileList.get(3).getName(), fileBody3)
                            .build();
                }
                else
                {
                    // With fewer than 2 or more than 4 files, including an empty list, the report
                    // goes out with its text fields only.
                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("uid", uid)
                            .addFormDataPart("reason", reason)
                            .addFormDataPart("description", description)
                            .build();
                }


                Request request = new Request.Builder().url(url).post(requestBody)
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .addHeader("authorization", aut)
                        .build();

                // A new client is built for each call, with a 10 s connect and 15 s write timeout.
                // The read timeout keeps OkHttp's default.
                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                OkHttpClient okHttpClient = httpBuilder
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build();
                // The callback runs on an OkHttp worker thread, not on the io scheduler chosen
                // below.
                okHttpClient.newCall(request).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        // string() consumes and closes the body.
                        String result = response.body().string();
                        // An empty body emits neither onNext nor onError, so neither result nor
                        // error is called for that request.
                        if (result != null && !result.equals(""))
                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                // Only code and msg are required. If either is missing, a
                                // JSONException is thrown and reaches the caller as error(-1,
                                // message).
                                msg = jsonObject.getString("msg");

                                // null is emitted because the subscriber reads the outcome from
                                // the code and msg fields, not from the emitted value.
                                subscriber.onNext(null);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ResponseBody>()
                {
                    @Override
                    public void call(ResponseBody responseBody)
                    {
                        // Example: {"code":"0","msg":"ok"} gives result(0, null, "ok"), and
                        // {"code":"3","msg":"bad"} gives error(3, "bad").
                        if (code.equals("0"))
                        {
                            baseResult.result(Integer.parseInt(code), null, msg);
                        }
                        else
                        {
                            baseResult.error(Integer.parseInt(code), msg);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // -1 marks failures that never produced a server code, and getMessage()
                        // can be null for some exceptions.
                        baseResult.error(-1, throwable.getMessage());
                    }
                });

    }
}
