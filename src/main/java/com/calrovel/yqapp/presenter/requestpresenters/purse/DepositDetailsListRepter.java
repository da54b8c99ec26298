/*
 * Fetches one page of wallet deposit records and passes the parsed DepositDetailsBean list to a
 * DepositDetailsImpl listener. The URL is built from the paging arguments, and the GET request is
 * enqueued with OkHttp inside an Rx Observable. The callback parses the JSON body and emits the
 * list. Before emitting, it stores the response's code and msg in fields, which the main-thread
 * subscriber reads to choose between delivering the list and delivering null with the code and
 * message. Network, HTTP status and JSON failures all end in the error action, which delivers
 * null.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calrovel.yqapp.bean.DepositDetailsBean;
import com.calrovel.yqapp.impl.DepositDetailsImpl;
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

public class DepositDetailsListRepter {

    /**
     * Listener that receives the page, or null, and any non-zero server code.
     */
    private DepositDetailsImpl depositDetails;
    private List<DepositDetailsBean> depositDetailsBeanList=null;
    /**
     * Written on the OkHttp callback thread and read by the main-thread subscriber; they always
     * describe the last parsed response.
     */
    private String code, msg, data;


    public DepositDetailsListRepter(DepositDetailsImpl depositDetails) {
        this.depositDetails = depositDetails;
    }


    /**
     * filter must not be null because it is compared with equals; pageNum, limit and direction are
     * placed into the query string as given.
     */
    public void getDepositDetailsLis(String aut, String token, String filter, String pageNum, String limit, String direction) {
        String url_data = "";
        // An empty filter drops the filter parameter. Example: direction "desc", pageNum "2",
        // limit "10", filter "" gives records?direction=desc&page=2&limit=10.
        if (!filter.equals("")) {
            url_data = "https://api.lodging.example/app/assets/wallet/deposit/records?direction=" + direction + "&page=" + pageNum + "&limit=" + limit + "&filter=" + filter;
        } else {
            url_data = "https://api.lodging.example/app/assets/wallet/deposit/records?direction=" + direction + "&page=" + pageNum + "&limit=" + limit;
        }
        // url_data is reassigned above, so this final copy is what the anonymous classes capture.
        final String finalUrl_data = url_data;
        // subscribeOn runs this body on the io scheduler, but enqueue makes the request
        // asynchronous, so results arrive on OkHttp's callback thread and observeOn moves them to
        // the main thread.
        Observable.create(new Observable.OnSubscribe<List<DepositDetailsBean>>() {
            @Override
            public void call(Subscriber<? super  List<DepositDetailsBean>> subscriber) {
                // A new OkHttpClient is created for each request.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(finalUrl_data)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Log.e("DepositDetailsListRepter", "onFailure: " + e.getMessage());
                        // Passing the failure to the subscriber routes it to the Throwable action,
                        // which delivers null.
                        subscriber.onError(e);
                    }

                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read as one string before parsing; an IOException here
                            // propagates out of onResponse.
                            String string = response.body().string();
                            Log.e("DepositDetailsListRepter", "onResponse: " + string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Reset before parsing, so a data value that is not a JSON object
                                // emits null.
                                depositDetailsBeanList = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    String lists = jsonObject1.getString("lists");
                                    JSONObject jsonObject2 = new JSONObject(lists);
                                    // query_count and lastPage are read only to require them; a
                                    // missing or non-integer value throws JSONException and the
                                    // page becomes an error.
                                    jsonObject2.getInt("query_count");
                                    jsonObject2.getInt("lastPage");
                                    String query = jsonObject2.getString("query");
                                    // query must itself be a JSON array string, otherwise
                                    // JSONException ends the request.
                                    JSONArray jsonArray = new JSONArray(query);
                                    // The list field is built only when the page has rows, so an
                                    // empty page emits null.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        depositDetailsBeanList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                            // Every row must carry all of these keys; one missing
                                            // key fails the whole page rather than skipping the
                                            // row.
                                            int id = jsonObject3.getInt("id");
                                            int uid = jsonObject3.getInt("uid");
                                            String amount = jsonObject3.getString("amount");
                                            String content = jsonObject3.getString("content");
                                            String type = jsonObject3.getString("type");
                                            String module = jsonObject3.getString("module");
                                            String relation_id = jsonObject3.getString("relation_id");
                                            String order_sn = jsonObject3.getString("order_sn");
                                            String created_at = jsonObject3.getString("created_at");
                                            String updated_at = jsonObject3.getString("updated_at");
                                            String title = jsonObject3.getString("title");
                                            String status = jsonObject3.getString("status");
                                            String pay_method = jsonObject3.getString("pay_method");
                                            // Arguments follow the bean constructor's order, which
                                            // differs from the read order: order_sn comes before
                                            // module and relation_id, and pay_method before
                                            // status.
                                            DepositDetailsBean depositDetailsBean = new DepositDetailsBean(id, uid, amount, content, type, order_sn, module, relation_id, created_at, updated_at, title,pay_method,status);
                                            depositDetailsBeanList.add(depositDetailsBean);
                                        }
                                    }
                                }
                                // A non-2xx status, an onFailure or a JSONException is passed on
                                // as an error instead.
                                subscriber.onNext(depositDetailsBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // The unread body is closed before the status is reported. Example: a
                            // 404 becomes an IOException with message "HTTP 404".
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<DepositDetailsBean>>() {
                    @Override
                    public void call(List<DepositDetailsBean> mdata) {
                        // Server code "0" means success, and mdata may still be null when the page
                        // was empty.
                        if (code.equals("0")){
                            depositDetails.getDepositDetails(mdata);
                        }else {
                            depositDetails.getDepositDetails(null);
                            // For any other code the listener first gets null, then the code
                            // parsed as an int together with msg.
                            depositDetails.getBaseImpl(Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors deliver only null; getBaseImpl is not called on this path.
                        depositDetails.getDepositDetails(null);
                    }
                });
    }

}
