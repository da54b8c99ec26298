/*
 * Fetches paged share lists from the server in three ways, parses the JSON reply by hand into a
 * ShareNeedListBean, and passes the result to the ShareListImpl callback given to the constructor.
 * getShareListData goes through Retrofit and RxJava, while getShareList and upNeedShareList build
 * a GET URL with a query string and send it with OkHttp from inside Observable.create, with
 * results delivered on the Android main thread. Each method writes the parsed code, msg, data and
 * beans into shared instance fields, and the final step reads code from those fields. On code 0
 * the callback's getShareList receives the list; on any other code it receives null and
 * getBaseImpl then receives code and msg. Stream errors give getShareList null alone.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ShareDetailsBean;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareNeedListBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.ShareListImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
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
 * 共享数据请求
 */
public class ShareListRequestPter {

    /**
     * Receives each result: getShareList with a list or null, and getBaseImpl when the server code
     * is not 0.
     */
    public ShareListImpl shareList;
    private String data;//接口返回的 data 字段

    /**
     * The fields below hold the values parsed from the latest response; the list bean and the
     * per-item beans are reset before they are parsed.
     */
    private ShareQueryBean shareBean;
    /**
     * Set to null before each parse and replaced only once a whole list has been parsed, so a
     * reply that fails part way never passes on the list from an earlier reply.
     */
    private ShareNeedListBean shareNeedListBean;
    /**
     * Reset to null for every item in the two full parsers, so a user from one item is never
     * attached to the next item that lacks user_info.
     */
    private UserInfoBean userInfoBean;
    /**
     * Reset per item in all three parsers, for the same reason as userInfoBean.
     */
    private ShareDetailsBean shareDetailsBean;
    /**
     * Replaced with a new list before each item's images are added, so adds never go into a list
     * already given to an earlier item.
     */
    private List<ShareDetailsOImgBean> msOImgBeanList = null;
    /**
     * A new list is created for each reply that has a non-empty query, and it becomes the list
     * inside shareNeedListBean.
     */
    private List<ShareQueryBean> shareQueryBeanList = null;
    /**
     * Server status read from the reply; 0 selects the success callback in all three methods. It
     * is written on the parsing thread and read later by the subscriber, so it holds the value
     * from the most recent parse.
     */
    private int code;
    /**
     * Passed to getBaseImpl together with code when code is not 0.
     */
    private String msg;

    /**
     * The given callback is used by all three request methods below.
     */
    public ShareListRequestPter(ShareListImpl shareList) {
        this.shareList = shareList;
    }

    /**
     * 获取共享数据
     */
    public void getShareListData() {
        // An empty header list is passed, and this method adds no token of its own, unlike the two
        // OkHttp methods below.
        List<HeaderBean> headerBeans = new ArrayList<>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerBeans);
        // Retrofit builds the RequestDataServer implementation here, and getShareData below
        // supplies the raw response body as an Observable.
        RequestDataServer requestDataServer = retrofit.create(RequestDataServer.class);
        // Subscription happens on the io scheduler and observeOn moves the Observer below to the
        // main thread, so onNext, including body.string() and all JSON parsing, runs on the main
        // thread.
        requestDataServer.getShareData().subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            // Network and stream errors give the list callback null.
            @Override
            public void onError(Throwable e) {
                shareList.getShareList(null);
            }

