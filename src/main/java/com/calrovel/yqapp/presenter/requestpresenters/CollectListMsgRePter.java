/*
 * Fetches the user's collection list from the server and turns each entry of the "query" array
 * into a CollectUpvoteBean, built from the entry's product info, detail and user-info objects,
 * then reports the list to the CollectImpl listener. getCollectListMsg goes through a Retrofit
 * service built with authorization and token headers. getCollectListMsgTwo sends a paged OkHttp
 * GET wrapped in an Observable. Both read the same JSON layout, data → lists → query, and both
 * write the shared list and image-list fields while parsing, so those fields hold whatever the
 * latest parse produced. A code of "0" delivers the list; any other code delivers null and then
 * passes the numeric code and message to getBaseImpl.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.CollectUpvoteBean;
import com.calrovel.yqapp.bean.CollectUpvoteDetailsBean;
import com.calrovel.yqapp.bean.CollectUpvoteProInfoBean;
import com.calrovel.yqapp.bean.CollectUpvoteProductImgBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.CollectImpl;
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
 * 获取我的收藏列表
 */

public class CollectListMsgRePter {
    private static final String TAG = "CollectListMsgRePter";
    /**
     * Receives every outcome of both methods: getCollect with the parsed list or null, and
     * getBaseImpl with the code and message when the server code is not "0".
     */
    private CollectImpl collectImpl;
    /**
     * Cleared for each item and reassigned only when the item has "product_imgs", so an item
     * without that key gets null.
     */
    private List<CollectUpvoteProductImgBean> mainCollectUpvoteProductImgBeanList = null;//产品图片列表
    /**
     * Cleared for each item and reassigned only when the item's "product_images" array is
     * non-empty, so a missing or empty array gives null.
     */
    private List<CollectUpvoteProductImgBean> serCollectUpvoteProductImgBeanList = null;//image图片列表

    /**
     * Cleared for each response and replaced only when the "query" array has entries, so an empty
     * array gives null.
     */
    private List<CollectUpvoteBean> collectUpvoteBeanList = null; // 收藏点赞列表

    /**
     * Read after parsing to pick the callback; getCollectListMsg writes it from its response
     * handler.
     */
    private String code;
    /**
     * Server "msg" text from the latest getCollectListMsg response; it goes to getBaseImpl with
     * the code when the code is not "0".
     */
    private String mag;
    /**
     * Raw "data" value kept as a string; both request methods write it before JsonTool checks
     * whether it is shaped like an object.
     */
    private String data;


    /**
     * The listener is held for the presenter's lifetime; both request methods call it from
     * main-thread subscriber code.
     */
    public CollectListMsgRePter(CollectImpl collectImpl) {
        this.collectImpl = collectImpl;
    }

