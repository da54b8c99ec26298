/*
 * Loads a page of shared items from the share list endpoint and reports it to a ShareListImpl view
 * callback. getallShareNeedListData builds the query URL inside an Observable on an io thread and
 * enqueues an OkHttp GET that carries the token header. The reply is parsed into a
 * ShareNeedListBean that holds paging values and one ShareQueryBean per item: the like flag,
 * identification_name, user info and item detail. Parsing writes code, msg and the nested beans
 * into instance fields, which the main-thread subscriber reads to choose between passing the bean
 * and reporting null along with the code and message. Missing optional keys fall back to empty
 * strings or to alternate keys, while missing required ones throw and end the parse.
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
import com.calrovel.yqapp.impl.ShareListImpl;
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
 * Parse state lives in instance fields that are shared between the io-side parse and the
 * main-thread subscriber.
 */
public class ShareNeedAllRePter {
    /**
     * The server status code; the subscriber treats 0 as success. Because it is an int, a fresh
     * instance reads 0 before any reply sets it, and a reply with an empty body leaves the earlier
     * value in place.
     */
    private int code;
    private String msg;
    /**
     * The data value kept as raw text. It is parsed only when it is non-empty and is a JSON
     * object.
     */
    private String data;
    private UserInfoBean userInfoBean;//响应报文包含的model
    private List<ShareDetailsOImgBean> msOImgBeanList =null;//响应报文包含的list
    private ShareDetailsBean shareDetailsBean;//响应报文包含的model
    private ShareQueryBean shareBean;//响应报文包含的model
    /**
     * Rebuilt for each reply that has a non-empty query; otherwise it keeps whatever an earlier
     * reply left in it.
     */
    private List<ShareQueryBean> shareQueryBeanList =null;//响应报文包含的list
    private ShareNeedListBean shareNeedListBean;//响应报文包含的model
    /**
     * The view callback; it receives the list bean or null, and also getBaseImpl for non-zero
     * codes.
     */
    public ShareListImpl shareList;

    public ShareNeedAllRePter(ShareListImpl shareList) {
        this.shareList = shareList;
    }

