/*
 * Fetches a list of search keywords for a module and hands it to a SelectImpl. dataType "H" calls
 * the user's own search list with JSON, device, authorization and token headers, and "G" calls the
 * hot search list with no headers. The request runs as an OkHttp async call wrapped in an
 * Observable. The callback parses data.lists.query into keyword strings and emits them, and the
 * subscriber on the main thread passes the list to getData and the stored code and msg to
 * getBaseImpl. The fields code, msg and mData carry these values from the OkHttp callback thread
 * to the subscriber.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.impl.SelectImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*
很多模块的搜索数据的获取
 */

public class SelectRePter {
    private static final String TAG = "SelectRePter";
    private List<String> mData = null;
    private SelectImpl selectImpl;
    /**
     * These are written on the OkHttp callback thread and read by the main-thread subscriber. They
     * keep their values between calls on one instance.
     */
    private String code, msg, data, lists;

    public SelectRePter(SelectImpl selectImpl) {
        this.selectImpl = selectImpl;
    }

    /**
     * typeCode is appended to the URL without encoding. Any dataType other than "H" or "G" leaves
     * the URL empty and the request null.
     */
    public void getSelectData(final String dataType, String typeCode, final String token, final String aut) {
        String url = "";
        if (dataType.equals("H")) {
            url = "https://api.lodging.example/lodging/user/search/self/list?module=" + typeCode;
        } else if (dataType.equals("G")) {
            url = "https://api.lodging.example/lodging/user/search/hot/list?module=" + typeCode;
        }
        // The anonymous class can capture only effectively final locals, and url is reassigned
        // above.
        final String finalUrl = url;
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(final Subscriber<? super List<String>> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = null;
                if (dataType.equals("H")) {
                    request = new Request.Builder()
                            .addHeader("Content-type", "application/json")
                            .addHeader("equipment", "android")
                            .addHeader("authorization", aut)
                            .addHeader("token", token)
                            .get()
                            .url(finalUrl)
                            .build();
                } else if (dataType.equals("G")) {
                    request = new Request.Builder()
                            .url(finalUrl)
                            .build();
                }
                Call call = okHttpClient.newCall(request);
                // enqueue runs the request on OkHttp's own threads, so the callbacks do not run on
                // the IO scheduler thread that subscribeOn picks for this call method.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // This leads to the error action, which calls getData with null and never
                        // calls getBaseImpl.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A failed HTTP status or network failure is passed on as an error, which
                        // gives getData a null list.
                        if (response.isSuccessful()) {
                            String responseText = response.body().string();
                            Log.e(TAG, "onResponse: " + responseText);
                            try {
                                JSONObject jsonObject = new JSONObject(responseText);
                                // Any missing key here throws before the reset below, so mData
                                // keeps the list built for an earlier response on this instance.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // When data is not a JSON object the list is not rebuilt and mData
                                // stays null.
                                mData = null;
                                if (JsonTool.isJsonObject(data)) {
                                JSONObject jsonObject1=new JSONObject(data);
                                // The expected shape is a data object whose lists object holds a
                                // query array of items.
                                String lists= jsonObject1.getString("lists");
                                JSONObject jsonObject2=new JSONObject(lists);
                                // query_count and lastPage are read only so that their absence
                                // throws JSONException.
                                jsonObject2.getString("query_count");
                                jsonObject2.getString("lastPage");
                                String query = jsonObject2.getString("query");
                                JSONArray jsonArray = new JSONArray(query);
                                if (jsonArray != null) {
                                    // A fresh list is made for each response, so no keywords from
                                    // earlier responses carry over.
                                    mData = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                        String keyword = null;
                                        // For "H" an item's detail is a JSON string whose keyword
                                        // is taken, so a detail of {"keyword":"inn"} yields "inn".
                                        // "G" items hold keyword at the top level.
                                        if (dataType.equals("H")) {
                                            String detail = jsonObject3.getString("detail");
                                            JSONObject jsonObject4 = new JSONObject(detail);
                                            keyword = jsonObject4.getString("keyword");
                                        } else {
                                            keyword = jsonObject3.getString("keyword");
                                        }
                                        mData.add(keyword);
                                    }
                                }
                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // mData is still pushed after a JSON error, holding the partial list
                            // or null.
                            subscriber.onNext(mData);
                        } else {
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> mdata) {
                        selectImpl.getData(mdata, dataType);
                        // code is the field set by the callback. A missing or non-numeric value
                        // makes parseInt throw after getData has already run.
                        selectImpl.getBaseImpl(Integer.parseInt(code), msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        selectImpl.getData(null, dataType);
                    }
                });

    }

}
