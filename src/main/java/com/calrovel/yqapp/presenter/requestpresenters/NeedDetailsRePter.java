/*
 * Requests one need's detail over HTTPS and turns the JSON reply into a ShareQueryBean for a
 * NeedDetailsImpl. getNeedDetails wraps an asynchronous OkHttp call in an Rx Observable, and the
 * Observable delivers the result to two Actions on the Android main thread. The parse builds a
 * UserInfoBean, a ShareDetailsBean with an optional VideoMsgBean, and then the ShareQueryBean that
 * wraps them. On success the view receives the bean, then the response's code and msg. On failure
 * it receives null alone. Parsed values are kept in instance fields, so every call made on the
 * same instance writes to the same fields.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.QualificationImgBean;
import com.calrovel.yqapp.bean.ShareDetailsBean;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.NeedDetailsImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fetches one need's detail and passes the parsed ShareQueryBean plus the response's code and msg
 * to the NeedDetailsImpl. State lives in fields, and each response resets the query and detail
 * beans.
 */
public class NeedDetailsRePter {


    /**
     * Tag for the Log.e call that prints each raw response body.
     */
    private static final String TAG = "NeedDetailsRePter";
    /**
     * Set from the response's "code" on the OkHttp thread and read in the success Action on the
     * main thread, where it goes to getBaseImpl.
     */
    private int code;
    private String msg;
    private String data;

    private ShareQueryBean shareQueryBean;
    private UserInfoBean userInfoBean = null;
    private ShareDetailsBean shareDetailsBean;
    private List<ShareDetailsOImgBean> msOImgBeanList = null;

    private List<QualificationImgBean> qualificationImgBeanList = null;

    private List<MainImgBean> mainImgBeanList = null;

    /**
     * Receives every result, including null on any failure, so its methods must accept a null
     * detail.
     */
    private NeedDetailsImpl needDetails;

    /**
     * Keeps the callback for every later call to getNeedDetails on this instance.
     */
    public NeedDetailsRePter(NeedDetailsImpl needDetails) {
        this.needDetails = needDetails;
    }

