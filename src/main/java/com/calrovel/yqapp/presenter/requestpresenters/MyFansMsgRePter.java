/*
 * Loads one page of the user's fans and hands it to myFollowFansMsg on the main thread.
 * getMyFansMsg goes through the Retrofit service, while getMyFansMsgTwo builds an OkHttp GET by
 * hand and wraps it in an Observable. Both walk the same reply: code, msg, and data.lists.query,
 * an array whose entries each hold user_info and detail objects plus counts, each turned into a
 * MyFollowFansBean with a nested UserInfoBean. A non-zero code gives a null list followed by
 * getBaseImpl(code, msg), and any failure gives only a null list. The first method keeps its
 * parsed values in instance fields, while the second keeps them local and reads the follow flag
 * from is_attention rather than is_cover_attention.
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
 * 我的粉丝信息   貌似和关注是一样的
 */

public class MyFansMsgRePter {
    private static final String TAG = "MyFansMsgRePter";
    /**
     * The receiver for both loaders: it gets the list or null, and getBaseImpl for server error
     * codes.
     */
    public MyFollowFansMsgImpl myFollowFansMsg;
    /**
     * Written by getMyFansMsg's onNext for each response, so overlapping calls on one instance
     * overwrite each other's values.
     */
    private String code;
    private String msg;
    private String data;
    /**
     * Used by getMyFansMsg and replaced whenever a response's data holds a fan array, even an
     * empty one.
     */
    public List<MyFollowFansBean> myFollowFansBeanList = null;


    /**
     * Stores the receiver used by both loading methods.
     */
    public MyFansMsgRePter(MyFollowFansMsgImpl myFollowFansMsg) {
        this.myFollowFansMsg = myFollowFansMsg;
    }

