/*
 * Fetches one user's shared items, grouped into time-axis entries, from the share list endpoint
 * and hands the parsed result to a ShareListTimeImpl view callback. getShareListTime builds the
 * query string from the map, then an Observable enqueues an OkHttp GET that carries the
 * authorization and token headers. The reply is parsed into nested beans: time-axis entries that
 * each hold their item details, plus the user-center counts and user info. Parsing writes code,
 * msg, data and the result into instance fields, and the main-thread subscriber reads code from
 * there to decide whether to pass the bean or null to the view. Network failures, non-2xx statuses
 * and JSON errors all end with the view receiving null.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.ShareNeedTimeListBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsTwoBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.ShareListTimeImpl;
import com.calrovel.yqapp.tools.JsonTool;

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

/**
 * Parse results live in instance fields that the io-side parse writes and the main-thread
 * subscriber reads; each instance is tied to the one view callback given to the constructor.
 */
public class ShareListTimeRePter {
    /**
     * The top-level "code" of the last parsed reply, kept as a string; the subscriber compares it
     * with "0".
     */
    private String code;
    private String msg;
    private String data;
    private ShareNeedTimeListBean shareNeedTimeListBean;//响应报文包含的model
    private List<ShareNeedTimeListDetailsBean> shareNeedTimeListDetailsBeanList =null;//响应报文包含的list
    private List<ShareNeedTimeListDetailsTwoBean> shareNeedTimeListDetailsTwoBeanList=null;//响应报文包含的list
    /**
     * The view callback; it receives the parsed bean, or null on any failure or on a code other
     * than "0".
     */
    private ShareListTimeImpl shareNeedListTime;

    public ShareListTimeRePter(ShareListTimeImpl shareNeedListTime) {
        this.shareNeedListTime = shareNeedListTime;
    }