            @Override
            public void onNext(ResponseBody body) {
                // Both catch blocks route to this Observer's own onError, so a broken reply ends
                // in getShareList(null).
                try {
                    //数据成功获取时候返回出来
                    String jsonData = body.string();
                    // An empty body calls neither getShareList nor getBaseImpl, so the callback
                    // hears nothing for that reply.
                    if (!TextUtils.isEmpty(jsonData)) {
                        JSONObject jsDa = new JSONObject(jsonData);
                        // code, msg and data are required keys; if one is missing, getInt or
                        // getString throws JSONException and the reply goes to onError.
                        code = jsDa.getInt("code");
                        msg = jsDa.getString("msg");
                        data = jsDa.getString("data");
                        // Cleared before parsing so that, if data is empty or not an object, code
                        // 0 sends null rather than a list left from a previous reply.
                        shareNeedListBean = null;
                        if (!TextUtils.isEmpty(data)) {
                            //根据字符串是否为jsonObject格式，再进行转换
                            if (JsonTool.isJsonObject(data)) {
                                JSONObject dataStr = new JSONObject(data);
                                // The nested lists object is read back as text and then parsed
                                // again as its own JSONObject.
                                String lists = dataStr.getString("lists");
                                JSONObject listObj = new JSONObject(lists);
                                // query_count and lastPage must be present and numeric, or the
                                // whole reply fails with JSONException.
                                int query_count = listObj.getInt("query_count");
                                int lastPage = listObj.getInt("lastPage");
                                String query = listObj.getString("query");
                                // With an empty query the list bean is not built at all, so code 0
                                // passes null rather than an empty list.
                                if (!TextUtils.isEmpty(query)) {
                                    ShareDetailsOImgBean shareDetailsOImgBean;
                                    shareQueryBeanList = new ArrayList<>();
                                    JSONArray array = new JSONArray(query);
                                    // One ShareQueryBean is added per array element in order; for
                                    // example, a query array of three objects yields a list of
                                    // three beans, each built even when its user_info and detail
                                    // are both empty.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json4 = array.getJSONObject(i);
                                        // is_likes is required for every item; a missing key makes
                                        // the whole reply fail.
                                        Boolean is_likes = json4.getBoolean("is_likes");
                                        // Both per-item beans are cleared first, so an item
                                        // without user_info or detail gets null there instead of
                                        // the previous item's value.
                                        userInfoBean = null;
                                        shareDetailsBean = null;
                                        String user_info = json4.getString("user_info");
                                        // user_info is optional. When it is absent, the
                                        // userInfoBean field stays null for this item.
                                        if (!TextUtils.isEmpty(user_info)) {
                                            JSONObject json5 = new JSONObject(user_info);
                                            // Every key read from user_info is required once that
                                            // object is present; any missing one aborts the whole
                                            // reply.
                                            int id = json5.getInt("id");
                                            int uid = json5.getInt("uid");
                                            String name = json5.getString("name");
                                            String nickname = json5.getString("nickname");
                                            String head_pic = json5.getString("head_pic");
                                            String authentication_state = json5.getString("authentication_state");
                                            userInfoBean = new UserInfoBean(id, uid, name, nickname, head_pic, authentication_state);
                                        }
                                        // detail is optional in the same way as user_info, and
                                        // shareDetailsBean stays null when it is absent.
                                        String detail = json4.getString("detail");
                                        if (!TextUtils.isEmpty(detail)) {
                                            JSONObject json6 = new JSONObject(detail);
                                            // Once detail is present, every key read from it is
                                            // required, so one missing field sends the whole reply
                                            // to onError.
                                            int id = json6.getInt("id");
                                            String title = json6.getString("title");
                                            String description = json6.getString("description");
                                            String category_id = json6.getString("category_id");
                                            String range_id = json6.getString("range_id");
                                            String share_unit_price = json6.getString("share_unit_price");
                                            String price_unit = json6.getString("price_unit");
                                            String original_price = json6.getString("original_price");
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
                                            String is_hot = json6.getString("is_hot");
                                            String created_at = json6.getString("created_at");
                                            String product_main_img_json = json6.getString("product_main_img_json");
                                            String other_images = json6.getString("other_images");
                                            // The image list is filled only when other_images is
                                            // non-empty. Otherwise the bean receives an empty list.
                                            msOImgBeanList = new ArrayList<>();
                                            if (!TextUtils.isEmpty(other_images)) {
                                                JSONArray oImgArray = new JSONArray(other_images);
                                                // Each element of other_images must be an object
                                                // with id, supplier_id, path, name and url, or the
                                                // reply fails.
                                                for (int j = 0; j < oImgArray.length(); j++) {
                                                    JSONObject oImgObj = oImgArray.getJSONObject(j);
                                                    int id3 = oImgObj.getInt("id");
                                                    int supplier_id = oImgObj.getInt("supplier_id");
                                                    String path = oImgObj.getString("path");
                                                    String name1 = oImgObj.getString("name");
                                                    String url = oImgObj.getString("url");
                                                    shareDetailsOImgBean = new ShareDetailsOImgBean(id3, supplier_id, path, name1, url);
                                                    msOImgBeanList.add(shareDetailsOImgBean);
                                                }
                                            }
                                            String is_recommend = json6.getString("is_recommend");
                                            String short_start_time = json6.getString("short_start_time");
                                            String short_end_time = json6.getString("short_end_time");
                                            String short_created_at = json6.getString("short_created_at");
                                            String before_created_at = json6.getString("before_created_at");
                                            String oss_media = json6.getString("oss_media");
                                            VideoMsgBean videoMsgBean = null;
                                            // oss_media is optional: unless JsonTool accepts it as
                                            // an object, videoMsgBean stays null and the item
                                            // still parses.
                                            if (JsonTool.isJsonObject(oss_media)) {
                                                JSONObject oss_mediaObj = new JSONObject(oss_media);
                                                String bucket = oss_mediaObj.getString("bucket");
                                                String object = oss_mediaObj.getString("object");
                                                String time_length = oss_mediaObj.getString("time_length");
                                                videoMsgBean = new VideoMsgBean(bucket, object, time_length);
                                            }
                                            String status_name = json6.getString("status_name");
                                            // Unlike oss_media, status_name is parsed with no
                                            // check, so a value that is not a JSON object throws
                                            // and the whole reply goes to onError.
                                            JSONObject status_nameObj = new JSONObject(status_name);
                                            String flag = status_nameObj.getString("flag");
                                            String name2 = status_nameObj.getString("name");
                                            // flag and name2 come from status_name, and the image
                                            // list built above is passed in as the bean's
                                            // other-images list.
                                            shareDetailsBean = new ShareDetailsBean(id, title, description, category_id, range_id, share_unit_price, price_unit, original_price, start_time, end_time, lat, lng, province_id, city_id, area_id, address, like_number, uid, status, is_hot, created_at, product_main_img_json, msOImgBeanList, is_recommend, short_start_time, short_end_time, short_created_at, before_created_at, flag, name2, videoMsgBean);
                                        }
                                        ShareQueryBean shareQueryBean = new ShareQueryBean(is_likes, userInfoBean, shareDetailsBean);
                                        shareQueryBeanList.add(shareQueryBean);
                                    }
                                    // The bean is created only after every item has parsed, so a
                                    // failure anywhere in the loop leaves shareNeedListBean null.
                                    shareNeedListBean = new ShareNeedListBean(query_count, lastPage, shareQueryBeanList);
                                }
                            }
                        }

                        // The callback is chosen by code alone. With code 0 the list is passed
                        // even if the parsing above produced none, in which case it is null.
                        if(code==0){
                            shareList.getShareList(shareNeedListBean);
                        }else{
                            shareList.getShareList(null);
                            shareList.getBaseImpl(code,msg);
                        }

                    }
                } catch (IOException e) {
                    // Parse failures are logged and reported through onError.
                    e.printStackTrace();
                    // This calls the Observer's onError method directly rather than the stream's,
                    // so getBaseImpl is not called here, even when code was already read as
                    // non-zero.
                    onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }


    /**
     * 请求共享数据
     */
    public void getShareList(final String token, final Map<String, String> mapParam) {
        // Nothing is sent until subscribe below; the OnSubscribe runs on the io scheduler, and the
        // OkHttp callbacks later run on OkHttp's own threads.
        Observable.create(new Observable.OnSubscribe<ShareNeedListBean>() {
            @Override
            public void call(Subscriber<? super ShareNeedListBean> subscriber) {
                StringBuilder stringb = new StringBuilder();
                // mapParam must not be null. Entries are appended in the map's iteration order as
                // "&key=value", with keys and values inserted as given.
                for (Map.Entry<String, String> m : mapParam.entrySet()) {
                    stringb.append("&" + m.getKey() + "=" + m.getValue());
                }
                // Replaces the leading "&" with "?". For example, page=2 and limit=10 give
                // "&page=2&limit=10", which becomes "?page=2&limit=10". With an empty map, replace
                // clamps the end to the empty length and the result is just "?".
                stringb.replace(0, 1, "?");
                String url = "https://api.sharing.example/app/share/share/list" + stringb;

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
                    // A transport failure is passed on as an error.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only 2xx responses are read. Other statuses are closed and passed on
                        // as an error.
                        if (response.isSuccessful()) {
                            // Cleared so that a reply without a parsable list emits null, not the
                            // list left from a previous reply.
                            shareNeedListBean = null;
                            // string() reads the whole body into memory and closes it, so no
                            // separate close is needed on this path.
                            String result = response.body().string();
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonOb = new JSONObject(result);
                                    // code and msg are stored before data is parsed, so they keep
                                    // this reply's values even if the list parse below throws.
                                    code = jsonOb.getInt("code");
                                    msg = jsonOb.getString("msg");
                                    data = jsonOb.getString("data");
                                    // This branch handles both an empty and a non-object "data" by
                                    // leaving shareNeedListBean null.
                                    if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)) {
                                        JSONObject dataOb = new JSONObject(data);
                                        String lists = dataOb.getString("lists");
                                        JSONObject listsOb = new JSONObject(lists);
                                        int query_count = listsOb.getInt("query_count");
                                        int lastPage = listsOb.getInt("lastPage");
                                        String query = listsOb.getString("query");
                                        // The list parse from here to the bean mirrors
                                        // getShareListData; the one addition is a length check
                                        // before the image loop.
                                        if (!TextUtils.isEmpty(query)) {
                                            ShareDetailsOImgBean shareDetailsOImgBean;
                                            shareQueryBeanList = new ArrayList<>();
                                            JSONArray array = new JSONArray(query);
                                            // As in getShareListData, one bean per query element
                                            // is added in order, with userInfoBean and
                                            // shareDetailsBean reset first.
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject json4 = array.getJSONObject(i);
                                                Boolean is_likes = json4.getBoolean("is_likes");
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
                                                    String share_unit_price = json6.getString("share_unit_price");
                                                    String price_unit = json6.getString("price_unit");
                                                    String original_price = json6.getString("original_price");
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
                                                    String is_hot = json6.getString("is_hot");
                                                    String created_at = json6.getString("created_at");
                                                    String product_main_img_json = json6.getString("product_main_img_json");
                                                    String other_images = json6.getString("other_images");
                                                    msOImgBeanList = new ArrayList<>();
                                                    if (!TextUtils.isEmpty(other_images)) {
                                                        JSONArray oImgArray = new JSONArray(other_images);
                                                        // An empty other_images array skips the loop and
                                                        // leaves an empty list for the bean.
                                                        if (oImgArray != null && oImgArray.length() > 0) {
                                                            for (int j = 0; j < oImgArray.length(); j++) {
                                                                JSONObject oImgObj = oImgArray.getJSONObject(j);
                                                                int id3 = oImgObj.getInt("id");
                                                                int supplier_id = oImgObj.getInt("supplier_id");
                                                                String path = oImgObj.getString("path");
                                                                String name1 = oImgObj.getString("name");
                                                                String url = oImgObj.getString("url");
                                                                shareDetailsOImgBean = new ShareDetailsOImgBean(id3, supplier_id, path, name1, url);
                                                                msOImgBeanList.add(shareDetailsOImgBean);
                                                            }
                                                        }
                                                    }
                                                    String is_recommend = json6.getString("is_recommend");
                                                    String short_start_time = json6.getString("short_start_time");
                                                    String short_end_time = json6.getString("short_end_time");
                                                    String short_created_at = json6.getString("short_created_at");
                                                    String before_created_at = json6.getString("before_created_at");
                                                    String oss_media = json6.getString("oss_media");
                                                    VideoMsgBean videoMsgBean = null;
                                                    // oss_media is optional here as well; status_name
                                                    // below is parsed without a check and throws if it
                                                    // is not an object.
                                                    if (JsonTool.isJsonObject(oss_media)) {
                                                        JSONObject oss_mediaObj = new JSONObject(oss_media);
                                                        String bucket = oss_mediaObj.getString("bucket");
                                                        String object = oss_mediaObj.getString("object");
                                                        String time_length = oss_mediaObj.getString("time_length");
                                                        videoMsgBean = new VideoMsgBean(bucket, object, time_length);
                                                    }
                                                    String status_name = json6.getString("status_name");
                                                    JSONObject status_nameObj = new JSONObject(status_name);
                                                    String flag = status_nameObj.getString("flag");
                                                    String name2 = status_nameObj.getString("name");
                                                    shareDetailsBean = new ShareDetailsBean(id, title, description, category_id, range_id, share_unit_price, price_unit, original_price, start_time, end_time, lat, lng, province_id, city_id, area_id, address, like_number, uid, status, is_hot, created_at, product_main_img_json, msOImgBeanList, is_recommend, short_start_time, short_end_time, short_created_at, before_created_at, flag, name2, videoMsgBean);
                                                }
                                                ShareQueryBean shareQueryBean = new ShareQueryBean(is_likes, userInfoBean, shareDetailsBean);
                                                shareQueryBeanList.add(shareQueryBean);
                                            }
                                            // Built only after the whole loop succeeds; on a
                                            // JSONException part way through it stays null.
                                            shareNeedListBean = new ShareNeedListBean(query_count, lastPage, shareQueryBeanList);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // In this method the exception is swallowed before onNext, so the
                                // subscriber is still called, with null when no list was built.
                                e.printStackTrace();
                            }
                            // onNext may carry null if this response held no list. The
                            // subscriber relies on code, not on the value, to choose the path.
                            subscriber.onNext(shareNeedListBean);
                        } else {
                            // This branch never reads the body, so the response is closed here
                            // explicitly.
                            response.close();
                            // The error message carries the HTTP status; for example, a 404 reply
                            // gives "HTTP 404".
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<ShareNeedListBean>() {
            @Override
            public void call(ShareNeedListBean shareNeedListBean) {
                // This runs on the main thread after onNext. code was written on the OkHttp thread
                // before onNext, so the branch reflects this reply whenever the reply had a
                // non-empty body.
                if (code == 0) {
                    // shareNeedListBean here is the emitted value, which shadows the field of the
                    // same name.
                    shareList.getShareList(shareNeedListBean);
                } else {
                    // Null comes first and getBaseImpl second, giving the callback the server code
                    // and msg after the list is cleared.
                    shareList.getShareList(null);
                    shareList.getBaseImpl(code, msg);
                }
            }
        }, new Action1<Throwable>() {
            // Errors from the stream give the list callback null.
            @Override
            public void call(Throwable throwable) {
                shareList.getShareList(null);
            }
        });
    }