    /**
     * Fetches the fans list through the Retrofit service, with page and per_page as query
     * parameters.
     */
    public void getMyFansMsg(String aut,String token,int page,int per_page){
        // aut and token become the "authorization" and "token" HeaderBeans for the Retrofit
        // client.
        List<HeaderBean> headerBeanList = new ArrayList<>();
        HeaderBean headerBean1 = new HeaderBean("authorization",aut);
        HeaderBean headerBean2 = new HeaderBean("token", token);
        headerBeanList.add(headerBean1);
        headerBeanList.add(headerBean2);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        // page and per_page are passed straight to the service. The call runs on the io scheduler,
        // and the callbacks run on the main thread.
        dataServer.getMyFansMsg(page, per_page)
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

                    // On network failure the receiver gets a null list.
                    @Override
                    public void onError(Throwable e) {
                        // A network failure gives only a null list, with no getBaseImpl call.
                        myFollowFansMsg.getMyFollowFansMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // Reads and consumes the whole body; a read failure ends in the
                            // IOException catch with a null list.
                            String result = responseBody.string();
                            Log.e(TAG, "获取到的数据==" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            code = jsonObject.getString("code");
                            // This reply uses the key "msg"; all three keys must exist, or
                            // getString throws.
                            msg = jsonObject.getString("msg");
                            data = jsonObject.getString("data");
                            MyFollowFansBean myFollowFansBean;
                            // When data is not an object, myFollowFansBeanList is not reset. The
                            // success branch below then delivers whatever the field already holds:
                            // null at first, or the list from an earlier response.
                            if (JsonTool.isJsonObject(data)) {
                                JSONObject jsonObject1 = new JSONObject(data);
                                String lists = jsonObject1.getString("lists");
                                JSONObject jsonObject2 = new JSONObject(lists);
                                // query_count and lastPage are read and discarded, but getInt
                                // still throws if either is missing or not numeric, so the page
                                // fails to parse.
                                jsonObject2.getInt("query_count");
                                jsonObject2.getInt("lastPage");
                                String query = jsonObject2.getString("query");
                                // query is fetched as text and parsed again as an array.
                                JSONArray jsonArray = new JSONArray(query);
                                // The list is created before the length check, so query [] with
                                // code 0 delivers an empty, non-null list.
                                myFollowFansBeanList = new ArrayList<MyFollowFansBean>();
                                if (jsonArray!=null&&jsonArray.length()>0){
                                    UserInfoBean userInfoBean;
                                    // Every entry must have all of the keys read below; one
                                    // missing key aborts the whole page through JSONException, and
                                    // the receiver gets null.
                                    for (int i =0;i<jsonArray.length();i++){
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                        String user_info = jsonObject3.getString("user_info");//用户基本信息
                                        String detail = jsonObject3.getString("detail");//这个貌似是关注人的 id信息
                                        int share_count = jsonObject3.getInt("share_count");//分享数
                                        int fans_count = jsonObject3.getInt("fans_count");//粉丝数
                                        boolean is_cover_attention = jsonObject3.getBoolean("is_cover_attention");//是否关注

                                        // user_info is parsed again from its string form into the
                                        // six UserInfoBean values.
                                        JSONObject jsonObject4 = new JSONObject(user_info);
                                        int id = jsonObject4.getInt("id");
                                        int uid = jsonObject4.getInt("uid");
                                        String name = jsonObject4.getString("name");
                                        String nickname = jsonObject4.getString("nickname");
                                        String head_pic = jsonObject4.getString("head_pic");
                                        String authentication_state = jsonObject4.getString("authentication_state");
                                        userInfoBean = new UserInfoBean(id,uid,name,nickname,head_pic,authentication_state);


                                        // detail supplies id, uid and fid, which become the first
                                        // three MyFollowFansBean arguments, ahead of the counts,
                                        // the follow flag and the user info.
                                        JSONObject jsonObject5 = new JSONObject(detail);
                                        int did = jsonObject5.getInt("id");
                                        int duid = jsonObject5.getInt("uid");
                                        int fid = jsonObject5.getInt("fid");
                                         myFollowFansBean = new MyFollowFansBean(did,duid,fid,share_count,
                                                fans_count,is_cover_attention,userInfoBean);
                                        myFollowFansBeanList.add(myFollowFansBean);
                                    }

                                }

                            }
                            //返回成功
                            if (code.equals("0")) {
                                myFollowFansMsg.getMyFollowFansMsg(myFollowFansBeanList);
                            } else {
                                // The receiver gets the null list before the error code and
                                // message.
                                myFollowFansMsg.getMyFollowFansMsg(null);
                                myFollowFansMsg.getBaseImpl(Integer.parseInt(code),msg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Read and parse failures give a null list with no getBaseImpl, so the
                            // receiver cannot tell them apart from a network failure.
                            myFollowFansMsg.getMyFollowFansMsg(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myFollowFansMsg.getMyFollowFansMsg(null);
                        }
                    }
                });

    }

    /**
     * Same data as getMyFansMsg, fetched with a hand-built OkHttp request. For example, page 2 and
     * per_page 10 put page=2&per_page=10 in the query string.
     */
    public void getMyFansMsgTwo(final String aut, final String token, int page, int per_page){
        String url = "https://api.host.example/app/user/attention/fans/list?page="+page+"&per_page="+per_page;
        // Code and message of this call's response, read by the success action below.
        final String[] codeMsg = new String[2];
        Observable
                .create(new Observable.OnSubscribe<List<MyFollowFansBean>>() {
                    // Each subscription runs this body once, so each call of getMyFansMsgTwo sends
                    // one request.
                    @Override
                    public void call(final Subscriber<? super List<MyFollowFansBean>> subscriber) {
                        // A new client is built on every call, and the Content-type, equipment,
                        // authorization and token headers are set here by hand rather than through
                        // RetrofitUtils.
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .addHeader("Content-type", "application/json")
                                .addHeader("equipment", "android")
                                .addHeader("authorization",aut)
                                .addHeader("token",token)
                                .url(url)
                                .get()
                                .build();
                        Call call = okHttpClient.newCall(request);
                        // enqueue returns at once and OkHttp calls back on its own thread. The
                        // subscribeOn(io) below therefore affects only where enqueue is called,
                        // and observeOn moves delivery to the main thread.
                        call.enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.e(TAG, "onFailure: "+e.getMessage() );
                                // A connection failure is passed to the subscriber, whose error
                                // action below sends a null list.
                                subscriber.onError(e);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Non-2xx responses are closed and reported to the subscriber as errors.
                                if (response.isSuccessful()) {
                                    // Reads and consumes the body on OkHttp's callback thread.
                                    String result = response.body().string();
                                    Log.e(TAG, "onResponse: " + result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // Keeps this response's values local; the Action1 below
                                        // reads codeMsg on the main thread.
                                        codeMsg[0] = jsonObject.getString("code");
                                        codeMsg[1] = jsonObject.getString("msg");
                                        String data = jsonObject.getString("data");
                                        // Stays null unless data is a JSON object, so a non-object
                                        // data with code 0 delivers null.
                                        List<MyFollowFansBean> myFollowFansBeanList = null;
                                        MyFollowFansBean myFollowBean;
                                        if (JsonTool.isJsonObject(data)) {
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            String lists = jsonObject1.getString("lists");
                                            JSONObject jsonObject2 = new JSONObject(lists);
                                            jsonObject2.getInt("query_count");
                                            jsonObject2.getInt("lastPage");
                                            String query = jsonObject2.getString("query");
                                            JSONArray jsonArray = new JSONArray(query);
                                            // As in getMyFansMsg, an empty query array gives an
                                            // empty, non-null list.
                                            myFollowFansBeanList = new ArrayList<MyFollowFansBean>();
                                            if (jsonArray!=null&&jsonArray.length()>0){
                                                UserInfoBean userInfoBean;
                                                for (int i =0;i<jsonArray.length();i++){
                                                    JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                                    String user_info = jsonObject3.getString("user_info");//用户基本信息
                                                    String detail = jsonObject3.getString("detail");//这个貌似是关注人的 id信息
                                                    int share_count = jsonObject3.getInt("share_count");//分享数
                                                    int fans_count = jsonObject3.getInt("fans_count");//粉丝数
                                                    // The follow flag is read from "is_attention" here,
                                                    // not from "is_cover_attention" as in getMyFansMsg.
                                                    boolean is_cover_attention = jsonObject3.getBoolean("is_attention");//是否关注

                                                    JSONObject jsonObject4 = new JSONObject(user_info);
                                                    int id = jsonObject4.getInt("id");
                                                    int uid = jsonObject4.getInt("uid");
                                                    String name = jsonObject4.getString("name");
                                                    String nickname = jsonObject4.getString("nickname");
                                                    String head_pic = jsonObject4.getString("head_pic");
                                                    String authentication_state = jsonObject4.getString("authentication_state");
                                                    userInfoBean = new UserInfoBean(id,uid,name,nickname,head_pic,authentication_state);


                                                    JSONObject jsonObject5 = new JSONObject(detail);
                                                    int did = jsonObject5.getInt("id");
                                                    int duid = jsonObject5.getInt("uid");
                                                    int fid = jsonObject5.getInt("fid");
                                                    myFollowBean = new MyFollowFansBean(did,duid,fid,share_count,
                                                            fans_count,is_cover_attention,userInfoBean);
                                                    myFollowFansBeanList.add(myFollowBean);
                                                }

                                            }

                                        }
                                        // Emits the list even when "data" was not an object, in
                                        // which case it is null. onCompleted is never sent.
                                        subscriber.onNext(myFollowFansBeanList);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        subscriber.onError(e);
                                    }
                                } else {
                                    response.close();
                                    subscriber.onError(new IOException("HTTP " + response.code()));
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<MyFollowFansBean>>() {
                               @Override
                               public void call(List<MyFollowFansBean> myFollowFansBeanList) {
                                   //返回成功
                                   if (codeMsg[0].equals("0")) {
                                       myFollowFansMsg.getMyFollowFansMsg(myFollowFansBeanList);
                                   } else {
                                       myFollowFansMsg.getMyFollowFansMsg(null);
                                       myFollowFansMsg.getBaseImpl(Integer.parseInt(codeMsg[0]),codeMsg[1]);

                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Network failures, non-2xx statuses and parse errors all end here
                                // with a null list and no getBaseImpl call.
                                myFollowFansMsg.getMyFollowFansMsg(null);
                            }
                        });
    }

}
