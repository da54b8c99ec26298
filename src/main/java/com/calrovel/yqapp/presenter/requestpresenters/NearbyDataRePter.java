/*
 * Loads nearby shares with a hand-built OkHttp GET whose query string comes from the caller's map.
 * It parses data.lists.query into NearbyDataBean items, each with an optional UserInfoBean, and
 * hands the list, code and msg to the NearbyDataImpl given to the constructor. The call is
 * enqueued from an IO thread and parsed on OkHttp's callback thread, and the list is delivered on
 * the main thread. There, code and msg are read back from fields that the callback wrote before
 * emitting. Only a parsed 2xx response reaches the impl.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calrovel.yqapp.bean.NearbyDataBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.NearbyDataImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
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

public class NearbyDataRePter {
    private static String TAG = "NearbyDataRePter";
    private NearbyDataBean nearbyDataBean = null;
    private List<NearbyDataBean> nearbyDataBeanList = null;
    /**
     * Reused for every entry and reset to null per entry before user_info is checked.
     */
    private UserInfoBean userInfoBean;
    private NearbyDataImpl nearbyDataImpl = null;
    /**
     * data, msg and code are overwritten on OkHttp's thread by each parsed response and read on
     * the main thread by the success action.
     */
    private String data;
    private String msg;
    private int code;

    public NearbyDataRePter(NearbyDataImpl nearbyDataImpl) {
        this.nearbyDataImpl = nearbyDataImpl;
    }

    public void getNearbyDataRe(String aut, String token, Map<String,String> map) {
        String baseUrl = "https://api.stay.example//stay/share/near_list";
        // Each map entry is added as "&key=value" and then the first character becomes "?"; for
        // example, a map holding a=1 and b=2 gives "?a=1&b=2" in the map's iteration order, and an
        // empty map gives a bare "?". Keys and values are appended as they are.
        StringBuilder stringb =new StringBuilder();
        Iterator iterator = map.entrySet().iterator();
        while((iterator.hasNext())){
            Map.Entry m =(Map.Entry)iterator.next();
            stringb.append("&"+m.getKey()+"="+m.getValue());
        }
        stringb.replace(0,1,"?");
        String url=baseUrl+stringb;
        // subscribeOn(io) covers only building and enqueueing the request; the callbacks run on
        // OkHttp's thread, and observeOn brings the emitted list to the main thread.
        Observable.create(new Observable.OnSubscribe<List<NearbyDataBean>>() {
            @Override
            public void call(final Subscriber<? super List<NearbyDataBean>> subscriber) {
                // A new client is built for each call, so none of its state carries over between
                // requests.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request
                        .Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")

                        .addHeader("token",token)
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {

                    // A failed call is passed to the subscriber as an error.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // code must be numeric for getInt; a missing code, msg or data
                                // throws JSONException, which goes to onError.
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Created fresh for each parsed response, so a non-object "data"
                                // or an empty "query" yields an empty list rather than a stale one.
                                nearbyDataBeanList = new ArrayList<>();
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject j_data = new JSONObject(data);
                                    String lists = j_data.getString("lists");
                                    JSONObject j_lists = new JSONObject(lists);
                                    int query_count = j_lists.getInt("query_count");
                                    int lastPage = j_lists.getInt("lastPage");
                                    String query = j_lists.getString("query");
                                    JSONArray j_query_jsonArray = new JSONArray(query);
                                    if (j_query_jsonArray != null && j_query_jsonArray.length() > 0) {
                                        // Each entry must carry all nine keys read below; one
                                        // missing key fails the whole response rather than just
                                        // that entry.
                                        for (int i = 0; i < j_query_jsonArray.length(); i++) {
                                            JSONObject j_query_Object = j_query_jsonArray.getJSONObject(i);
                                            String id = j_query_Object.getString("id");
                                            String uid = j_query_Object.getString("uid");
                                            String identification = j_query_Object.getString("identification");
                                            String created_at = j_query_Object.getString("created_at");
                                            String updated_at = j_query_Object.getString("updated_at");
                                            String lat = j_query_Object.getString("lat");
                                            String lng = j_query_Object.getString("lng");
                                            String identification_name = j_query_Object.getString("identification_name");
                                            String user_info = j_query_Object.getString("user_info");
                                            // Reset for each entry so that an entry without
                                            // user_info does not inherit the previous entry's
                                            // user.
                                            userInfoBean = null;
                                            // An empty "user_info" string or a JSON null gives a
                                            // null userInfoBean.
                                            if(!user_info.equals("") && !j_query_Object.isNull("user_info")){
                                                // A present user_info must be an object with numeric
                                                // id and uid; userid and user_uid keep these apart
                                                // from the share's own id and uid.
                                                JSONObject j_user_info = new JSONObject(user_info);
                                                int userid = j_user_info.getInt("id");
                                                int user_uid = j_user_info.getInt("uid");
                                                String name = j_user_info.getString("name");
                                                String nickname = j_user_info.getString("nickname");
                                                String head_pic = j_user_info.getString("head_pic");
                                                String authentication_state = j_user_info.getString("authentication_state");
                                                userInfoBean = new UserInfoBean(userid, user_uid, name,
                                                        nickname, head_pic, authentication_state);
                                            }
                                            nearbyDataBean = new NearbyDataBean(id, uid, identification, created_at,
                                                    updated_at, lat, lng, identification_name, userInfoBean);
                                            nearbyDataBeanList.add(nearbyDataBean);
                                        }

                                    }
                                }
                                // Also reached when "data" is not a JSON object, and then it
                                // emits an empty list.
                                subscriber.onNext(nearbyDataBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // A non-2xx response is closed and nothing is emitted, so the impl
                            // gets no call for it.
                            response.close();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<NearbyDataBean>>() {
                    @Override
                    public void call(List<NearbyDataBean> nearbyDataBeanList) {
                        // Passes the list together with the code and msg fields written before
                        // onNext; when data is not an object the list is empty, but code and msg
                        // still come from the response.
                        nearbyDataImpl.getNearbyData(nearbyDataBeanList,code,msg);
                    }
                }, new Action1<Throwable>() {
                    // Network failures and parse errors end here without any call to
                    // nearbyDataImpl.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
}
