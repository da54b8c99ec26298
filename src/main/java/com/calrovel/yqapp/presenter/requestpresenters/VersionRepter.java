/*
 * Asks the server for the current app version and passes its name to BaseResultImpl. getVersionMsg
 * sends the request with no extra headers on the IO scheduler and parses the JSON reply on the
 * main thread. Code "0" delivers data.name through result, and any other code delivers msg through
 * error. Transport or parse failures report -1 with the exception message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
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
 * 获取服务器上的app版本信息，版本名如 "xxx-V1.2.3"
 */
public class VersionRepter {
    private static final String TAG = "VersionRepter";
    private BaseResultImpl baseResult;
    /**
     * These fields are overwritten by each reply; name is used only on the success path.
     */
    private String code, msg, data, name;

    public VersionRepter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void getVersionMsg() {
        List<HeaderBean> list = new ArrayList<>();
        // The request is sent without token or authorization headers.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.versionMsg("")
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
                            // An empty body produces no callback.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                if (code.equals("0")) {
                                    // Resetting name first means a reply whose data is not an
                                    // object reports an empty name, not the one from an earlier
                                    // call.
                                    name = "";
                                    if (JsonTool.isJsonObject(data)) {
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        // For data {"name":"app-V1.2.3"}, the listener receives
                                        // app-V1.2.3 unchanged; no version number is extracted
                                        // here.
                                        name = jsonObject1.getString("name");
                                    }
                                    baseResult.result(Integer.parseInt(code), null, name);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported like a transport error, with code -1 and
                            // the exception message.
                            onError(e);
                        }
                    }
                });
    }
}
