/*
 * Loads the banner list for one type with a GET that carries no auth headers and passes it to
 * NewsBannerImpl on the main thread. An Observable wraps an OkHttp enqueue. A successful reply
 * whose data is a JSON object becomes a fresh list of NewsBannerBean, one bean per element of
 * data.banners, and that list is emitted once. Every banner field is optional and falls back to an
 * empty string. The list is held in the mList field, so it carries over between calls on the same
 * instance.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.NewsBannerBean;
import com.calrovel.yqapp.bean.NewsListBean;
import com.calrovel.yqapp.impl.NewsBannerImpl;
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

public class NewsBannerRequest {
    private String code, msg, data, details, h5Url;
    private NewsListBean newsListBean;
    private List<NewsBannerBean> mList = null;
    /**
     * Public and read only when a result is delivered, so the listener in place at that moment is
     * the one called.
     */
    public NewsBannerImpl newsBannerImpl;

    public NewsBannerRequest(NewsBannerImpl newsBannerImpl) {
        this.newsBannerImpl = newsBannerImpl;
    }

    /**
     * type is appended to the URL as given. The call returns at once, and the list arrives later
     * through getNewsBannerList.
     */
    public void getNewsBannerList(final String type) {
        Observable.create(new Observable.OnSubscribe<List<NewsBannerBean>>() {
            @Override
            public void call(final Subscriber<? super List<NewsBannerBean>> subscriber) {
                String url = "https://api.rentshare.example/rentshare/banner/list?type=" + type;

                OkHttpClient okHttpClient = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    // The failure callback emits nothing, so on a network error the listener is
                    // never called.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            Log.e("-a----------", "" + result);
                            try {
                                // An empty body skips parsing but still reaches onNext below,
                                // which then emits whatever mList already holds.
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    code = jsonObject.getString("code");
                                    msg = jsonObject.getString("msg");
                                    data = jsonObject.getString("data");
                                    // code is read but not checked, so any reply with an object in
                                    // data is parsed. When data is empty or not an object, mList
                                    // is not replaced, and the emission repeats the previous
                                    // call's list, or null on the first call.
                                    if (!data.equals("") && JsonTool.isJsonObject(data)) {
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        // getJSONArray needs banners to be an actual array; a
                                        // missing or non-array value throws, and nothing is
                                        // emitted.
                                        JSONArray jsonArray = jsonObject1.getJSONArray("banners");
                                        // A new list is created per parsed reply, so a list handed
                                        // out earlier is not modified here.
                                        mList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                            // Each key is checked with has() first, so a missing
                                            // field yields an empty string instead of a
                                            // JSONException; for example, a banner without
                                            // end_time still becomes a bean with end_time empty.
                                            String id = "";
                                            if (jsonObject3.has("id")) {
                                                id = jsonObject3.getString("id");
                                            }
                                            String name = "";
                                            if (jsonObject3.has("name")) {
                                                name = jsonObject3.getString("name");
                                            }
                                            String url = "";
                                            if (jsonObject3.has("url")) {
                                                url = jsonObject3.getString("url");
                                            }
                                            String image_url = "";
                                            if (jsonObject3.has("image_url")) {
                                                image_url = jsonObject3.getString("image_url");
                                            }
                                            String status = "";
                                            if (jsonObject3.has("status")) {
                                                status = jsonObject3.getString("status");
                                            }
                                            String advertising = "";
                                            if (jsonObject3.has("advertising")) {
                                                advertising = jsonObject3.getString("advertising");
                                            }
                                            String start_time = "";
                                            if (jsonObject3.has("start_time")) {
                                                start_time = jsonObject3.getString("start_time");
                                            }
                                            String end_time = "";
                                            if (jsonObject3.has("end_time")) {
                                                end_time = jsonObject3.getString("end_time");
                                            }
                                            String created_at = "";
                                            if (jsonObject3.has("created_at")) {
                                                created_at = jsonObject3.getString("created_at");
                                            }

                                            NewsBannerBean newsBannerBean = new NewsBannerBean(id, name, url, image_url, status, advertising, start_time, end_time, created_at);
                                            mList.add(newsBannerBean);
                                        }
                                    }
                                }

                                // There is one onNext per successful reply and no onCompleted, and
                                // the value may be null.
                                subscriber.onNext(mList);
                            } catch (JSONException e) {
                                // On a JSON error the exception is only printed and no value is
                                // emitted, so the listener is not called.
                                e.printStackTrace();
                            }
                        } else {
                            // A failed HTTP status closes the body and emits nothing.
                            response.body().close();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<NewsBannerBean>>() {
                    @Override
                    public void call(List<NewsBannerBean> newsBannerBeanList) {
                        // The list is passed on as is, so the listener may receive null.
                        newsBannerImpl.getNewsBannerList(newsBannerBeanList);
                    }
                }, new Action1<Throwable>() {
                    // No error is forwarded to the listener from this action.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

    }
}
