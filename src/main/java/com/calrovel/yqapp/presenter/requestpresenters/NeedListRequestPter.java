/*
 * Requests one page of the demand list and parses it into a ShareNeedListBean of page counts and
 * items. Each item pairs a like flag with poster info and a detail record. The HTTP call runs on
 * OkHttp's thread through enqueue, and the body is parsed there. The result is emitted through an
 * Observable observed on the main thread. That success action reads the code and msg fields set
 * during parsing to choose the listener call. Every failure reaches only getNeedListData(null).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.net.Uri;
import android.text.TextUtils;

import com.calrovel.yqapp.bean.ShareDetailsBean;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.NeedListImpl;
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

/**
 * 需求数据请求
 */
public class NeedListRequestPter {

    public NeedListImpl needList;
    private String data;//接口返回的 data 字段

    private ShareNeedListBean shareNeedListBean;
    private UserInfoBean userInfoBean;
    private ShareDetailsBean shareDetailsBean;
    private List<ShareDetailsOImgBean> msOImgBeanList = null;
    private List<ShareQueryBean> shareQueryBeanList = null;
    /**
     * Set during each parse and read later, on the main thread, by the success action. It
     * therefore holds the value from the most recent response this instance parsed.
     */
    private int code;
    private String msg;

    public NeedListRequestPter(NeedListImpl needList) {
        this.needList = needList;
    }

