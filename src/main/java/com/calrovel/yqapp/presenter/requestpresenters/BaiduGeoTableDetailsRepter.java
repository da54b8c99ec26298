/*
 * Queries a Baidu geosearch "nearby" endpoint with parameters taken from a map, and delivers the
 * parsed results to a callback on the main thread. An RxJava observable wraps an asynchronous
 * OkHttp GET. Its callback parses each entry in "contents", including a nested head-logo object,
 * into a bean. Unlike the other request classes here, failures go through onError, and the
 * subscriber turns them into a null result. The last parsed list and logo bean are also exposed as
 * public fields.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calrovel.yqapp.bean.BaiduGeoTableHearLogoBean;
import com.calrovel.yqapp.bean.BaiduGeoTableMsgBean;
import com.calrovel.yqapp.impl.BaiDuGeoTableResultImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

public class BaiduGeoTableDetailsRepter {
    public static final String TAG = "BaiduGeoTableDetailsRepter";
    public BaiDuGeoTableResultImpl baiDuGeoTableResult;
    /**
     * Set from every parsed 2xx response; total and size are only updated when status is 0.
     */
    private int status;
    private int total;
    private int size;
    /**
     * Points at the same list instance that is emitted. It is assigned before entries are added,
     * so it keeps any entries parsed before a failure.
     */
    public List<BaiduGeoTableMsgBean> baiduGeoTableMsgBeanList = null;
    /**
     * Holds the logo bean of the last entry parsed.
     */
    public BaiduGeoTableHearLogoBean baiduGeoTableHearLogoBean;

    public BaiduGeoTableDetailsRepter(BaiDuGeoTableResultImpl baiDuGeoTableResult) {
        this.baiDuGeoTableResult = baiDuGeoTableResult;
    }

    /**
     * Entries are appended as given, in the map's iteration order. For example, {radius=500, q=x}
     * builds "&radius=500&q=x", which becomes "?radius=500&q=x".
     */
    public void getBaiduGeoTable(Map<String, String> map){
        String baseUrl = "http://api.map.baidu.com/geosearch/v3/nearby";
        StringBuilder stringb = new StringBuilder();
        for(Map.Entry<String,String> m :map.entrySet()){
            stringb.append("&" + m.getKey() + "=" + m.getValue());
        }
        // the leading '&' becomes the query separator
        stringb.replace(0,1,"?");
        // With an empty map, replace on the empty builder inserts "?", so the URL is the base
        // followed by a bare "?".
        final String url = baseUrl+stringb;

        Observable.create(new Observable.OnSubscribe<List<BaiduGeoTableMsgBean>>() {
            @Override
            public void call(final Subscriber<? super  List<BaiduGeoTableMsgBean>> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                // A plain GET with no headers, unlike the backend requests.
                final Request request = new Request.Builder()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx HTTP responses are reported as errors.
                        if (response.isSuccessful()){
                            String text = response.body().string();
                            Log.e(TAG, "onResponse: "+text );
                            List<BaiduGeoTableMsgBean> list = null;
                            try {
                                JSONObject json = new JSONObject(text);
                                int resultStatus = json.getInt("status");
                                // Recorded before the status check, so a non-zero status is kept
                                // even though nothing else is parsed.
                                status = resultStatus;
                                if (resultStatus == 0){
                                    total = json.getInt("total");
                                    size = json.getInt("size");
                                    // "contents" is read as a string and parsed again as an array.
                                    // An empty array emits an empty list rather than null.
                                    String contents = json.getString("contents");
                                    JSONArray jsonArray = new JSONArray(contents);
                                    // The list is created only when status is 0; otherwise null
                                    // is emitted.
                                    list = new ArrayList<>();
                                    baiduGeoTableMsgBeanList  = list;
                                    if (jsonArray!=null&&jsonArray.length()>0){
                                        for (int i =0;i<jsonArray.length();i++){
                                              JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String cityid = jsonObject.getString("cityid");
                                             String user_head_logo =jsonObject.getString("user_head_logo");
                                             // "user_head_logo" is itself a JSON object string
                                             // holding the imgid and the big, mid and small image
                                             // values.
                                             JSONObject jsonObjectlogo = new JSONObject(user_head_logo);
                                             String imgid = jsonObjectlogo.getString("imgid");
                                             String big = jsonObjectlogo.getString("big");
                                             String mid = jsonObjectlogo.getString("mid");
                                             String sml = jsonObjectlogo.getString("sml");
                                             BaiduGeoTableHearLogoBean logoBean = new BaiduGeoTableHearLogoBean(imgid,big,mid,sml);
                                             // Overwritten on each pass, so after the loop it
                                             // refers to the final entry's logo.
                                             baiduGeoTableHearLogoBean = logoBean;
                                             String pro_id = jsonObject.getString("pro_id");
                                             String pro_title = jsonObject.getString("pro_title");
                                             String pro_status = jsonObject.getString("pro_status");
                                             String pro_create_time = jsonObject.getString("pro_create_time");
                                             String provinceid = jsonObject.getString("provinceid");
                                             String areaid = jsonObject.getString("areaid");
                                             String user_head_logo_str = jsonObject.getString("user_head_logo_str");
                                             String tags = jsonObject.getString("tags");
                                             String uid = jsonObject.getString("uid");
                                             String pro_new_close_time = jsonObject.getString("pro_new_close_time");
                                             String province = jsonObject.getString("province");
                                             String geotable_id = jsonObject.getString("geotable_id");
                                             String district = jsonObject.getString("district");
                                             String create_time = jsonObject.getString("create_time");
                                             String city = jsonObject.getString("city");
                                             String pro_type = jsonObject.getString("pro_type");
                                             String location = jsonObject.getString("location");
                                             String user_nick = jsonObject.getString("user_nick");
                                             String address = jsonObject.getString("address");
                                             String title = jsonObject.getString("title");
                                             String coord_type = jsonObject.getString("coord_type");
                                            String direction = jsonObject.getString("direction");
                                            String type = jsonObject.getString("type");
                                            String distance = jsonObject.getString("distance");
                                            String weight = jsonObject.getString("weight");
                                            // Every field is read with getString, so one missing
                                            // key throws and stops the loop, and an error is
                                            // emitted instead of the list.
                                            BaiduGeoTableMsgBean baiduGeoTableMsgBean = new BaiduGeoTableMsgBean(cityid,
                                                    pro_id,pro_title,pro_status,pro_create_time,provinceid,areaid,user_head_logo_str,
                                                    tags,uid,pro_new_close_time,province,geotable_id,district,create_time,city,
                                                    pro_type,location,user_nick,address,title,coord_type,direction,type,distance,
                                                    weight,logoBean);
                                            list.add(baiduGeoTableMsgBean);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Returning here keeps onNext from following onError for the same
                                // response.
                                subscriber.onError(e);
                                return;
                            }
                            // Emitted only after a complete parse; null when status is not 0.
                            subscriber.onNext(list);
                        } else {
                            // The body is closed without being read before the error is raised.
                            response.body().close();
                            subscriber.onError(new IOException("Unexpected code " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<BaiduGeoTableMsgBean>>() {
                    @Override
                    public void call(List<BaiduGeoTableMsgBean> baiduGeoTableMsgBeans) {
                        // A non-zero status arrives here as null instead of the list.
                        baiDuGeoTableResult.getBaiduTableResult(baiduGeoTableMsgBeans);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors, non-2xx statuses and JSON failures all reach the
                        // callback as null, the same value as a non-zero status. The callback
                        // cannot tell these cases apart.
                        baiDuGeoTableResult.getBaiduTableResult(null);
                    }
                });
    }
}
