/*
 * Fetches one page of the users the caller follows, turns each entry's user_info and detail
 * objects into a MyFollowFansBean, and reports the result to the MyFollowFansMsgImpl given to the
 * constructor. getMyFollowMsg goes through the Retrofit service and keeps code, msg, data and the
 * list in fields, so every call on one instance writes the same state. getMyFollowMsgTwo builds
 * the GET itself with OkHttp and keeps code and msg per call in a local array. Both paths deliver
 * on the Android main thread and apply one rule: code "0" hands over the list, while any other
 * code hands over null and then calls getBaseImpl with the numeric code and msg.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.MyFollowFansBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.MyFollowFansMsgImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter that loads the users the caller follows and hands the parsed list to a
 * MyFollowFansMsgImpl. The Retrofit path keeps its parse results in fields; the OkHttp path keeps
 * them per call.
 */
public class MyFollowMsgRePter {
    private static final String TAG = "MyFollowMsgRePter";
    /**
     * Set by the constructor; every outcome, whether success, server error, network error or parse
     * failure, is reported to it on the main thread.
     */
    public MyFollowFansMsgImpl myFollowFansMsg = null;
    /**
     * Stays null until a response holds a non-empty "query" array. A later empty page resets it to
     * null.
     */
    public List<MyFollowFansBean> myFollowFansBeanList = null;
    /**
     * code, msg and data are overwritten by each Retrofit response in onNext and read back within
     * that same callback; getMyFollowMsgTwo never touches them.
     */
    private String code;
    private String msg;
    private String data;

    public MyFollowMsgRePter(MyFollowFansMsgImpl myFollowFansMsg) {
        this.myFollowFansMsg = myFollowFansMsg;
    }