    /**
     * 请求需求数据，keyword 为搜索词，search_self 为 "1" 时只查自己发布的，空串时不传
     */
    public void getNeedList(final String token, final String keyword, final String search_self, final int page, final int per_page, final String sort_type) {
        // Nothing runs until subscribe is called at the end. The OnSubscribe body then builds the
        // query and starts the call.
        Observable.create(new Observable.OnSubscribe<ShareNeedListBean>() {
            @Override
            public void call(final Subscriber<? super ShareNeedListBean> subscriber) {
                StringBuilder stringb = new StringBuilder();
                // Example: page 1, per_page 10, sort_type "new" and keyword "a b" give
                // "?page=1&per_page=10&sort_type=new&keyword=a%20b". Only the keyword is
                // URL-encoded; sort_type is appended as given.
                stringb.append("?page=" + page + "&per_page=" + per_page + "&sort_type=" + sort_type);
                if (!TextUtils.isEmpty(keyword)) {
                    stringb.append("&keyword=" + Uri.encode(keyword));
                }
                // search_self is appended unencoded, and only when non-empty, so passing "" leaves
                // it out of the query.
                if (!TextUtils.isEmpty(search_self)) {
                    stringb.append("&search_self=" + search_self);
                }
                String url = "https://api.sharing.example/app/share/need/list" + stringb;

                //1.创建OkHttpClient对象
                OkHttpClient okHttpClient = new OkHttpClient();
                //2.创建Request
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .get()
                        .build();
                //3.创建call
                Call call = okHttpClient.newCall(request);
                //4.开启线程执行任务
                call.enqueue(new Callback() {
                    // Connection failures go straight to onError, which ends in
                    // getNeedListData(null) with no code or message.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only 2xx responses are parsed. Any other response is closed and turned
                        // into an IOException carrying the status, for example "HTTP 500".
                        if (response.isSuccessful()) {
                            // Reset for each response, so a body without usable data emits null
                            // rather than the previous page.
                            shareNeedListBean = null;
                            // string() reads and closes the body, so this single read is kept in
                            // result.
                            String result = response.body().string();
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    // code is read with getInt, so it must be a number or numeric
                                    // text.
                                    JSONObject jsonOb = new JSONObject(result);
                                    code = jsonOb.getInt("code");
                                    msg = jsonOb.getString("msg");
                                    data = jsonOb.getString("data");
                                    // data must be a JSON object for a page to be built. Otherwise
                                    // null is emitted, while code and msg still come from this
                                    // response.
                                    if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)) {
                                        JSONObject dataOb = new JSONObject(data);
                                        // lists, and query inside it, are nested JSON values read
                                        // back as text with getString and then parsed again.
                                        String lists = dataOb.getString("lists");
                                        JSONObject listsOb = new JSONObject(lists);
                                        // Any field read with getString, getInt or getBoolean
                                        // without a has() check is required. If one is missing,
                                        // the JSONException drops the whole page and takes the
                                        // error path.
                                        int query_count = listsOb.getInt("query_count");
                                        int lastPage = listsOb.getInt("lastPage");
                                        String query = listsOb.getString("query");
                                        if (!TextUtils.isEmpty(query)) {
                                            shareQueryBeanList = new ArrayList<>();
                                            JSONArray array = new JSONArray(query);
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject json4 = array.getJSONObject(i);
                                                // getBoolean accepts a JSON boolean or the text
                                                // "true" or "false"; anything else throws.
                                                Boolean is_likes = json4.getBoolean("is_likes");
                                                // Both beans are cleared for each item, so an item
                                                // with an empty user_info or detail gets null there
                                                // instead of the previous item's bean.
                                                userInfoBean = null;
                                                shareDetailsBean = null;
                                                String user_info = json4.getString("user_info");
                                                if (!TextUtils.isEmpty(user_info)) {
                                                    JSONObject json5 = new JSONObject(user_info);
                                                    int id = json5.getInt("id");
                                                    int uid = json5.getInt("uid");
                                                    String name = json5.getString("name");
                                                    String nickname = json5.getString("nickname");
                                                    String head_pic = json5.getString("head_pic");
                                                    String authentication_state = json5.getString("authentication_state");
                                                    userInfoBean = new UserInfoBean(id, uid, name, nickname, head_pic, authentication_state);
                                                }
                                                String detail = json4.getString("detail");
                                                if (!TextUtils.isEmpty(detail)) {
                                                    JSONObject json6 = new JSONObject(detail);
                                                    int id = json6.getInt("id");
                                                    String title = json6.getString("title");
                                                    String description = json6.getString("description");
                                                    String category_id = json6.getString("category_id");
                                                    String range_id = json6.getString("range_id");
                                                    // 需求的期望单价放在共享单价的位置
                                                    String expected_unit_price = json6.getString("expected_unit_price");
                                                    String price_unit = json6.getString("price_unit");
                                                    String original_price = "";
                                                    // Optional keys read behind has() default to "" when
                                                    // absent, unlike the required keys around them.
                                                    if (json6.has("original_price")) {
                                                        original_price = json6.getString("original_price");
                                                    }
                                                    String start_time = json6.getString("start_time");
                                                    String end_time = json6.getString("end_time");
                                                    String lat = json6.getString("lat");
                                                    String lng = json6.getString("lng");
                                                    String province_id = json6.getString("province_id");
                                                    String city_id = json6.getString("city_id");
                                                    String area_id = json6.getString("area_id");
                                                    String address = json6.getString("address");
                                                    String like_number = json6.getString("like_number");
                                                    String uid = json6.getString("uid");
                                                    String status = json6.getString("status");
                                                    String is_hot = "";
                                                    if (json6.has("is_hot")) {
                                                        is_hot = json6.getString("is_hot");
                                                    }
                                                    String created_at = json6.getString("created_at");
                                                    // 需求没有图片时为空串
                                                    String product_main_img_json = "";
                                                    if (json6.has("product_main_img_json")) {
                                                        product_main_img_json = json6.getString("product_main_img_json");
                                                    }
                                                    // A fresh list per item keeps each detail's images
                                                    // separate. An item without other_images gets an
                                                    // empty list, never null.
                                                    msOImgBeanList = new ArrayList<>();
                                                    if (json6.has("other_images")) {
                                                        String other_images = json6.getString("other_images");
                                                        if (!TextUtils.isEmpty(other_images)) {
                                                            JSONArray oImgArray = new JSONArray(other_images);
                                                            for (int j = 0; j < oImgArray.length(); j++) {
                                                                JSONObject oImgObj = oImgArray.getJSONObject(j);
                                                                int id3 = oImgObj.getInt("id");
                                                                int supplier_id = oImgObj.getInt("supplier_id");
                                                                String path = oImgObj.getString("path");
                                                                String name1 = oImgObj.getString("name");
                                                                String url = oImgObj.getString("url");
                                                                msOImgBeanList.add(new ShareDetailsOImgBean(id3, supplier_id, path, name1, url));
                                                            }
                                                        }
                                                    }
                                                    String is_recommend = "";
                                                    if (json6.has("is_recommend")) {
                                                        is_recommend = json6.getString("is_recommend");
                                                    }
                                                    String short_start_time = json6.getString("short_start_time");
                                                    String short_end_time = json6.getString("short_end_time");
                                                    String short_created_at = json6.getString("short_created_at");
                                                    String before_created_at = json6.getString("before_created_at");
                                                    // Stays null unless oss_media is present and holds a
                                                    // JSON object.
                                                    VideoMsgBean videoMsgBean = null;
                                                    if (json6.has("oss_media")) {
                                                        String oss_media = json6.getString("oss_media");
                                                        if (JsonTool.isJsonObject(oss_media)) {
                                                            JSONObject oss_mediaObj = new JSONObject(oss_media);
                                                            String bucket = oss_mediaObj.getString("bucket");
                                                            String object = oss_mediaObj.getString("object");
                                                            String time_length = oss_mediaObj.getString("time_length");
                                                            videoMsgBean = new VideoMsgBean(bucket, object, time_length);
                                                        }
                                                    }
                                                    String status_name = json6.getString("status_name");
                                                    // status_name must hold a JSON object; its flag and
                                                    // name are passed to ShareDetailsBean as flag and
                                                    // name2.
                                                    JSONObject status_nameObj = new JSONObject(status_name);
                                                    String flag = status_nameObj.getString("flag");
                                                    String name2 = status_nameObj.getString("name");
                                                    shareDetailsBean = new ShareDetailsBean(id, title, description, category_id, range_id, expected_unit_price, price_unit, original_price, start_time, end_time, lat, lng, province_id, city_id, area_id, address, like_number, uid, status, is_hot, created_at, product_main_img_json, msOImgBeanList, is_recommend, short_start_time, short_end_time, short_created_at, before_created_at, flag, name2, videoMsgBean);
                                                }
                                                ShareQueryBean shareQueryBean = new ShareQueryBean(is_likes, userInfoBean, shareDetailsBean);
                                                shareQueryBeanList.add(shareQueryBean);
                                            }
                                            // The page bean is built only when query is non-empty,
                                            // so an empty query leaves the emission null even with
                                            // code 0.
                                            shareNeedListBean = new ShareNeedListBean(query_count, lastPage, shareQueryBeanList);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The return skips onNext, so a parse error leads only to the
                                // error action.
                                subscriber.onError(e);
                                return;
                            }
                            // Called on OkHttp's callback thread; observeOn moves delivery to the
                            // main thread. onCompleted is never sent, so this one value is the
                            // whole stream.
                            subscriber.onNext(shareNeedListBean);
                        } else {
                            // The unread body is closed so its connection is released, since
                            // string() is not called on this branch.
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<ShareNeedListBean>() {
            // subscribeOn(Schedulers.io()) moves only the OnSubscribe body, which builds the
            // request and enqueues it. The network call itself runs on OkHttp's dispatcher
            // threads.
            @Override
            public void call(ShareNeedListBean shareNeedListBean) {
                // Example: a response with code 0 but a data value that is not an object hands
                // null to getNeedListData and makes no getBaseImpl call.
                if (code == 0) {
                    needList.getNeedListData(shareNeedListBean);
                } else {
                    // A non-zero code clears the list first and then passes the server's code and
                    // msg to getBaseImpl.
                    needList.getNeedListData(null);
                    needList.getBaseImpl(code, msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Network, HTTP-status and parse errors all end here as a plain null, with no code
                // or message.
                needList.getNeedListData(null);
            }
        });
    }
}
