/*
 * Changes the user's avatar with two chained requests: the image file is uploaded first, then the
 * path the server returns is submitted as the new avatar. flatMap checks the upload reply. If it
 * carries code "0" and a path in data, flatMap switches to the update request; otherwise it passes
 * the upload reply itself downstream. The final reply is parsed on the main thread. Code "0" goes
 * to BaseResultImpl.result, and any other code or a failure in either step goes to error.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 修改头像：先上传图片，再用返回的图片路径更新头像
 */
public class UpdateUserImgRePter {
    private static final String TAG = "UpdateUserImgRePter";
    private BaseResultImpl baseResult;
    /**
     * Both are overwritten by each final reply.
     */
    private String code, msg;

    public UpdateUserImgRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void updateUserImg(String token, File file) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("token", token);
        list.add(headerBean);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        // Declared final so the flatMap function can send the second request through the same
        // service and token header.
        final RequestDataServer dataServer = retrofit.create(RequestDataServer.class);

        // The raw file bytes go under a generic binary type in the multipart field named image,
        // with the file's own name as the filename.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(), fileBody);

        dataServer.upImage("head_pic", filePart)
                .flatMap(new Func1<ResponseBody, Observable<ResponseBody>>() {
                    @Override
                    public Observable<ResponseBody> call(ResponseBody responseBody) {
                        // 图片上传成功后提交图片路径，否则把上传的返回结果交给下面处理
                        String path = null;
                        try {
                            String str = responseBody.string();
                            Log.e(TAG, "upImage: " + str);
                            JSONObject jsonObject = new JSONObject(str);
                            // Only a code of exactly "0", plus an object-valued data that has a
                            // path, leads to the second request.
                            if (jsonObject.getString("code").equals("0")) {
                                String data = jsonObject.getString("data");
                                if (JsonTool.isJsonObject(data)) {
                                    path = new JSONObject(data).getString("path");
                                }
                            }
                            if (path != null) {
                                return dataServer.updataUserImg(path);
                            }
                            // The body was already consumed by string(), so its text is wrapped in
                            // a new ResponseBody. The final observer then handles it like any
                            // reply, and a non-zero code goes to error.
                            return Observable.just(ResponseBody.create(MediaType.parse("application/json"), str));
                        } catch (IOException e) {
                            // Returning an error Observable instead of throwing sends the failure
                            // to onError, which reports code -1.
                            return Observable.error(e);
                        } catch (JSONException e) {
                            return Observable.error(e);
                        }
                    }
                })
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
                            Log.e(TAG, "onNext: " + str);
                            // An empty final body produces no callback at all.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // On success, data is passed as null and the server's msg is
                                    // the third argument.
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