    /**
     * The token is sent as a request header. The id is appended to the query string as it is
     * given.
     */
    public void getNeedDetails(final String token, String id) {

        final String url = "https://api.sample-host.example/api/share/need/detail?id=" + id;
        // subscribeOn(io) runs this OnSubscribe on an io thread, but the OkHttp callbacks below
        // run on OkHttp's own thread. observeOn(mainThread) moves the emitted value or error onto
        // the main thread before the Actions run.
        Observable.create(new Observable.OnSubscribe<ShareQueryBean>() {
            @Override
            public void call(final Subscriber<? super ShareQueryBean> subscriber) {


                // A new client is created on each call, so no connection pool or settings are
                // shared between requests.
                OkHttpClient okHttpClient = new OkHttpClient();
                // Besides the token, the request sends fixed Content-type and equipment headers.
                Request request = new Request.Builder().url(url)
                        .addHeader("token", token)
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .build();
                Call call = okHttpClient.newCall(request);
                // Failures are passed to the error Action below, which hands the view a null
                // detail.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // Only 2xx responses are parsed. Other statuses go to the error Action.
                        if (response.isSuccessful()) {

                            try {

                                // Both beans are reset before the body is read. Without this, an
                                // empty body or a non-object data would emit the previous
                                // response's bean instead of null.
                                shareQueryBean = null;
                                shareDetailsBean = null;
                                // string() reads the whole body into memory, so it can be consumed
                                // only once.
                                String string = response.body().string();
                                // Logs the full body at error level on every successful response.
                                Log.e(TAG, "onResponse: " + string);
                                if (!TextUtils.isEmpty(string)) {
                                    JSONObject jsonObject = new JSONObject(string);

                                    //   所有的基本的返回参数

                                    code = jsonObject.getInt("code");
                                    msg = jsonObject.getString("msg");

                                    // For a nested object getString returns its JSON text, and
                                    // that text is parsed again below.
                                    data = jsonObject.getString("data");
                                    // If data is not a JSON object, shareQueryBean stays null,
                                    // and that is still emitted below.
                                    if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)) {

                                        JSONObject jsonObject2 = new JSONObject(data);

                                        // Each of these three flags is optional and defaults to
                                        // false when its key is absent.
                                        boolean is_attention = false;
                                        if (jsonObject2.has("is_attention")) {

                                            is_attention = jsonObject2.getBoolean("is_attention");
                                        }

                                        boolean is_collection = false;
                                        if (jsonObject2.has("is_collection")) {

                                            is_collection = jsonObject2.getBoolean("is_collection");
                                        }

                                        Boolean is_likes = false;
                                        if (jsonObject2.has("is_likes")) {
                                            is_likes = jsonObject2.getBoolean("is_likes");

                                        }

                                        // Defaults to an empty string, which selects the
                                        // placeholder user below.
                                        String userInfo = "";
                                        if (jsonObject2.has("user_info")) {
                                            userInfo = jsonObject2.getString("user_info");
                                        }

                                        // Unlike the flags, "self" is required: getBoolean throws
                                        // when it is missing. Its value is used only inside
                                        // ShareDetailsBean.
                                        boolean self = jsonObject2.getBoolean("self");
                                        // A JSON null for user_info comes back from getString as
                                        // the text "null", which is not empty. Parsing it as an
                                        // object then throws JSONException, and the whole response
                                        // becomes an error.
                                        if (!TextUtils.isEmpty(userInfo)) {
                                            //User——info
                                            JSONObject jsonObject3 = new JSONObject(userInfo);
                                            int id = jsonObject3.getInt("id");
                                            int uid = jsonObject3.getInt("uid");
                                            String name = jsonObject3.getString("name");
                                            String nickname = jsonObject3.getString("nickname");

                                            String head_pic = jsonObject3.getString("head_pic");
                                            String authentication_state = jsonObject3.getString("authentication_state");


                                            userInfoBean = new UserInfoBean(id, uid, name, nickname, head_pic, authentication_state);

                                        } else {
                                            // Placeholder with -1 ids and empty strings, so the
                                            // view gets a non-null user even when user_info is
                                            // missing or empty.
                                            userInfoBean = new UserInfoBean(-1, -1, "", "", "", "");

                                        }

                                        // Required: a missing "detail" key throws and sends the
                                        // response to the error Action.
                                        String detailinfo = jsonObject2.getString("detail");


                                        // If detail is an empty string, shareDetailsBean is not
                                        // rebuilt, and the ShareQueryBean below carries a null
                                        // detail.
                                        if (!TextUtils.isEmpty(detailinfo)) {

                                            // Every getString and getInt on this object without a
                                            // has() check is required. One missing key fails the
                                            // whole response.
                                            JSONObject jsonObject1 = new JSONObject(detailinfo);
                                            int id = jsonObject1.getInt("id");
                                            String title = jsonObject1.getString("title");

                                            String description = jsonObject1.getString("description");
                                            String category_id = jsonObject1.getString("category_id");
                                            String range_id = jsonObject1.getString("range_id");
                                            String expected_unit_price = jsonObject1.getString("expected_unit_price");
                                            String price_unit = jsonObject1.getString("price_unit");


                                            // Optional, and left as an empty string when absent.
                                            String original_price = "";
                                            if (jsonObject1.has("original_price")) {
                                                original_price = jsonObject1.getString("original_price");

                                            }


                                            String start_time = jsonObject1.getString("start_time");
                                            String end_time = jsonObject1.getString("end_time");
                                            String qty = jsonObject1.getString("qty");
                                            String qty_unit = jsonObject1.getString("qty_unit");

                                            // Starts empty and is only filled in further down when
                                            // the key exists.
                                            String qualification_req = "";


                                            // deposit and the two minimum_starting_time values are
                                            // not read from the response. They reach
                                            // ShareDetailsBean as empty strings, as do is_hot,
                                            // is_recommend and before_created_at.
                                            String deposit = "";
                                            String minimum_starting_time = "";
                                            String minimum_starting_time_unit = "";

                                            String lat = jsonObject1.getString("lat");
                                            String lng = jsonObject1.getString("lng");
                                            String province_id = jsonObject1.getString("province_id");
                                            String city_id = jsonObject1.getString("city_id");
                                            String area_id = jsonObject1.getString("area_id");
                                            String address = jsonObject1.getString("address");
                                            String like_number = jsonObject1.getString("like_number");

                                            String uid = jsonObject1.getString("uid");
                                            String status = jsonObject1.getString("status");

                                            String is_hot = "";


                                            String created_at = jsonObject1.getString("created_at");


                                            String is_recommend = "";


                                            String short_start_time = jsonObject1.getString("short_start_time");
                                            String short_end_time = jsonObject1.getString("short_end_time");
                                            String short_created_at = jsonObject1.getString("short_created_at");

                                            String before_created_at = "";

                                            // status_name holds a nested object. Its flag and name
                                            // are what go into the bean, not the status_name text
                                            // itself.
                                            String status_name = jsonObject1.getString("status_name");
                                            JSONObject jsonObject4 = new JSONObject(status_name);
                                            String flag = jsonObject4.getString("flag");
                                            String name = jsonObject4.getString("name");


                                            // Stays null unless oss_media is present and holds a
                                            // JSON object. Any other value is skipped without an
                                            // error.
                                            VideoMsgBean videoMsgBean = null;
                                            if (jsonObject1.has("oss_media")) {
                                                String oss_media = jsonObject1.getString("oss_media");
                                                if (JsonTool.isJsonObject(oss_media)) {
                                                    JSONObject jsonObject5 = new JSONObject(oss_media);

                                                    String bucket = jsonObject5.getString("bucket");
                                                    String object = jsonObject5.getString("object");
                                                    String time_length = jsonObject5.getString("time_length");
                                                    videoMsgBean = new VideoMsgBean(bucket, object, time_length);
                                                }
                                            }


                                            String category_name = jsonObject1.getString("category_name");
                                            String range_name = jsonObject1.getString("range_name");
                                            String transaction_mode_name = jsonObject1.getString("transaction_mode_name");

                                            String invoice_req_name = jsonObject1.getString("invoice_req_name");


                                            // Read at this point, after the required fields, so it
                                            // only has to be set before the bean is built.
                                            if (jsonObject1.has("qualification_req")) {
                                                qualification_req = jsonObject1.getString("qualification_req");
                                            }


                                            // Optional, and empty when absent.
                                            String browse_times = "";
                                            if (jsonObject1.has("browse_times")) {
                                                browse_times = jsonObject1.getString("browse_times");
                                            }

                                            // The arguments are positional and many of them are
                                            // Strings, so swapping two of them still compiles but
                                            // fills the wrong properties. Their order must match
                                            // the ShareDetailsBean constructor exactly.
                                            shareDetailsBean = new ShareDetailsBean(id, title, description, category_id
                                                    , range_id, expected_unit_price, price_unit, original_price, start_time, end_time, lat, lng, province_id, city_id, area_id, address, like_number,
                                                    uid, status, is_hot, created_at, mainImgBeanList, msOImgBeanList, is_recommend, short_start_time, short_end_time, short_created_at, before_created_at, flag, name, minimum_starting_time,
                                                    minimum_starting_time_unit, qty, qty_unit, deposit, category_name, range_name, transaction_mode_name, qualificationImgBeanList, self, invoice_req_name, qualification_req, browse_times, videoMsgBean);

                                        }
                                        //data的完整的对象
                                        shareQueryBean = new ShareQueryBean(is_likes, is_attention, is_collection, userInfoBean, shareDetailsBean);
                                    }
                                }

                                // This is inside the try, so a JSONException goes to the error
                                // Action instead.
                                subscriber.onNext(shareQueryBean);

                            } catch (JSONException e) {
                                // The stack trace is printed, then the error reaches the error
                                // Action, which hands the view null.
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                        } else {
                            // Closes the unread body before reporting. A 404 reply, for example,
                            // becomes an IOException with the message "HTTP 404".
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ShareQueryBean>() {
                    // Runs on the main thread. mdata is null when the body was empty or data was
                    // not a JSON object.
                    @Override
                    public void call(ShareQueryBean mdata) {

                        // The detail is delivered first, then code and msg. Both come from the
                        // same response that was just parsed.
                        needDetails.getNeedDetalis(mdata);
                        // This is reached only on the success path, so code and msg are not
                        // delivered after a network, HTTP or parse error.
                        needDetails.getBaseImpl(code, msg);

                    }
                }, new Action1<Throwable>() {
                    // Handles every failure path the same way: network error, non-2xx status and
                    // JSONException.
                    @Override
                    public void call(Throwable throwable) {

                        // getBaseImpl is not called here, so the view gets no code or msg for a
                        // failed request.
                        needDetails.getNeedDetalis(null);
                    }
                });

    }
}