    /**
     * Fetches the followed-user list through the Retrofit service, sending aut and token as the
     * "authorization" and "token" headers, and page and per_page as query parameters.
     */
    public void getMyFollowMsg(String aut, String token, int page, int per_page) {

        // The header list goes to RetrofitUtils.getRetrofitClient on every call, so this request
        // carries the aut and token passed in now rather than those of an earlier call.
        List<HeaderBean> list = new ArrayList<>();
        final HeaderBean authHeaderBean = new HeaderBean("authorization", aut);
        final HeaderBean tokenHeaderBean = new HeaderBean("token", token);
        list.add(authHeaderBean);
        list.add(tokenHeaderBean);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);

        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> observable = dataServer.getMyFollowMsg(page, per_page);
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread), placed
        // after doOnSubscribe, moves onNext, onError and onCompleted to the main thread.
        observable.subscribeOn(Schedulers.io())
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

                    // Network and HTTP errors end here and are reported as a null list.
                    @Override
                    public void onError(Throwable e) {
                        myFollowFansMsg.getMyFollowFansMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body at once; an IOException here lands in
                            // the catch below and is reported as a null list.
                            String result = responseBody.string();
                            Log.e(TAG, "获取到的数据==" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when code, msg or data is missing,
                            // and that path also ends in a null list.
                            code = jsonObject.getString("code");
                            msg = jsonObject.getString("msg");
                            data = jsonObject.getString("data");
                            // Only a data value that JsonTool accepts as an object is walked, down
                            // data.lists.query; each level is fetched as a string with getString
                            // and then parsed again.
                            if (JsonTool.isJsonObject(data)) {
                                JSONObject j_data = new JSONObject(data);
                                String lists = j_data.getString("lists");
                                JSONObject j_lists = new JSONObject(lists);
                                // Both keys must be present and numeric, or the whole page fails
                                // with JSONException and the impl gets a null list.
                                int query_count = j_lists.getInt("query_count");
                                int lastPage = j_lists.getInt("lastPage");
                                String query = j_lists.getString("query");
                                JSONArray jsonArray = new JSONArray(query);
                                // An empty "query" leaves the list null.
                                myFollowFansBeanList = null;
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    myFollowFansBeanList = new ArrayList<>();
                                    // Each entry needs user_info and detail objects plus
                                    // share_count, fans_count and is_cover_attention; one bad
                                    // entry fails the whole page rather than just that entry.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject j_array = jsonArray.getJSONObject(i);
                                        String user_info = j_array.getString("user_info");
                                        String detail = j_array.getString("detail");
                                        int share_count = j_array.getInt("share_count");
                                        int fans_count = j_array.getInt("fans_count");
                                        boolean is_cover_attention = j_array.getBoolean("is_cover_attention");
                                        JSONObject j_user_info = new JSONObject(user_info);
                                        int id = j_user_info.getInt("id");
                                        int uid = j_user_info.getInt("uid");
                                        String name = j_user_info.getString("name");
                                        String nickname = j_user_info.getString("nickname");
                                        String head_pic = j_user_info.getString("head_pic");
                                        String authentication_state = j_user_info.getString("authentication_state");
                                        UserInfoBean userInfoBean = new UserInfoBean(id, uid, name, nickname, head_pic, authentication_state);
                                        JSONObject j_detail = new JSONObject(detail);
                                        // detail's id and uid are held as did and duid so they
                                        // stay apart from user_info's id and uid; the bean takes
                                        // them in the order did, duid, fid.
                                        int did = j_detail.getInt("id");
                                        int duid = j_detail.getInt("uid");
                                        int fid = j_detail.getInt("fid");
                                        MyFollowFansBean myFollowFansBean =
                                                new MyFollowFansBean(did, duid, fid, share_count, fans_count, is_cover_attention, userInfoBean);
                                        myFollowFansBeanList.add(myFollowFansBean);
                                    }

                                }
                            }
                            // code is compared as text, so only "0" succeeds; any other code, for
                            // example "401", sends null and then getBaseImpl(401, msg), which
                            // needs code to be decimal text for Integer.parseInt.
                            if (code.equals("0")) {
                                myFollowFansMsg.getMyFollowFansMsg(myFollowFansBeanList);
                            } else {
                                myFollowFansMsg.getMyFollowFansMsg(null);
                                myFollowFansMsg.getBaseImpl(Integer.parseInt(code), msg);
                            }
                        } catch (IOException e) {
                            // Read failures and parse failures end the same way as a network
                            // error: a null list and no getBaseImpl call.
                            e.printStackTrace();
                            myFollowFansMsg.getMyFollowFansMsg(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myFollowFansMsg.getMyFollowFansMsg(null);
                        }
                    }
                });
    }

    /**
     * Fetches the same page as getMyFollowMsg through a hand-built OkHttp GET that also sends
     * "Content-type" and "equipment" headers, and parses the body on OkHttp's callback thread
     * instead of the main thread.
     */
    public void getMyFollowMsgTwo(String aut, String token, int page, int per_page) {
        // page and per_page are appended as query parameters; for example, page 2 and per_page 10
        // end the URL with "?page=2&per_page=10".
        String url = "https://api.stay.example/stay/user/attention/user/list?page=" + page + "&per_page=" + per_page;


        // Holds this call's code and msg for the subscriber below.
        final String[] codeMsg = new String[2];
        // Because of subscribeOn the OnSubscribe body runs on an IO thread, but it only enqueues
        // the call; OkHttp then runs the callbacks on its own thread, and observeOn carries the
        // emission to the main thread.
        Observable.create(new Observable.OnSubscribe<List<MyFollowFansBean>>() {
            @Override
            public void call(final Subscriber<? super List<MyFollowFansBean>> subscriber) {
                // A new OkHttpClient is built on every call, so it shares no connection pool or
                // settings with other calls or with the Retrofit path.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(url)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    // A failed call is passed to the subscriber below as an error.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is closed and passed to the subscriber as an error.
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                String code;
                                String msg;
                                String data;
                                // Declared per call and left null unless query has entries, so a
                                // code of "0" with an empty page emits null to the impl.
                                List<MyFollowFansBean> myFollowFansBeanList = null;
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject j_data = new JSONObject(data);
                                    String lists = j_data.getString("lists");
                                    JSONObject j_lists = new JSONObject(lists);
                                    int query_count = j_lists.getInt("query_count");
                                    int lastPage = j_lists.getInt("lastPage");
                                    String query = j_lists.getString("query");
                                    JSONArray jsonArray = new JSONArray(query);
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        myFollowFansBeanList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject j_array = jsonArray.getJSONObject(i);
                                            String user_info = j_array.getString("user_info");
                                            String detail = j_array.getString("detail");

                                            int share_count = j_array.getInt("share_count");
                                            int fans_count = j_array.getInt("fans_count");
                                            boolean is_cover_attention = j_array.getBoolean("is_cover_attention");
                                            JSONObject j_user_info = new JSONObject(user_info);
                                            int id = j_user_info.getInt("id");
                                            int uid = j_user_info.getInt("uid");
                                            String name = j_user_info.getString("name");
                                            String nickname = j_user_info.getString("nickname");
                                            String head_pic = j_user_info.getString("head_pic");
                                            String authentication_state = j_user_info.getString("authentication_state");
                                            UserInfoBean userInfoBean = new UserInfoBean(id, uid, name, nickname, head_pic, authentication_state);
                                            JSONObject j_detail = new JSONObject(detail);
                                            int did = j_detail.getInt("id");
                                            int duid = j_detail.getInt("uid");
                                            int fid = j_detail.getInt("fid");
                                            MyFollowFansBean myFollowFansBean =
                                                    new MyFollowFansBean(did, duid, fid, share_count, fans_count, is_cover_attention, userInfoBean);
                                            myFollowFansBeanList.add(myFollowFansBean);
                                        }
                                    }
                                }
                                // Emits the list, which may be null. onCompleted is never sent.
                                codeMsg[0] = code;
                                codeMsg[1] = msg;
                                subscriber.onNext(myFollowFansBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failures become errors, so the error action below reports
                                // a null list and getBaseImpl is not called.
                                subscriber.onError(e);
                            }
                        } else {
                            response.close();
                            // The message carries the status, for example "HTTP 500", but only the
                            // resulting null list reaches the impl.
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<MyFollowFansBean>>() {
                    @Override
                    public void call(List<MyFollowFansBean> myFollowFansBeanList) {
                        // Reads the code and msg this call stored on the OkHttp thread before
                        // emitting onNext.
                        if (codeMsg[0].equals("0")) {
                            myFollowFansMsg.getMyFollowFansMsg(myFollowFansBeanList);
                        } else {
                            myFollowFansMsg.getMyFollowFansMsg(null);
                            // A non-zero code reports a null list first and then getBaseImpl with
                            // the parsed code, in the same order as getMyFollowMsg.
                            myFollowFansMsg.getBaseImpl(Integer.parseInt(codeMsg[0]), codeMsg[1]);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network failures, non-2xx statuses and parse errors all end here as a
                        // null list.
                        myFollowFansMsg.getMyFollowFansMsg(null);
                    }
                });
    }
}