    /**
     * Returns at once; the result arrives later on the main thread through shareNeedListTime. The
     * map supplies the query parameters.
     */
    public void getShareListTime(String aut, String token, Map<String, String> map){
        StringBuilder stringb = new StringBuilder();
        // 使用增强型for循环遍历集合每个元素，用map.entrySet()调出集合中每个值
        for(Map.Entry<String, String> m: map.entrySet()) {
            stringb.append("&"+m.getKey()+"="+m.getValue());
        }
        // Turns the leading "&" into "?", so {page=1, size=10} gives "&page=1&size=10" and then
        // "?page=1&size=10", in the map's iteration order. With an empty map the builder is empty,
        // replace inserts "?", and the URL ends in a bare "?".
        stringb.replace(0,1,"?");
        String url="https://api.sharehub.example/sharehub/share/share/user/list"+stringb;
        // subscribeOn below runs this body on an io thread. The OkHttp callback then fires on
        // OkHttp's own thread, and observeOn moves delivery to the Android main thread.
        Observable.create(new Observable.OnSubscribe<ShareNeedTimeListBean>() {
            @Override
            public void call(final Subscriber<? super ShareNeedTimeListBean> subscriber) {
                // A new client is created for each request.
                OkHttpClient okHttpClient=new OkHttpClient();
                // Sends the caller's aut value as the authorization header and token as the token
                // header, on a GET, which is the builder's default method.
                Request request=new Request.Builder().url(url).addHeader("authorization",aut).addHeader("token",token).build();
                Call call=okHttpClient.newCall(request);
                // enqueue returns immediately; onFailure or onResponse is called later, on an
                // OkHttp thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Connection and I/O failures go to the error handler, which reports null
                        // to the view.
                        subscriber.onError(e);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx responses are closed and passed on as an error, as a failure
                        // is.
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it, so the body
                            // cannot be read a second time.
                            String str = response.body().string();
                            Log.e("ShareListTimeRePter", "onResponse: ===="+str );
                            // Any missing key throws JSONException, which is printed and passed on
                            // as an error.
                            shareNeedTimeListBean = null;
                            try {
                                // code, msg and data are required keys. data is read as text so
                                // that its form can be tested before it is parsed.
                                JSONObject jsonObject=new JSONObject(str);
                                code=jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // When data is not a JSON object, for example on an error reply,
                                // shareNeedTimeListBean stays null and that is what gets emitted.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1=new JSONObject(data);
                                    int need_count=jsonObject1.getInt("need_count");
                                    // lists holds the paging counts and the query array. Nested
                                    // values are fetched as strings and re-parsed, so each of
                                    // these keys must be present.
                                    String lists=jsonObject1.getString("lists");
                                    JSONObject jsonObject2=new JSONObject(lists);
                                    // total_count, query_count and lastPage are paging values that
                                    // are copied into the result bean unchanged.
                                    int total_count=jsonObject2.getInt("total_count");
                                    int query_count=jsonObject2.getInt("query_count");
                                    int lastPage=jsonObject2.getInt("lastPage");
                                    String query=jsonObject2.getString("query");
                                    JSONArray jsonArray=new JSONArray(query);
                                    // A fresh outer list for each reply, with one
                                    // ShareNeedTimeListDetailsBean per element of query. An empty
                                    // query array yields an empty list, not null.
                                    shareNeedTimeListDetailsBeanList=new ArrayList<>();
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObjects=jsonArray.getJSONObject(i);
                                        String uid=jsonObjects.getString("uid");
                                        String time_axis=jsonObjects.getString("time_axis");
                                        String time_axis_year=jsonObjects.getString("time_axis_year");
                                        String time_axis_month=jsonObjects.getString("time_axis_month");
                                        String time_axis_day=jsonObjects.getString("time_axis_day");
                                        String time_exis_data_count=jsonObjects.getString("time_exis_data_count");//计数
                                        String time_axis_data=jsonObjects.getString("time_axis_data");
                                        JSONArray jsonArray1=new JSONArray(time_axis_data);
                                        // Recreated for every time-axis entry, so each
                                        // ShareNeedTimeListDetailsBean keeps its own item list.
                                        // Reusing one list would merge items across entries.
                                        shareNeedTimeListDetailsTwoBeanList=new ArrayList<>();
                                        for (int j=0;j<jsonArray1.length();j++){
                                            JSONObject jsonObjects1=jsonArray1.getJSONObject(j);
                                            String detail=jsonObjects1.getString("detail");
                                            JSONObject jsonObject3=new JSONObject(detail);
                                            String id=jsonObject3.getString("id");
                                            String duid=jsonObject3.getString("uid");
                                            String created_at=jsonObject3.getString("created_at");
                                            String title=jsonObject3.getString("title");
                                            String description=jsonObject3.getString("description");
                                            // share_unit_price is optional and defaults to "".
                                            // Every other detail key here is required.
                                            String share_unit_price="";
                                            if (jsonObject3.has("share_unit_price")) {
                                                share_unit_price=jsonObject3.getString("share_unit_price");
                                            }
                                            String price_unit=jsonObject3.getString("price_unit");
                                            String product_main_img_json=jsonObject3.getString("product_main_img_json");
                                            // Items keep the array order of time_axis_data.
                                            ShareNeedTimeListDetailsTwoBean shareNeedTimeListDetailsTwoBean=new ShareNeedTimeListDetailsTwoBean(id,duid,created_at,title,
                                                    description,share_unit_price,price_unit,product_main_img_json);
                                            shareNeedTimeListDetailsTwoBeanList.add(shareNeedTimeListDetailsTwoBean);
                                        }
                                        ShareNeedTimeListDetailsBean shareNeedTimeListDetailsBean=new ShareNeedTimeListDetailsBean(uid,time_axis,time_axis_year,
                                                time_axis_month,time_axis_day,time_exis_data_count,shareNeedTimeListDetailsTwoBeanList);
                                        shareNeedTimeListDetailsBeanList.add(shareNeedTimeListDetailsBean);
                                    }

                                    // user_center carries the profile flags and counts (self,
                                    // likes, attention, fans, is_attention) plus a nested
                                    // user_info object.
                                    String user_center=jsonObject1.getString("user_center");
                                    JSONObject jsonObject2s=new JSONObject(user_center);
                                    boolean self=jsonObject2s.getBoolean("self");
                                    int likes_number=jsonObject2s.getInt("likes_number");
                                    int attention_number=jsonObject2s.getInt("attention_number");
                                    int fans_number=jsonObject2s.getInt("fans_number");
                                    boolean is_attention=jsonObject2s.getBoolean("is_attention");
                                    String user_info=jsonObject2s.getString("user_info");
                                    JSONObject jsonObject3=new JSONObject(user_info);
                                    String head_pic=jsonObject3.getString("head_pic");
                                    String uid=jsonObject3.getString("uid");
                                    String name=jsonObject3.getString("name");
                                    String nickname=jsonObject3.getString("nickname");
                                    String sex=jsonObject3.getString("sex");
                                    String sex_name=jsonObject3.getString("sex_name");
                                    String sign_tips=jsonObject3.getString("sign_tips");
                                    String authentication_state=jsonObject3.getString("authentication_state");
                                    String background_image=jsonObject3.getString("background_image");
                                    // A sign_tips holding the text "null" is stored as "".
                                    UserInfoMsgBean userInfoMsgBean=new UserInfoMsgBean(uid,name,nickname,head_pic,sex,
                                            sex_name,"null".equals(sign_tips) ? "" : sign_tips,authentication_state,background_image);

                                    // Built only after every nested key has parsed, so a JSON
                                    // error leaves the field at the null it was reset to.
                                    shareNeedTimeListBean=new ShareNeedTimeListBean(total_count,query_count,lastPage,likes_number,attention_number,
                                            fans_number,is_attention,self,shareNeedTimeListDetailsBeanList,userInfoMsgBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                // Returning here stops onNext from also firing for this reply.
                                return;
                            }
                            // Emits either the full bean or, when data was not an object, null.
                            subscriber.onNext(shareNeedTimeListBean);
                        } else {
                            // The body is closed here because string() is never called on this
                            // path.
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ShareNeedTimeListBean>() {
                    @Override
                    public void call(ShareNeedTimeListBean mdata) {
                        // code is read from the shared field, set by the response that emitted.
                        // Any code other than "0" reports null to the view.
                        if (code.equals("0")){
                            // mdata can still be null here, when code is "0" but data was not an
                            // object.
                            shareNeedListTime.getShareListTimeData(mdata);
                        }else {
                            shareNeedListTime.getShareListTimeData(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Covers network failure, a non-2xx status and JSON errors alike; the
                        // cause is not passed to the view.
                        shareNeedListTime.getShareListTimeData(null);
                    }
                });
    }
}