    /**
     * 请求需求报价可选的共享列表
     */
    public void upNeedShareList(final String token, final Map<String, String> mapNeed) {
        // Uses the same URL building, threading and code-based callback choice as getShareList,
        // with a lighter item parse for a different endpoint.
        Observable.create(new Observable.OnSubscribe<ShareNeedListBean>() {
            @Override
            public void call(Subscriber<? super ShareNeedListBean> subscriber) {
                StringBuilder stringb = new StringBuilder();
                // mapNeed must not be null; it becomes the query string in the same way as in
                // getShareList, with "?" alone for an empty map.
                for (Map.Entry<String, String> m : mapNeed.entrySet()) {
                    stringb.append("&" + m.getKey() + "=" + m.getValue());
                }
                stringb.replace(0, 1, "?");
                String url = "https://api.sharing.example/app/share/need/offer/select/supplier/list" + stringb;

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
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // Cleared so that a reply without a parsable list emits null.
                            shareNeedListBean = null;
                            String result = response.body().string();
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonOb = new JSONObject(result);
                                    // As in getShareList, code and msg are stored before the list
                                    // parse and are read later by the subscriber.
                                    code = jsonOb.getInt("code");
                                    msg = jsonOb.getString("msg");
                                    data = jsonOb.getString("data");
                                    // A non-object or empty data value leaves shareNeedListBean
                                    // null.
                                    if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)) {
                                        JSONObject dataOb = new JSONObject(data);
                                        String lists = dataOb.getString("lists");
                                        JSONObject listsOb = new JSONObject(lists);
                                        int query_count = listsOb.getInt("query_count");
                                        int lastPage = listsOb.getInt("lastPage");
                                        String query = listsOb.getString("query");
                                        if (!TextUtils.isEmpty(query)) {
                                            // Each element adds one ShareQueryBean, in array
                                            // order, even when its detail is empty.
                                            shareQueryBeanList = new ArrayList<>();
                                            JSONArray array = new JSONArray(query);
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject json4 = array.getJSONObject(i);
                                                // Only the detail bean is reset per item; this
                                                // parser reads no user_info and leaves userInfoBean
                                                // unassigned.
                                                shareDetailsBean = null;
                                                String detail = json4.getString("detail");
                                                if (!TextUtils.isEmpty(detail)) {
                                                    // Only nine keys are read from detail, and each must
                                                    // be present. Other keys, including other_images,
                                                    // oss_media and status_name, are ignored, so their
                                                    // shape cannot fail this parse.
                                                    JSONObject json6 = new JSONObject(detail);
                                                    int id = json6.getInt("id");
                                                    String title = json6.getString("title");
                                                    String share_unit_price = json6.getString("share_unit_price");
                                                    String price_unit = json6.getString("price_unit");
                                                    String original_price = json6.getString("original_price");
                                                    String uid = json6.getString("uid");
                                                    String status = json6.getString("status");
                                                    String created_at = json6.getString("created_at");
                                                    String product_main_img_json = json6.getString("product_main_img_json");
                                                    // The shorter ShareDetailsBean constructor is used,
                                                    // fed only the fields read above.
                                                    shareDetailsBean = new ShareDetailsBean(id, title, share_unit_price, price_unit, original_price, uid, status, created_at, product_main_img_json);
                                                }
                                                // is_likes is not read from this reply; every item
                                                // gets false.
                                                ShareQueryBean shareQueryBean = new ShareQueryBean(false, userInfoBean, shareDetailsBean);
                                                shareQueryBeanList.add(shareQueryBean);
                                            }
                                            // Built only after every item parses; an exception
                                            // leaves it null and goes to onError below.
                                            shareNeedListBean = new ShareNeedListBean(query_count, lastPage, shareQueryBeanList);
                                        }
                                    }
                                }
                                // Here onNext sits inside the try, so a JSONException is passed
                                // on as an error instead.
                                subscriber.onNext(shareNeedListBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Unlike getShareList, the failure reaches the error Action1, so
                                // the callback gets getShareList(null) and getBaseImpl is not
                                // called.
                                subscriber.onError(e);
                            }
                        } else {
                            // The unread body is closed before the status is reported as an
                            // IOException.
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<ShareNeedListBean>() {
            @Override
            public void call(ShareNeedListBean shareNeedListBean) {
                // The same choice as in getShareList: code 0 passes the emitted list, which may be
                // null; any other code passes null and then calls getBaseImpl.
                if (code == 0) {
                    shareList.getShareList(shareNeedListBean);
                } else {
                    shareList.getShareList(null);
                    shareList.getBaseImpl(code, msg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Transport failures, non-2xx statuses and JSON errors all end here with null and
                // no code or msg.
                shareList.getShareList(null);
            }
        });
    }

}
