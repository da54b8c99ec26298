/*
 * Fetches the details of one shared listing with an authenticated GET, parses the JSON reply into
 * a ShareQueryBean and hands it to a ShareDetailsImpl. getShareDetails wraps an asynchronous
 * OkHttp call in an RxJava Observable. The callback resets the per-response fields, parses the
 * "data" object into user, detail, image-list and video beans, and emits the assembled bean or an
 * error. The subscriber, observed on the Android main thread, passes the bean to the view, or null
 * on any error. Parsed pieces live in instance fields, so concurrent calls on one instance share
 * and overwrite them.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.QualificationImgBean;
import com.calrovel.yqapp.bean.ShareDetailsBean;
import com.calrovel.yqapp.bean.ShareDetailsOImgBean;
import com.calrovel.yqapp.bean.ShareQueryBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.bean.VideoMsgBean;
import com.calrovel.yqapp.impl.ShareDetailsImpl;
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
 *
 * 分享详情页面
 */
public class ShareDetailsRePter {

    /**
     * The view that receives each result; every request ends in exactly one call to it, with
     * either the parsed bean or null.
     */
    public ShareDetailsImpl shareDetails;
    /**
     * Kept as a field and reset for each response, so a response with empty data emits null and
     * one that fails to parse is passed on as an error.
     */
    private ShareQueryBean shareQueryBean;

    //自定义对象
    private UserInfoBean userInfoBean;
    /**
     * Reset for each response and set only when a "detail" string is present.
     */
    private ShareDetailsBean shareDetailsBean;
    /**
     * These image lists are reset for each response and rebuilt only when their JSON string is
     * non-empty; otherwise null is passed on.
     */
    private List<ShareDetailsOImgBean> msOImgBeanList=null;
    private List<QualificationImgBean> qualificationImgBeanList=null;
    private List<MainImgBean> mainImgBeanList=null;

    /**
     * Only stores the view; nothing is requested until getShareDetails is called.
     */
    public ShareDetailsRePter(ShareDetailsImpl shareDetails) {
        this.shareDetails=shareDetails;
    }
    /**
     * code, msg and data hold the top-level fields of the latest response. They are overwritten on
     * each parse but not reset beforehand, so after an empty body they keep the previous
     * response's values.
     */
    private int code;
    private String msg;
    private String data;