    /**
     * Sends aut and token as "authorization" and "token" headers and calls the service's
     * getMyCollectMsg. The request is subscribed on the io scheduler and its results are observed
     * on the main thread, so the method returns at once and the listener is called later. A
     * transport or request failure gives getCollect(null); a parsed response goes through the code
     * check at the end of onNext.
     */
    public void getCollectListMsg(String aut, String token) {
        List<HeaderBean> headerBeanList = new ArrayList<>();
        HeaderBean headerauto = new HeaderBean("authorization", aut);
        HeaderBean headertoken = new HeaderBean("token", token);
        headerBeanList.add(headerauto);
        headerBeanList.add(headertoken);

        // The service interface is created from the Retrofit instance that RetrofitUtils returns
        // for this call's header list.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);

        // observeOn below moves every Observer callback to the main thread, so the listener
        // methods run there rather than on the io thread.
        dataServer.getMyCollectMsg().subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() { //在加载订阅之前执行下面
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) //在UI线程执行
                .subscribe(new Observer<ResponseBody>() { //监听请求结果
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request reaches the listener only as a null list; getBaseImpl is
                    // not called, because no code or message exists here.
                    @Override
                    public void onError(Throwable e) {
                        collectImpl.getCollect(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // IOException and JSONException are printed and the listener gets a null
                        // list. A NumberFormatException from
                        // parseInt is not caught here.
                        try {
                            //客户端数据处理
                            String result = responseBody.string();
                            Log.e(TAG, "获取到的数据==" + result);
                            JSONObject jsonObject = new JSONObject(result);
                            // getString throws JSONException when "code", "msg" or "data" is
                            // missing, so all three must be present even in a failure reply; the
                            // catch then sends a null list.
                            code = jsonObject.getString("code");
                            mag = jsonObject.getString("msg");
                            data = jsonObject.getString("data");
                            // Reset before parsing so a reply whose data is not an object, or
                            // whose query array is empty, cannot pass on the list left by an
                            // earlier call.
                            collectUpvoteBeanList = null;
                            // Only an object-shaped "data" is parsed; any other shape skips
                            // straight to the code check with the list left null.
                            if (JsonTool.isJsonObject(data)) {
                                //获取data,Object已类似{}表现形式
                                JSONObject jb = new JSONObject(data);
                                // "lists" and then "query" are read as strings and parsed again; a
                                // missing key at either level throws JSONException and ends the
                                // whole parse with a null list.
                                String lists = jb.getString("lists");
                                //获取lists
                                JSONObject jol = new JSONObject(lists);
                                String query = jol.getString("query");
                                JSONArray jsonArray = new JSONArray(query);

                                // An empty array leaves the list null, so a reply with code "0"
                                // and no entries delivers null to the listener, not an empty list.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    //页面展示数据准备
                                    collectUpvoteBeanList = new ArrayList<>();

                                    // One CollectUpvoteBean is built per array entry, in array
                                    // order. A missing required key in any entry throws, and the
                                    // entries already built are dropped with the rest.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                        String pro_info = jsonArrayJSONObject.getString("pro_info"); //商品信息

                                        JSONObject jsonObjectpro_info = new JSONObject(pro_info);
                                        // id, title, description and, below, price_unit are
                                        // required: getString throws when any of them is missing.
                                        String id = jsonObjectpro_info.getString("id");
                                        String title = jsonObjectpro_info.getString("title");
                                        String description = jsonObjectpro_info.getString("description");
                                        // The price falls back in order: share_unit_price if
                                        // present, else expected_unit_price, else the empty
                                        // string. For example {"expected_unit_price":"12"} gives
                                        // "12", and an object with neither key gives "".
                                        String share_unit_price = "";
                                        if (jsonObjectpro_info.has("share_unit_price")) {
                                            //如果有此属性
                                            share_unit_price = jsonObjectpro_info.getString("share_unit_price");
                                        } else if (jsonObjectpro_info.has("expected_unit_price")) {
                                            share_unit_price = jsonObjectpro_info.getString("expected_unit_price");
                                        }
                                        String price_unit = jsonObjectpro_info.getString("price_unit");

                                        // Both image fields are reset for every entry, so images
                                        // from one entry are never attached to the next entry's
                                        // bean.
                                        mainCollectUpvoteProductImgBeanList = null;
                                        serCollectUpvoteProductImgBeanList = null;
                                        if (jsonObjectpro_info.has("product_imgs")) {
                                            String product_imgs = jsonObjectpro_info.getString("product_imgs");
                                            // The key alone creates the list, so "product_imgs":
                                            // [] gives an empty list, whereas an empty
                                            // "product_images" array below gives null.
                                            mainCollectUpvoteProductImgBeanList = new ArrayList<>();
                                            JSONArray product_imgsJSONArray = new JSONArray(product_imgs);
                                            if (product_imgsJSONArray != null && product_imgsJSONArray.length() > 0) {
                                                for (int j = 0; j < product_imgsJSONArray.length(); j++) {
                                                    // Every image object must carry id, supplier_id,
                                                    // path, name and url; both image lists are filled
                                                    // from these same five fields.
                                                    JSONObject ProductImsJSONObject = product_imgsJSONArray.getJSONObject(j);
                                                    String pmid = ProductImsJSONObject.getString("id");
                                                    String supplier_id = ProductImsJSONObject.getString("supplier_id");
                                                    String path = ProductImsJSONObject.getString("path");
                                                    String name = ProductImsJSONObject.getString("name");
                                                    String url = ProductImsJSONObject.getString("url");

                                                    CollectUpvoteProductImgBean collectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path,
                                                            name, url);
                                                    mainCollectUpvoteProductImgBeanList.add(collectUpvoteProductImgBean);
                                                }
                                            }


                                        }

                                        if (jsonObjectpro_info.has("product_images")) {
                                            String product_images = jsonObjectpro_info.getString("product_images");
                                            JSONArray product_imagesJSONArray = new JSONArray(product_images);
                                            if (product_imagesJSONArray != null && product_imagesJSONArray.length() > 0) {
                                                serCollectUpvoteProductImgBeanList = new ArrayList<>();
                                                for (int k = 0; k < product_imagesJSONArray.length(); k++) {
                                                    JSONObject ProductImsJSONObject = product_imagesJSONArray.getJSONObject(k);
                                                    String pmid = ProductImsJSONObject.getString("id");
                                                    String supplier_id = ProductImsJSONObject.getString("supplier_id");
                                                    String path = ProductImsJSONObject.getString("path");
                                                    String name = ProductImsJSONObject.getString("name");
                                                    String url = ProductImsJSONObject.getString("url");

                                                    CollectUpvoteProductImgBean collectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path,
                                                            name, url);
                                                    serCollectUpvoteProductImgBeanList.add(collectUpvoteProductImgBean);
                                                }

                                            }

                                        }


                                        // The bean gets the fields' current list references;
                                        // because the next entry points the fields at new lists
                                        // rather than clearing these, each bean keeps its own
                                        // image lists.
                                        CollectUpvoteProInfoBean collectUpvoteProInfoBean = new CollectUpvoteProInfoBean(
                                                id, title, description,
                                                share_unit_price, price_unit,
                                                mainCollectUpvoteProductImgBeanList,
                                                serCollectUpvoteProductImgBeanList);


                                        String detalis = jsonArrayJSONObject.getString("detail");  //其他的信息
                                        // The detail object must hold id, uid, type, pro_id and
                                        // created_at; all are kept as strings.
                                        JSONObject jsondlsj = new JSONObject(detalis);
                                        String deid = jsondlsj.getString("id");
                                        String uid = jsondlsj.getString("uid");
                                        String type = jsondlsj.getString("type");
                                        String pro_id = jsondlsj.getString("pro_id");
                                        String created_at = jsondlsj.getString("created_at");

                                        CollectUpvoteDetailsBean collectUpvoteDetailsBean = new CollectUpvoteDetailsBean(
                                                deid, uid, type, pro_id, created_at);

                                        // user_info keys are all required; id and uid are turned
                                        // into ints below, the rest stay strings.
                                        String user_info = jsonArrayJSONObject.getString("user_info");
                                        JSONObject jsonObjectuser_info = new JSONObject(user_info);
                                        String usid = jsonObjectuser_info.getString("id");
                                        String usuid = jsonObjectuser_info.getString("uid");
                                        String usname = jsonObjectuser_info.getString("name");
                                        String nickname = jsonObjectuser_info.getString("nickname");
                                        String head_pic = jsonObjectuser_info.getString("head_pic");
                                        String authentication_state = jsonObjectuser_info.getString("authentication_state");
                                        // An empty id or uid becomes "0" so parseInt has a number:
                                        // "" gives 0 and "12" gives 12. Any other non-numeric
                                        // text, such as "abc", throws NumberFormatException out of
                                        // onNext.
                                        if (usid.equals("")) {
                                            usid = "0";
                                        }

                                        if (usuid.equals("")) {
                                            usuid = "0";
                                        }
                                        UserInfoBean userInfoBean = new UserInfoBean(Integer.parseInt(usid),
                                                Integer.parseInt(usuid), usname, nickname, head_pic, authentication_state);


                                        // The product info, detail and user beans for one entry go
                                        // into a single CollectUpvoteBean appended to the list.
                                        CollectUpvoteBean collectUpvoteBean = new CollectUpvoteBean(collectUpvoteProInfoBean,
                                                collectUpvoteDetailsBean, userInfoBean);
                                        collectUpvoteBeanList.add(collectUpvoteBean);
                                    }


                                }


                            }


                            // The code is compared as a string, and only "0" counts as success.
                            // Otherwise the listener first gets null, then getBaseImpl gets the
                            // code as an int with the message; a non-numeric code such as "E1"
                            // throws at parseInt after the null has already been delivered.
                            if (code.equals("0")) {
                                //获取数据成功
                                collectImpl.getCollect(collectUpvoteBeanList);

                            } else {
                                collectImpl.getCollect(null);
                                collectImpl.getBaseImpl(Integer.parseInt(code), mag);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            collectImpl.getCollect(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            collectImpl.getCollect(null);
                        }
                    }
                });

    }


    /**
     * Requests one page of the collection list with a direct OkHttp GET instead of Retrofit.
     * pageNum and pre_page become the page and per_page query values, and type is sent only when
     * it is non-empty; aut and token go out as headers. type must not be null, because equals is
     * called on it. The listener is called later from the main thread.
     */
    public void getCollectListMsgTwo(final String aut, final String token, String type, int pageNum,
                                     int pre_page) {
        final String url;
        // For example type "1", pageNum 2 and pre_page 10 send page=2, per_page=10 and type=1;
        // with an empty type the same numbers send only page and per_page.
        if (!type.equals("")) {
            url = "https://api.lodging.example" + "/lodging/user/collection/list?"
                    + "page=" + pageNum + "&per_page=" + pre_page + "&type=" + type;
        } else {
            url = "https://api.lodging.example" + "/lodging/user/collection/list?"
                    + "&page=" + pageNum + "&per_page=" + pre_page;
        }

        // Code and message of this request, kept apart from other calls.
        final String[] codeMsg = new String[2];
        // The OnSubscribe body only builds and enqueues the call. OkHttp runs it on its own thread
        // and the callbacks emit from there, so subscribeOn(io) below covers just the enqueue
        // step, while observeOn moves both subscriber actions to the main thread.
        Observable.create(new Observable.OnSubscribe<List<CollectUpvoteBean>>() {
            @Override
            public void call(final Subscriber<? super List<CollectUpvoteBean>> subscriber) {

                // A new client is built for every request, with OkHttp's default timeouts.
                OkHttpClient okHttpClient = new OkHttpClient();
                final Request request = new Request.Builder().addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android").addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(url).get().build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is logged and passed on as an error.
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is closed unread and passed on as an error.
                        if (response.isSuccessful()) {
                            try {
                                //客户端数据处理
                                String result = response.body().string();
                                Log.e(TAG, "获取到的数据==" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                // Code and message go into this call's array, while data and the
                                // collection list still use the instance fields that
                                // getCollectListMsg also writes.
                                codeMsg[0] = jsonObject.getString("code");
                                codeMsg[1] = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Reset so that a reply without an object-shaped data, or with an
                                // empty query, emits null rather than an earlier list.
                                collectUpvoteBeanList = null;
                                if (JsonTool.isJsonObject(data)) {
                                    //获取data,Object已类似{}表现形式
                                    JSONObject jb = new JSONObject(data);
                                    String lists = jb.getString("lists");
                                    //获取lists
                                    JSONObject jol = new JSONObject(lists);
                                    String query = jol.getString("query");
                                    JSONArray jsonArray = new JSONArray(query);

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        //页面展示数据准备
                                        collectUpvoteBeanList = new ArrayList<>();

                                        // Each entry is parsed as in getCollectListMsg: the
                                        // pro_info, detail and user_info objects, with the same
                                        // required keys and the same throw on any missing one.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);
                                            String pro_info = jsonArrayJSONObject.getString("pro_info"); //商品信息

                                            JSONObject jsonObjectpro_info = new JSONObject(pro_info);
                                            String id = jsonObjectpro_info.getString("id");
                                            String title = jsonObjectpro_info.getString("title");
                                            String description = jsonObjectpro_info.getString("description");
                                            String share_unit_price = "";
                                            // Same price fallback: share_unit_price, then
                                            // expected_unit_price, then the empty string.
                                            if (jsonObjectpro_info.has("share_unit_price")) {
                                                //如果有此属性
                                                share_unit_price = jsonObjectpro_info.getString("share_unit_price");
                                            } else if (jsonObjectpro_info.has("expected_unit_price")) {
                                                share_unit_price = jsonObjectpro_info.getString("expected_unit_price");
                                            }
                                            String price_unit = jsonObjectpro_info.getString("price_unit");

                                            // Cleared per entry, as in the other method, so that
                                            // images never carry over from one entry to the next.
                                            mainCollectUpvoteProductImgBeanList = null;
                                            serCollectUpvoteProductImgBeanList = null;
                                            if (jsonObjectpro_info.has("product_imgs")) {
                                                String product_imgs = jsonObjectpro_info.getString("product_imgs");
                                                // As before, the key alone creates the list, so an
                                                // empty "product_imgs" array gives an empty list.
                                                mainCollectUpvoteProductImgBeanList = new ArrayList<>();
                                                JSONArray product_imgsJSONArray = new JSONArray(product_imgs);
                                                if (product_imgsJSONArray != null && product_imgsJSONArray.length() > 0) {
                                                    for (int j = 0; j < product_imgsJSONArray.length(); j++) {
                                                        JSONObject ProductImsJSONObject = product_imgsJSONArray.getJSONObject(j);
                                                        String pmid = ProductImsJSONObject.getString("id");
                                                        String supplier_id = ProductImsJSONObject.getString("supplier_id");
                                                        String path = ProductImsJSONObject.getString("path");
                                                        String name = ProductImsJSONObject.getString("name");
                                                        String url = ProductImsJSONObject.getString("url");

                                                        CollectUpvoteProductImgBean collectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path,
                                                                name, url);
                                                        mainCollectUpvoteProductImgBeanList.add(collectUpvoteProductImgBean);
                                                    }
                                                }


                                            }

                                            if (jsonObjectpro_info.has("product_images")) {
                                                String product_images = jsonObjectpro_info.getString("product_images");
                                                JSONArray product_imagesJSONArray = new JSONArray(product_images);
                                                if (product_imagesJSONArray != null && product_imagesJSONArray.length() > 0) {
                                                    // Here the list exists only for a non-empty array,
                                                    // so a missing or empty "product_images" gives null.
                                                    serCollectUpvoteProductImgBeanList = new ArrayList<>();
                                                    for (int k = 0; k < product_imagesJSONArray.length(); k++) {
                                                        JSONObject ProductImsJSONObject = product_imagesJSONArray.getJSONObject(k);
                                                        String pmid = ProductImsJSONObject.getString("id");
                                                        String supplier_id = ProductImsJSONObject.getString("supplier_id");
                                                        String path = ProductImsJSONObject.getString("path");
                                                        String name = ProductImsJSONObject.getString("name");
                                                        String url = ProductImsJSONObject.getString("url");

                                                        CollectUpvoteProductImgBean collectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path,
                                                                name, url);
                                                        serCollectUpvoteProductImgBeanList.add(collectUpvoteProductImgBean);
                                                    }

                                                }

                                            }


                                            // Each bean keeps the lists made for its own entry,
                                            // since the fields are pointed at new lists for the
                                            // next entry.
                                            CollectUpvoteProInfoBean collectUpvoteProInfoBean = new CollectUpvoteProInfoBean(
                                                    id, title, description,
                                                    share_unit_price, price_unit,
                                                    mainCollectUpvoteProductImgBeanList,
                                                    serCollectUpvoteProductImgBeanList);


                                            String detalis = jsonArrayJSONObject.getString("detail");  //其他的信息
                                            JSONObject jsondlsj = new JSONObject(detalis);
                                            String deid = jsondlsj.getString("id");
                                            String uid = jsondlsj.getString("uid");
                                            // This local type is the detail's type value; it
                                            // shadows the method's type parameter, which was used
                                            // only to build the URL.
                                            String type = jsondlsj.getString("type");
                                            String pro_id = jsondlsj.getString("pro_id");
                                            String created_at = jsondlsj.getString("created_at");

                                            CollectUpvoteDetailsBean collectUpvoteDetailsBean = new CollectUpvoteDetailsBean(
                                                    deid, uid, type, pro_id, created_at);

                                            String user_info = jsonArrayJSONObject.getString("user_info");
                                            JSONObject jsonObjectuser_info = new JSONObject(user_info);
                                            String usid = jsonObjectuser_info.getString("id");
                                            String usuid = jsonObjectuser_info.getString("uid");
                                            String usname = jsonObjectuser_info.getString("name");
                                            String nickname = jsonObjectuser_info.getString("nickname");
                                            String head_pic = jsonObjectuser_info.getString("head_pic");
                                            String authentication_state = jsonObjectuser_info.getString("authentication_state");
                                            // Empty ids become "0" as in the first method; any
                                            // other non-numeric text throws NumberFormatException,
                                            // which neither catch below handles, so it leaves
                                            // onResponse.
                                            if (usid.equals("")) {
                                                usid = "0";
                                            }

                                            if (usuid.equals("")) {
                                                usuid = "0";
                                            }
                                            UserInfoBean userInfoBean = new UserInfoBean(Integer.parseInt(usid),
                                                    Integer.parseInt(usuid), usname, nickname, head_pic, authentication_state);


                                            CollectUpvoteBean collectUpvoteBean = new CollectUpvoteBean(collectUpvoteProInfoBean,
                                                    collectUpvoteDetailsBean, userInfoBean);
                                            // Entries are appended in the order of the query
                                            // array.
                                            collectUpvoteBeanList.add(collectUpvoteBean);
                                        }


                                    }


                                }
                                // Emits even when "data" was not an object or the array was empty,
                                // so the subscriber may get null.
                                subscriber.onNext(collectUpvoteBeanList);

                            } catch (IOException e) {
                                // A body read failure or malformed JSON goes to the error action,
                                // which gives the listener a null list.
                                e.printStackTrace();
                                subscriber.onError(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            response.body().close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<CollectUpvoteBean>>() {
                    @Override
                    public void call(List<CollectUpvoteBean> mdata) {
                        // Reads the code this request's onResponse set just before the emit; the
                        // result is delivered only on "0".
                        if (codeMsg[0].equals("0")) {
                            //获取数据成功
                            collectImpl.getCollect(mdata);
                        } else {
                            // On a non-zero code the listener gets null first, then getBaseImpl
                            // gets the parsed code and the message. A non-numeric code throws at
                            // parseInt.
                            collectImpl.getCollect(null);
                            collectImpl.getBaseImpl(Integer.parseInt(codeMsg[0]), codeMsg[1]);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the stream reach the listener as a null list, with no code or
                    // message.
                    @Override
                    public void call(Throwable throwable) {
                        collectImpl.getCollect(null);
                    }
                });


    }

}
