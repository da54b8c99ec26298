/*
 * Fetches a geotable id from the backend through the shared Retrofit service and reports it, or
 * -1, to the callback given to the constructor. The response's "code" decides the outcome. "0"
 * reports the id parsed from the "data" object, and any other code or any read, JSON or request
 * failure reports -1.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BiaDuGeoTableIdImpl;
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

public class BaiduGeoTableIdRePter {
    private static final String TAG = "BaiduGeoTableIdRePter";
    public BiaDuGeoTableIdImpl biaDuGeoTableId;
    private String code;
    private String msg;
    private String data;
    /**
     * Starts at -1 and is only overwritten when "data" is an object. Because it is a field, a
     * later call that returns code "0" without object data reports the id kept from an earlier
     * call.
     */
    private int geotable_id = -1;

    public BaiduGeoTableIdRePter(BiaDuGeoTableIdImpl biaDuGeoTableId) {
        this.biaDuGeoTableId = biaDuGeoTableId;
    }

    public void getBaiduGeoTableID(){
        // No headers are added, so the request goes out without the authorization or token headers
        // used elsewhere.
        List<HeaderBean> headerBeans = new ArrayList<>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerBeans);
        RequestDataServer requestDataServer = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> requestCall = requestDataServer.getBaiduGeoTableID();
        requestCall.subscribeOn(Schedulers.io())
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

                    // Request errors report -1 to the callback.
                    @Override
                    public void onError(Throwable e) {
                        // Reports -1 when the request fails before a body is delivered.
                        biaDuGeoTableId.getBaiduGeoTableID(-1);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        try {
                            String text = response.string();
                            // An empty body reports nothing to the callback.
                            if (!TextUtils.isEmpty(text)) {
                                JSONObject json = new JSONObject(text);
                                code = json.getString("code");
                                msg = json.getString("msg");
                                data = json.getString("data");
                                  if (data != null&&JsonTool.isJsonObject(data)){
                                      JSONObject json1 = new JSONObject(data);
                                      // getInt throws when the key is missing or not numeric. The
                                      // catch below then reports -1.
                                      geotable_id = json1.getInt("geotable_id");
                                  }
                                // For example, code "0" with data {"geotable_id":7} reports 7,
                                // while code "1001" reports -1 even if an id was parsed.
                                if (code.equals("0")){
                                    biaDuGeoTableId.getBaiduGeoTableID(geotable_id);
                                }else {
                                    biaDuGeoTableId.getBaiduGeoTableID(-1);
                                }

                            }

                        } catch (IOException e) {
                            // Read or JSON failures are printed and report -1 to the caller.
                            e.printStackTrace();
                            biaDuGeoTableId.getBaiduGeoTableID(-1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            biaDuGeoTableId.getBaiduGeoTableID(-1);
                        }
                    }

                });
    }
}