    /**
     * token goes into a header and id is appended to the query string as given; for example, id
     * "42" gives a URL ending in detail?id=42.
     */
    public void getShareDetails(final String token,final String id){

        String url="https://api.rental.example/rental/share/share/detail?"+"id="+id;

        // Nothing runs until subscribe is called below. This body only builds and queues the
        // request, and the result arrives later on OkHttp's callback thread.
        Observable<ShareQueryBean> obs=Observable.create(new Observable.OnSubscribe<ShareQueryBean>() {
            @Override
            public void call(final Subscriber<? super ShareQueryBean> subscriber) {
                // A new client per call means no connection pool or settings are shared between
                // requests.
                OkHttpClient okHttpClient=new OkHttpClient();
                Request request = new Request.Builder()
                        .addHeader("token",token)
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .get()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue returns at once and runs the request on OkHttp's own dispatcher threads,
                // so the io scheduler thread only builds and queues it.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures such as a timeout or no connection reach the error
                        // action below, which gives the view null.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx responses are closed and passed on as an error, which gives the
                        // view null.
                        if (response.isSuccessful()){
                            try {
                                // These resets stop a bean from an earlier response being emitted
                                // when this one lacks that data. userInfoBean is not reset, so it
                                // can carry over from an earlier call.
                                shareQueryBean = null;
                                shareDetailsBean = null;
                                msOImgBeanList = null;
                                qualificationImgBeanList = null;
                                mainImgBeanList = null;
                                // string() reads the whole body into memory and closes it; it can
                                // be called only once per response.
                                String JsonData=response.body().string();
                                if (!TextUtils.isEmpty(JsonData)){
                                    // The constructor throws JSONException when the body is not a
                                    // JSON object, for example an HTML page. getInt and getString
                                    // also throw when a key is missing, and all of these end in
                                    // the catch below.
                                    JSONObject jsonObject=new JSONObject(JsonData);
                                     code = jsonObject.getInt("code");
                                     msg = jsonObject.getString("msg");
                                     // getString returns a nested object or array as its JSON
                                     // text, which is why data, user_info, detail and the image
                                     // fields are parsed a second time from strings.
                                     data = jsonObject.getString("data");

                                    if (!TextUtils.isEmpty(data)){
                                        // A non-object data value, such as an array, skips parsing
                                        // and leaves shareQueryBean null.
                                        if (JsonTool.isJsonObject(data)){
                                            JSONObject object=new JSONObject(data);
                                            // getBoolean throws JSONException when the key is
                                            // missing, which aborts the rest of the parse and is
                                            // passed on as an error.
                                            boolean is_attention = object.getBoolean("is_attention");//是否关注商家
                                            boolean is_collection = object.getBoolean("is_collection");//是否收藏
                                            Boolean is_likes = object.getBoolean("is_likes");//是否赞赏
                                            String user_info = object.getString("user_info");

                                            // A JSON null here comes back from getString as the
                                            // text "null". That passes the emptiness check and
                                            // then makes the JSONObject constructor throw, turning
                                            // the whole response into an error.
                                            if (!TextUtils.isEmpty(user_info)){
                                                JSONObject objectUser = new JSONObject(user_info);
                                                int id = objectUser.getInt("id");
                                                int uid = objectUser.getInt("uid");
                                                String name = objectUser.getString("name");
                                                String nickname = objectUser.getString("nickname");
                                                String head_pic = objectUser.getString("head_pic");
                                                String authentication_state = objectUser.getString("authentication_state");
                                                // Replaced only when user_info is non-empty, so the
                                                // bean passed on may come from an earlier response.
                                                userInfoBean = new UserInfoBean(id,uid,name,nickname,head_pic,authentication_state);
                                            }


                                            String details = object.getString("detail");
                                            if (!TextUtils.isEmpty(details)){
                                                JSONObject objectdetails=new JSONObject(details);
                                                //基本信息
                                                int id = objectdetails.getInt("id");
                                                String title = objectdetails.getString("title");//商品标题
                                                String description = objectdetails.getString("description");//描述
                                                String category_id = objectdetails.getString("category_id");//类型
                                                String range_id = objectdetails.getString("range_id");//类型
                                                String share_unit_price = objectdetails.getString("share_unit_price");//单价
                                                String price_unit = objectdetails.getString("price_unit");//单价单位
                                                String original_price = objectdetails.getString("original_price");//原价
                                                String start_time = objectdetails.getString("start_time");//开始时间
                                                String end_time = objectdetails.getString("end_time");//结束时间
                                                String qty = objectdetails.getString("qty");//商品数量
                                                String qty_unit = objectdetails.getString("qty_unit");//商品数量单位
                                                String deposit = objectdetails.getString("deposit");//押金
                                                String minimum_starting_time = objectdetails.getString("minimum_starting_time");//起租时长
                                                String minimum_starting_time_unit = objectdetails.getString("minimum_starting_time_unit");//起租时长单位
                                                String lat = objectdetails.getString("lat");//纬度
                                                String lng = objectdetails.getString("lng");//经度
                                                String province_id = objectdetails.getString("province_id");//省id
                                                String city_id = objectdetails.getString("city_id");//市id
                                                String area_id = objectdetails.getString("area_id");//地区id
                                                String address = objectdetails.getString("address");//地址
                                                String like_number = objectdetails.getString("like_number");//喜欢次数
                                                String uid = objectdetails.getString("uid");//商家id
                                                String status = objectdetails.getString("status");//状态id
                                                String is_hot = objectdetails.getString("is_hot");//是否热点
                                                String created_at = objectdetails.getString("created_at");//创建时间

                                                //主图
                                                String product_main_img_json = objectdetails.getString("product_main_img_json");
                                                // An empty array "[]" passes this check and gives an
                                                // empty list rather than null. Each element needs
                                                // integer id and supplier_id values or the parse
                                                // fails.
                                                if (!TextUtils.isEmpty(product_main_img_json)){
                                                    mainImgBeanList = new ArrayList<>();
                                                    // Parsing the string as an array throws if the field
                                                    // holds an object instead, which fails the whole
                                                    // response.
                                                    JSONArray objectMainImg = new JSONArray(product_main_img_json);
                                                    for (int i = 0;i<objectMainImg.length();i++){
                                                        JSONObject objectChild = objectMainImg.getJSONObject(i);
                                                        int childId = objectChild.getInt("id");
                                                        int supplier_id = objectChild.getInt("supplier_id");
                                                        String path = objectChild.getString("path");
                                                        String name = objectChild.getString("name");
                                                        String url = objectChild.getString("url");

                                                        MainImgBean mainImgBean = new MainImgBean(childId,supplier_id,path,name,url);
                                                        mainImgBeanList.add(mainImgBean);
                                                    }

                                                }


                                                // Qualification images differ from main images:
                                                // every field is read as a string, and they carry
                                                // certificate_id instead of name.
                                                String qualification_img_json = objectdetails.getString("qualification_img_json");//商家营业执照
                                                if (!TextUtils.isEmpty(qualification_img_json)){
                                                    qualificationImgBeanList = new ArrayList<>();
                                                    // As with the main images, an empty array gives an
                                                    // empty list and a non-array value throws.
                                                    JSONArray objectImg2 = new JSONArray(qualification_img_json);
                                                    for (int i= 0;i<objectImg2.length();i++){
                                                        JSONObject objectChild2 = objectImg2.getJSONObject(i);
                                                        String childId2 = objectChild2.getString("id");
                                                        String supplier_id2 = objectChild2.getString("supplier_id");
                                                        String certificate_id2 = objectChild2.getString("certificate_id");
                                                        String path2 = objectChild2.getString("path");
                                                        String url2 = objectChild2.getString("url");
                                                        QualificationImgBean qualificationImgBean = new QualificationImgBean(childId2,supplier_id2,certificate_id2,path2,url2);
                                                        qualificationImgBeanList.add(qualificationImgBean);
                                                    }
                                                }

                                                // Other images follow the same element layout as the
                                                // main images, with integer id and supplier_id, and
                                                // are stored in a separate list.
                                                String other_images = objectdetails.getString("other_images");
                                                if (!TextUtils.isEmpty(other_images)){
                                                    msOImgBeanList = new ArrayList<>();
                                                    JSONArray objectOImg = new JSONArray(other_images);
                                                    for (int i= 0;i<objectOImg.length();i++){

                                                        JSONObject objectChild = objectOImg.getJSONObject(i);
                                                        int id1 = objectChild.getInt("id");
                                                        int supplier_id = objectChild.getInt("supplier_id");
                                                        String path = objectChild.getString("path");
                                                        String name = objectChild.getString("name");
                                                        String url = objectChild.getString("url");
                                                        ShareDetailsOImgBean shareDetailsOImgBean = new ShareDetailsOImgBean(id1,supplier_id,path,name,url);
                                                        msOImgBeanList.add(shareDetailsOImgBean);
                                                    }
                                                }

                                                // These short-term rental fields are required keys;
                                                // a missing one throws before the bean is built.
                                                String is_recommend = objectdetails.getString("is_recommend");//是否推荐
                                                String short_start_time = objectdetails.getString("short_start_time");//短期出租开始时间
                                                String short_end_time = objectdetails.getString("short_end_time");//短期出租结束时间
                                                String short_created_at = objectdetails.getString("short_created_at");//短期出租创建时间
                                                // This value is not read from the response; it is
                                                // always passed to the bean as an empty string.
                                                String before_created_at  = "";//出租前缀时间

                                                //视频
                                                String oss_media = objectdetails.getString("oss_media");
                                                VideoMsgBean videoMsgBean = null;
                                                // The video is parsed only when oss_media is an
                                                // object; otherwise videoMsgBean stays null and the
                                                // detail has no video.
                                                if (JsonTool.isJsonObject(oss_media)){
                                                     JSONObject objectMedia = new JSONObject(oss_media);
                                                     String bucket = objectMedia.getString("bucket");
                                                     String object1 = objectMedia.getString("object");
                                                     String time_length = objectMedia.getString("time_length");
                                                     //视频
                                                     videoMsgBean = new VideoMsgBean(bucket,object1,time_length);

                                                }
                                                String status_name = objectdetails.getString("status_name");//状态名称
                                                // Unlike the detail and media fields, status_name is
                                                // parsed without a check, so an empty or non-object
                                                // value throws and the response becomes an error.
                                                JSONObject objectStatusName=new JSONObject(status_name);
                                                 String flag = objectStatusName.getString("flag");
                                                 // This name is the status name passed to the bean.
                                                 // The image names above are scoped to their loops
                                                 // and do not reach it.
                                                 String name = objectStatusName.getString("name");

                                                String category_name = objectdetails.getString("category_name");//种类名称
                                                String range_name = objectdetails.getString("range_name");//设备或物品名称
                                                String transaction_mode_name = objectdetails.getString("transaction_mode_name");//交易类型
                                                // When the bean is built, every "null" substring in
                                                // original_price and browse_times is replaced with
                                                // "0", so a JSON null count, read as "null", becomes
                                                // "0".
                                                String browse_times = objectdetails.getString("browse_times");//浏览次数

                                                //分享详情
                                               shareDetailsBean = new ShareDetailsBean(id, title,
                                                         description, category_id, range_id,
                                                        share_unit_price, price_unit,
                                                        original_price.replace("null","0"), start_time, end_time, lat,
                                                        lng, province_id, city_id,
                                                        area_id, address,
                                                       like_number, uid, status, is_hot,
                                                          created_at, mainImgBeanList, msOImgBeanList,
                                                        is_recommend, short_start_time, short_end_time,
                                                      short_created_at, before_created_at, flag,
                                                        name, minimum_starting_time, minimum_starting_time_unit,
                                                        qty, qty_unit, deposit,
                                                        category_name, range_name, transaction_mode_name,
                                                        qualificationImgBeanList, browse_times.replace("null","0"), videoMsgBean);

                                            }

                                                // Built even when no detail was parsed, so it may
                                                // carry a null shareDetailsBean and an earlier
                                                // userInfoBean.
                                                shareQueryBean = new ShareQueryBean(is_likes, is_attention,  is_collection, userInfoBean,  shareDetailsBean);
                                        }

                                    }
                                }

                            }catch (JSONException e){
                                // The exception is logged and passed on as an error.
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }

                            // Reached after a successful parse, or with null when the body or data
                            // was empty or data was not an object. It emits once, and no
                            // onCompleted follows.
                            subscriber.onNext(shareQueryBean);
                        } else {
                            // The body of an unsuccessful response is never read, so it is closed
                            // here to release the connection.
                            response.close();
                            // A 404 status, for example, emits an IOException with the message
                            // "HTTP 404".
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }

                    }
                });
            }
        });

        // observeOn delivers both the result and the error to the main thread so the view can
        // update its UI. subscribeOn moves the request setup off the caller's thread.
        obs.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ShareQueryBean>() {
                    // Receives the single emitted value, which can be null.
                    @Override
                    public void call(ShareQueryBean mdata) {
                        // mdata is null when this response's data held no object.
                        shareDetails.getShareDetails(mdata);
                    }
                }, new Action1<Throwable>() {
                    // Network failures, HTTP errors and JSON errors all arrive here.
                    @Override
                    public void call(Throwable throwable) {
                        // Errors reach the view as null, just as an empty data response does, so
                        // the view cannot tell the two apart.
                        shareDetails.getShareDetails(null);
                    }
                });

    }
}
