/*
 * Fetches a list of offer records from the server, turns each entry and its nested share_need_info
 * object into a ShareProvideBean holding a ShareProvideInfoBean, and reports the list to the
 * ShareProvideImpl passed to the constructor. There are two request paths. getShareProvideData
 * goes through the Retrofit RequestDataServer interface, while getShareProvideDataTwo sends a
 * paged GET with OkHttp wrapped in an RxJava Observable. Both parse the same reply shape and keep
 * code, msg and data in fields. On the main thread both pass the list when code is 0, or pass null
 * and then call getBaseImpl(code, msg) otherwise. Failures pass null.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ShareProvideBean;
import com.calrovel.yqapp.bean.ShareProvideInfoBean;
import com.calrovel.yqapp.impl.ShareProvideImpl;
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

public class ShareProvideRePter {
    /**
     * Receives the outcome of both request methods; every callback into it happens on the main
     * thread.
     */
    public ShareProvideImpl shareProvide;
    /**
     * These fields hold the reply envelope of the most recently parsed response.
     * getShareProvideDataTwo writes them on the OkHttp callback thread and reads code and msg
     * later in its main-thread subscriber, so the fields carry state between those two steps.
     */
    private int code;
    private String msg;
    private String data;
    private static final String TAG = "NeedListRequestPter";
    /**
     * This list is reset for each response and built only when it carries object-shaped "data",
     * so the callback can receive null even when code is 0.
     */
    public List<ShareProvideBean> shareProvideBeanList = null;
    /**
     * Overwritten once per parsed entry and never reset, so after a parse it holds the info of the
     * last entry. An empty array leaves whatever an earlier response put here.
     */
    public ShareProvideInfoBean shareProvideInfoBean = null;
    public ShareProvideRePter(ShareProvideImpl shareProvide) {
        this.shareProvide = shareProvide;
    }
    /**
     * Runs the Retrofit getShareProvide request with aut and token sent as authorization and token
     * HeaderBean entries, parses the reply in onNext and reports it to shareProvide.
     */
    public void getShareProvideData(String aut,String token,int page,int limit,String direction){

        List<HeaderBean> list = new ArrayList<>();
        HeaderBean authorization = new HeaderBean("authorization",aut);
        HeaderBean token2 = new HeaderBean("token",token);
        list.add(authorization);
        list.add(token2);
        // The header list is handed to RetrofitUtils to build the Retrofit client used for this
        // one request.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        // subscribeOn(io) runs the network call off the main thread and observeOn(mainThread)
        // delivers onNext and onError on it, so the impl callbacks run on the UI thread.
        dataServer.getShareProvide()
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

                    @Override
                    public void onError(Throwable e) {
                        // Reached for a failed request and for read or parse failures forwarded
                        // from onNext. Only a null list is reported, with no code or message.
                        shareProvide.getShareProvideMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body once. An empty body skips all parsing,
                            // and then no callback is made for this response.
                            String string = responseBody.string();
                            if (!TextUtils.isEmpty(string)){
                                JSONObject jsonObject = new JSONObject(string);
                                // Expected shape is {code, msg, data:{data:[entry, ...]}}, where
                                // code 0 means success.
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                // getString throws JSONException if "code", "msg" or "data" is
                                // missing. The catch below logs it and reports it through
                                // onError.
                                data = jsonObject.getString("data");
                                // If "data" is not a JSON object the loop is skipped and
                                // shareProvideBeanList stays null.
                                shareProvideBeanList = null;
                                if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // The array sits under a second data key inside the outer data
                                    // object. getString returns it as JSON text, which is parsed
                                    // again as an array on the next line.
                                    String lists = jsonObject1.getString("data");
                                    JSONArray jsonArray = new JSONArray(lists);
                                    // The list is created only after the array parses, so an empty
                                    // array yields an empty list rather than null.
                                    shareProvideBeanList = new ArrayList<>();
                                    // Any missing key in any entry throws and abandons the whole
                                    // list, which is reported through onError.
                                    for (int i = 0;i<jsonArray.length();i++){
                                        // getJSONObject throws if an element is not an object,
                                        // which also ends in onError.
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        String id = jsonObject2.getString("id");
                                        String uid = jsonObject2.getString("uid");
                                        String supplier_id = jsonObject2.getString("supplier_id");
                                        String need_id = jsonObject2.getString("need_id");
                                        String status = jsonObject2.getString("status");
                                        String created_at = jsonObject2.getString("created_at");
                                        String updated_at = jsonObject2.getString("updated_at");
                                        String status_alias = jsonObject2.getString("status_alias");
                                        // share_need_info is read as text and parsed again, so its
                                        // value must be a JSON object or the JSONObject
                                        // constructor below throws.
                                        String share_need_info = jsonObject2.getString("share_need_info");
                                        JSONObject jsonObject3 = new JSONObject(share_need_info);
                                        // The nested object repeats id, uid, status, created_at
                                        // and updated_at. The info prefix on those locals keeps
                                        // them apart from the entry's own fields of the same
                                        // names.
                                        String infoID = jsonObject3.getString("id");
                                        String title = jsonObject3.getString("title");
                                        String category_id = jsonObject3.getString("category_id");
                                        String industry_id = jsonObject3.getString("industry_id");
                                        String qty = jsonObject3.getString("qty");
                                        String qty_unit = jsonObject3.getString("qty_unit");
                                        String bill_method_id = jsonObject3.getString("bill_method_id");
                                        String start_time = jsonObject3.getString("start_time");
                                        String end_time = jsonObject3.getString("end_time");
                                        String expected_unit_price = jsonObject3.getString("expected_unit_price");
                                        String price_unit = jsonObject3.getString("price_unit");
                                        String expected_total_price = jsonObject3.getString("expected_total_price");
                                        String  province_id= jsonObject3.getString("province_id");
                                        String city_id = jsonObject3.getString("city_id");
                                        String area_id = jsonObject3.getString("area_id");
                                        String address = jsonObject3.getString("address");
                                        String range_id = jsonObject3.getString("range_id");
                                        String contact = jsonObject3.getString("contact");
                                        String contact_phone = jsonObject3.getString("contact_phone");
                                        String contact_telphone = jsonObject3.getString("contact_telphone");
                                        String invoice_req_id = jsonObject3.getString("invoice_req_id");
                                        String release_type_id = jsonObject3.getString("release_type_id");
                                        String description = jsonObject3.getString("description");
                                        String infouid = jsonObject3.getString("uid");
                                        String browse_times = jsonObject3.getString("browse_times");
                                        String like_number = jsonObject3.getString("like_number");
                                        String lat = jsonObject3.getString("lat");
                                        String lng = jsonObject3.getString("lng");
                                        String transaction_mode_id = jsonObject3.getString("transaction_mode_id");
                                        String infostatus = jsonObject3.getString("status");
                                        String qualification_req = jsonObject3.getString("qualification_req");
                                        String infocreated_at = jsonObject3.getString("created_at");
                                        String infoupdated_at = jsonObject3.getString("updated_at");
                                        String deleted_at = jsonObject3.getString("deleted_at");
                                        String identification = jsonObject3.getString("identification");
                                        String poi_id = jsonObject3.getString("poi_id");
                                        String geotable_id = jsonObject3.getString("geotable_id");
                                        
                                        // The arguments are positional Strings and their order
                                        // must match the ShareProvideInfoBean constructor. A swap
                                        // still compiles and only mislabels values.
                                        shareProvideInfoBean = new ShareProvideInfoBean(infoID,title,category_id,industry_id,qty,qty_unit,bill_method_id,start_time,end_time,expected_unit_price,price_unit,expected_total_price,
                                                province_id,city_id,area_id,address,range_id,contact,contact_phone,contact_telphone,invoice_req_id,release_type_id,description,infouid,browse_times,like_number,lat,lng,
                                                transaction_mode_id,infostatus,qualification_req,infocreated_at,infoupdated_at,deleted_at,identification,poi_id,geotable_id);
                                        // The arguments run in reverse of the reading order above,
                                        // info first and id last, matching the ShareProvideBean
                                        // constructor.
                                        ShareProvideBean shareProvideBean = new ShareProvideBean(shareProvideInfoBean,status_alias,updated_at,created_at,status,need_id,supplier_id,uid,id);
                                        shareProvideBeanList.add(shareProvideBean);
                                    }
                                }
                                // Uses the code just parsed. For example, code 0 with three
                                // entries delivers a three-item list, while code 5 delivers null
                                // and then calls getBaseImpl(5, msg), in that order.
                                if (code == 0){
                                    //成功之后的回调接口
                                    shareProvide.getShareProvideMsg(shareProvideBeanList);
                                }else {
                                    shareProvide.getShareProvideMsg(null);
                                    shareProvide.getBaseImpl(code,msg);
                                }
                            }

                        } catch (IOException e) {
                            // Read and parse failures are logged and reported through onError.
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }

    /**
     * Does the same fetch as getShareProvideData but uses OkHttp directly and puts paging in the
     * query. The parsed list is emitted through an Observable whose subscriber applies the code
     * check.
     */
    public void getShareProvideDataTwo(final String aut, final String token, int page, int limit, String direction){

        // For direction "desc", page 2 and limit 10, the query reads
        // direction=desc&page=2&per_page=10.
        String url = "https://api.shareapp.example/app/share/need/offer/my_offers?" + "direction=" + direction + "&page=" + page + "&per_page=" + limit;
        Observable.create(new Observable.OnSubscribe<List<ShareProvideBean>>() {
            @Override
            public void call(final Subscriber<? super List<ShareProvideBean>> subscriber) {
                 OkHttpClient okHttpClient = new OkHttpClient();
                // Headers are set here on the request itself rather than through RetrofitUtils: a
                // JSON content type, equipment set to android, plus authorization and token.
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization",aut)
                        .addHeader("token",token)
                        .url(url)
                        .get()
                        .build();
                // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so
                // the Observable emits from that thread and not from the io scheduler.
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure is logged and passed on as an error.
                        Log.e(TAG, "onFailure: " + e.getMessage() );
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx responses are closed and passed on as an error.
                        if (response.isSuccessful()) {
                            // The body is read only after the success check. An empty body emits
                            // nothing, so neither subscriber callback runs.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result );
                            try {
                                if (!TextUtils.isEmpty(result)) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // code and msg are stored in fields before onNext because the
                                    // subscriber reads them from there, not from the emitted list.
                                    code = jsonObject.getInt("code");
                                    msg = jsonObject.getString("msg");
                                    data = jsonObject.getString("data");
                                    shareProvideBeanList = null;
                                    if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)) {
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        String lists = jsonObject1.getString("data");
                                        JSONArray jsonArray = new JSONArray(lists);
                                        shareProvideBeanList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                            String id = jsonObject2.getString("id");
                                            String uid = jsonObject2.getString("uid");
                                            String supplier_id = jsonObject2.getString("supplier_id");
                                            String need_id = jsonObject2.getString("need_id");
                                            String status = jsonObject2.getString("status");
                                            String created_at = jsonObject2.getString("created_at");
                                            String updated_at = jsonObject2.getString("updated_at");
                                            String status_alias = jsonObject2.getString("status_alias");
                                            String share_need_info = jsonObject2.getString("share_need_info");
                                            JSONObject jsonObject3 = new JSONObject(share_need_info);
                                            String infoID = jsonObject3.getString("id");
                                            String title = jsonObject3.getString("title");
                                            String category_id = jsonObject3.getString("category_id");
                                            String industry_id = jsonObject3.getString("industry_id");
                                            String qty = jsonObject3.getString("qty");
                                            String qty_unit = jsonObject3.getString("qty_unit");
                                            String bill_method_id = jsonObject3.getString("bill_method_id");
                                            String start_time = jsonObject3.getString("start_time");
                                            String end_time = jsonObject3.getString("end_time");
                                            String expected_unit_price = jsonObject3.getString("expected_unit_price");
                                            String price_unit = jsonObject3.getString("price_unit");
                                            String expected_total_price = jsonObject3.getString("expected_total_price");
                                            String province_id = jsonObject3.getString("province_id");
                                            String city_id = jsonObject3.getString("city_id");
                                            String area_id = jsonObject3.getString("area_id");
                                            String address = jsonObject3.getString("address");
                                            String range_id = jsonObject3.getString("range_id");
                                            String contact = jsonObject3.getString("contact");
                                            String contact_phone = jsonObject3.getString("contact_phone");
                                            String contact_telphone = jsonObject3.getString("contact_telphone");
                                            String invoice_req_id = jsonObject3.getString("invoice_req_id");
                                            String release_type_id = jsonObject3.getString("release_type_id");
                                            String description = jsonObject3.getString("description");
                                            String infouid = jsonObject3.getString("uid");
                                            String browse_times = jsonObject3.getString("browse_times");
                                            String like_number = jsonObject3.getString("like_number");
                                            String lat = jsonObject3.getString("lat");
                                            String lng = jsonObject3.getString("lng");
                                            String transaction_mode_id = jsonObject3.getString("transaction_mode_id");
                                            String infostatus = jsonObject3.getString("status");
                                            String qualification_req = jsonObject3.getString("qualification_req");
                                            String infocreated_at = jsonObject3.getString("created_at");
                                            String infoupdated_at = jsonObject3.getString("updated_at");
                                            String deleted_at = jsonObject3.getString("deleted_at");
                                            String identification = jsonObject3.getString("identification");
                                            String poi_id = jsonObject3.getString("poi_id");
                                            String geotable_id = jsonObject3.getString("geotable_id");

                                            shareProvideInfoBean = new ShareProvideInfoBean(infoID, title, category_id, industry_id, qty, qty_unit, bill_method_id, start_time, end_time, expected_unit_price, price_unit, expected_total_price,
                                                    province_id, city_id, area_id, address, range_id, contact, contact_phone, contact_telphone, invoice_req_id, release_type_id, description, infouid, browse_times, like_number, lat, lng,
                                                    transaction_mode_id, infostatus, qualification_req, infocreated_at, infoupdated_at, deleted_at, identification, poi_id, geotable_id);
                                            ShareProvideBean shareProvideBean = new ShareProvideBean(shareProvideInfoBean, status_alias, updated_at, created_at, status, need_id, supplier_id, uid, id);
                                            shareProvideBeanList.add(shareProvideBean);
                                        }
                                    }
                                    // The list is emitted whatever the code is. A non-zero code is
                                    // handled by the subscriber, which then discards the list.
                                    subscriber.onNext(shareProvideBeanList);
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                subscriber.onError(e1);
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
                .subscribe(new Action1<List<ShareProvideBean>>() {
                    @Override
                    public void call(List<ShareProvideBean> shareProvideBeanList) {
                        // Reads the code field set by the parse above. With code 0 a null list
                        // still arrives when data is not an object.
                        if (code == 0){
                            //成功之后的回调接口
                            shareProvide.getShareProvideMsg(shareProvideBeanList);
                        }else {
                            // getShareProvideMsg(null) comes before getBaseImpl, the same order as
                            // in the Retrofit path.
                            shareProvide.getShareProvideMsg(null);
                            shareProvide.getBaseImpl(code,msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors reaching the subscriber give the impl null, as onError does above.
                    @Override
                    public void call(Throwable throwable) {
                        shareProvide.getShareProvideMsg(null);
                    }
                });
    }
}