    /**
     * Returns at once; results arrive later on the main thread through shareList. Map values are
     * percent-encoded into the query, while keys are appended as given.
     */
    public void getallShareNeedListData(String token, Map<String, String> map){
        Observable.create(new Observable.OnSubscribe<ShareNeedListBean>() {
            @Override
            public void call(final Subscriber<? super ShareNeedListBean> subscriber) {
                StringBuilder stringb = new StringBuilder();
                // 使用增强型for循环遍历集合每个元素，用map.entrySet()调出集合中每个值
                for(Map.Entry<String, String> m: map.entrySet()) {
                    // Produces "&k=v" per entry, with the value encoded; the leading "&" becomes "?"
                    // below, or with an empty map a bare "?" is inserted.
                    stringb.append("&"+m.getKey()+"="+Uri.encode(m.getValue()));
                }
                stringb.replace(0,1,"?");
                // The URL is built inside call, so this happens on the io thread at subscription
                // time rather than in the caller.
                String url="https://api.sharehub.example/sharehub/share/list"+stringb;
                // A new OkHttpClient is created on every call.
                OkHttpClient okHttpClient=new OkHttpClient();
                // The headers are Content-type application/json, equipment set to android, and the
                // caller's token.
                Request request=new Request.Builder().url(url).addHeader("Content-type","application/json")
                        .addHeader("equipment","android").addHeader("token", token).get().build();
                Call call=okHttpClient.newCall(request);
                // This callback runs on an OkHttp thread; observeOn below moves results to the
                // main thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // I/O failures reach the error handler, which reports null without calling
                        // getBaseImpl.
                        subscriber.onError(e);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // Reset before parsing, so a failed or partial parse emits null
                            // instead of an earlier call's result.
                            shareNeedListBean = null;
                            // Reads the whole body and closes it.
                            String result = response.body().string();
                            try {
                                // An empty body skips parsing entirely, which leaves code and msg
                                // as any earlier reply set them.
                                if (!TextUtils.isEmpty(result)){
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getInt accepts a number or a numeric string such as "0"; any
                                    // other value throws and ends the parse.
                                    code = jsonObject.getInt("code");
                                    msg = jsonObject.getString("msg");
                                    data = jsonObject.getString("data");
                                    // An empty data string skips parsing, and null is emitted with
                                    // the received code.
                                    if(!TextUtils.isEmpty(data)){
                                        // A data value that is text but not a JSON object, for
                                        // example an array, is skipped and null is emitted.
                                        if (JsonTool.isJsonObject(data)){
                                            JSONObject jsonObject1=new JSONObject(data);
                                            // lists wraps the paging values and the query array;
                                            // both are fetched as strings and re-parsed.
                                            String lists=jsonObject1.getString("lists");
                                            JSONObject jsonObject2=new JSONObject(lists);
                                            // query_count and lastPage are copied into the result
                                            // unchanged.
                                            int query_count=jsonObject2.getInt("query_count");
                                            int lastPage=jsonObject2.getInt("lastPage");
                                            String query=jsonObject2.getString("query");
                                            if (!TextUtils.isEmpty(query)){
                                                // The list is only created when query is
                                                // non-empty; otherwise null is emitted.
                                                shareQueryBeanList=new ArrayList<ShareQueryBean>();
                                                // One ShareQueryBean per array element, in array
                                                // order.
                                                JSONArray jsonArray=new JSONArray(query);
                                                for (int i=0;i<jsonArray.length();i++){
                                                    JSONObject jsonObject3=jsonArray.getJSONObject(i);
                                                    // is_likes is required and must be a boolean or the
                                                    // text "true" or "false". The other keys below that
                                                    // are read with get* and no has() check are required
                                                    // as well.
                                                    Boolean is_likes=jsonObject3.getBoolean("is_likes");
                                                    String identification_name=jsonObject3.getString("identification_name");
                                                    String user_info=jsonObject3.getString("user_info");
                                                    // With an empty user_info, userInfoBean stays null
                                                    // for this item.
                                                    userInfoBean=null;
                                                    // Reset for each item, so an item with an empty
                                                    // detail does not reuse the previous item's
                                                    // ShareDetailsBean.
                                                    shareDetailsBean=null;
                                                    if (!TextUtils.isEmpty(user_info)) {
                                                        JSONObject jsonObject4=new JSONObject(user_info);
                                                        int id=jsonObject4.getInt("id");
                                                        int uid=jsonObject4.getInt("uid");
                                                        String name=jsonObject4.getString("name");
                                                        String nickname=jsonObject4.getString("nickname");
                                                        String head_pic=jsonObject4.getString("head_pic");
                                                        String authentication_state=jsonObject4.getString("authentication_state");
                                                        // Only id, uid, name, nickname, head_pic and
                                                        // authentication_state are kept from user_info.
                                                        userInfoBean=new UserInfoBean(id,uid,name,nickname,head_pic,authentication_state);
                                                    }
                                                    String details=jsonObject3.getString("detail");
                                                    // Likewise, an empty detail leaves
                                                    // shareDetailsBean null.
                                                    if (!TextUtils.isEmpty(details)) {
                                                        JSONObject jsonObject5=new JSONObject(details);
                                                        int id=jsonObject5.getInt("id");
                                                        String title=jsonObject5.getString("title");
                                                        String description=jsonObject5.getString("description");
                                                        // category_id falls back to qty when it is absent,
                                                        // and then to "", so either item shape fills the
                                                        // same slot. For example, {"qty":"3"} stores "3" as
                                                        // category_id.
                                                        String category_id="";
                                                        if (jsonObject5.has("category_id")) {
                                                            category_id=jsonObject5.getString("category_id");
                                                        }else if (jsonObject5.has("qty")){
                                                            category_id=jsonObject5.getString("qty");
                                                        }
                                                        String range_id=jsonObject5.getString("range_id");
                                                        // The same fallback chain: share_unit_price, else
                                                        // expected_unit_price, else "".
                                                        String share_unit_price="";
                                                        if (jsonObject5.has("share_unit_price")){
                                                            share_unit_price=jsonObject5.getString("share_unit_price");
                                                        }else if (jsonObject5.has("expected_unit_price")){
                                                            share_unit_price=jsonObject5.getString("expected_unit_price");
                                                        }
                                                        String price_unit=jsonObject5.getString("price_unit");
                                                        // original_price, else qty_unit, else ""; the second
                                                        // key is read only when the first is missing.
                                                        String original_price="";
                                                        if (jsonObject5.has("original_price")){
                                                            original_price=jsonObject5.getString("original_price");
                                                        }else if (jsonObject5.has("qty_unit")){
                                                            original_price=jsonObject5.getString("qty_unit");
                                                        }
                                                        String start_time=jsonObject5.getString("start_time");
                                                        String end_time=jsonObject5.getString("end_time");
                                                        // Coordinates and region ids are read with
                                                        // getString, so numeric values are kept in their
                                                        // text form.
                                                        String lat=jsonObject5.getString("lat");
                                                        String lng=jsonObject5.getString("lng");
                                                        String province_id=jsonObject5.getString("province_id");
                                                        String city_id=jsonObject5.getString("city_id");
                                                        String area_id=jsonObject5.getString("area_id");
                                                        String address=jsonObject5.getString("address");
                                                        String like_number=jsonObject5.getString("like_number");
                                                        String uid=jsonObject5.getString("uid");
                                                        String status=jsonObject5.getString("status");
                                                        // is_hot is optional and defaults to "".
                                                        String is_hot="";
                                                        if (jsonObject5.has("is_hot")) {
                                                            is_hot=jsonObject5.getString("is_hot");
                                                        }
                                                        String created_at=jsonObject5.getString("created_at");
                                                        String product_main_img_json="";
                                                        if (jsonObject5.has("product_main_img_json")) {
                                                            product_main_img_json=jsonObject5.getString("product_main_img_json");
                                                        }
                                                        // A new image list for each detail, so each
                                                        // ShareDetailsBean owns its images. The list stays
                                                        // empty when other_images is missing or empty.
                                                        msOImgBeanList=new ArrayList<ShareDetailsOImgBean>();
                                                        // other_images is optional; when it is present and
                                                        // non-empty it must be JSON array text.
                                                        if (jsonObject5.has("other_images")) {
                                                            String other_images=jsonObject5.getString("other_images");
                                                            if (!TextUtils.isEmpty(other_images)) {
                                                                JSONArray jsonArray1=new JSONArray(other_images);
                                                                // Each image needs id, supplier_id, path, name and
                                                                // url; a missing one throws and aborts the whole
                                                                // reply.
                                                                for (int j=0;j<jsonArray1.length();j++){
                                                                    JSONObject jsonObject6=jsonArray1.getJSONObject(j);
                                                                    int id1=jsonObject6.getInt("id");
                                                                    int supplier_id=jsonObject6.getInt("supplier_id");
                                                                    String path=jsonObject6.getString("path");
                                                                    String name=jsonObject6.getString("name");
                                                                    String url=jsonObject6.getString("url");
                                                                    ShareDetailsOImgBean shareDetailsOImgBean=new ShareDetailsOImgBean(id1,supplier_id,path,name,url);
                                                                    msOImgBeanList.add(shareDetailsOImgBean);
                                                                }
                                                            }

                                                        }
                                                        // is_recommend is optional and defaults to "".
                                                        String is_recommend="";
                                                        if (jsonObject5.has("is_recommend")) {
                                                            is_recommend=jsonObject5.getString("is_recommend");
                                                        };
                                                        // The three short_* values are always passed as
                                                        // empty strings.
                                                        String short_start_time="";
                                                        String short_end_time="";
                                                        String short_created_at="";
                                                        // before_created_at and status_name are required.
                                                        // status_name holds a JSON object whose flag and
                                                        // name go into the bean.
                                                        String before_created_at=jsonObject5.getString("before_created_at");
                                                        String status_name=jsonObject5.getString("status_name");
                                                        JSONObject jsonObject7=new JSONObject(status_name);
                                                        String flag=jsonObject7.getString("flag");
                                                        String name=jsonObject7.getString("name");
                                                        // Stays null unless oss_media is present and is a
                                                        // JSON object with bucket, object and time_length.
                                                        VideoMsgBean videoMsgBean=null;
                                                        if (jsonObject5.has("oss_media")) {
                                                            String oss_media=jsonObject5.getString("oss_media");
                                                            if (JsonTool.isJsonObject(oss_media)){
                                                                JSONObject jsonObject8=new JSONObject(oss_media);
                                                                String bucket=jsonObject8.getString("bucket");
                                                                String object=jsonObject8.getString("object");
                                                                String time_length=jsonObject8.getString("time_length");
                                                                videoMsgBean=new VideoMsgBean(bucket,object,time_length);
                                                            }
                                                        }

                                                        // Argument order must match the ShareDetailsBean
                                                        // constructor. The name passed here is the one taken
                                                        // from status_name.
                                                        shareDetailsBean=new ShareDetailsBean(id,title,description,category_id,range_id,share_unit_price,price_unit,original_price,
                                                                start_time,end_time,lat,lng,province_id,city_id,area_id,address,like_number,uid,status,is_hot,created_at,product_main_img_json,
                                                                msOImgBeanList,is_recommend,short_start_time,short_end_time,short_created_at,before_created_at,flag,name,videoMsgBean);
                                                    }
                                                    // When user_info or detail was empty, this uses
                                                    // null for it.
                                                    ShareQueryBean shareQueryBean=new ShareQueryBean(is_likes,userInfoBean,shareDetailsBean,identification_name);
                                                    shareQueryBeanList.add(shareQueryBean);
                                                }
                                                // Set only after every item has parsed. An exception
                                                // inside the loop leaves it null, even though
                                                // shareQueryBeanList may already be partly filled.
                                                shareNeedListBean=new ShareNeedListBean(query_count,lastPage,shareQueryBeanList);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // The exception is only printed; execution falls through to onNext
                                // rather than onError.
                                e.printStackTrace();
                            }
                            // Emitted even after a JSONException, then null (the bean is built
                            // last), with the last parsed code.
                            subscriber.onNext(shareNeedListBean);
                        } else {
                            // Closes the unread body on a non-2xx reply before signalling the
                            // error.
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ShareNeedListBean>() {
                    @Override
                    public void call(ShareNeedListBean shareNeedListBean) {
                        // code is the field the parse wrote. For example, a reply with "code":0
                        // and an empty query passes null here as a success.
                        if (code==0) {
                            shareList.getShareList(shareNeedListBean);

                        }else {
                            // A non-zero code sends null first and then hands the server's code
                            // and message to the view, in that order.
                            shareList.getShareList(null);
                            shareList.getBaseImpl(code,msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached on a network failure or a non-2xx status. JSON errors never get
                        // here, since they are caught during the parse.
                        shareList.getShareList(null);
                    }
                });
    }
}
