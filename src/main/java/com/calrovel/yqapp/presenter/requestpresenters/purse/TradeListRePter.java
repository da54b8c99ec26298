/*
 * Fetches one page of wallet bill records over OkHttp and hands the parsed TradeDetailsBean list
 * to a TradeListDataImpl listener. The request is built inside an Rx Observable and enqueued
 * asynchronously. Its JSON body is parsed on the OkHttp callback thread into a list that is
 * emitted to a main-thread subscriber. That subscriber reads the code and msg fields set during
 * parsing to choose between delivering the list and reporting null plus the server code. HTTP
 * status and JSON failures are emitted as errors that become a null list, while a network failure
 * calls the listener directly from the callback.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

import android.util.Log;

import com.calrovel.yqapp.bean.TradeDetailsBean;
import com.calrovel.yqapp.impl.TradeListDataImpl;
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

public class TradeListRePter {

    /**
     * Log tag for the request and response messages.
     */
    private static final String TAG = "TradeListRePter";
    private TradeListDataImpl tradeListDataImpl;
    private List<TradeDetailsBean> tradeDetailsBeanList = null;
    /**
     * Set on the OkHttp callback thread during parsing and read later by the main-thread
     * subscriber.
     */
    private String code, msg, data;

    public TradeListRePter(TradeListDataImpl tradeListDataImpl) {
        this.tradeListDataImpl = tradeListDataImpl;
    }

    /**
     * status must not be null, since it is compared with equals; pre_page is sent as the per_page
     * parameter.
     */
    public void getTradeListRe(String aut, String token, String status, String pageNum, String pre_page, String sort_type) {
        String url_data = "";
        // An empty status omits the status filter. Example: sort_type "1", pageNum "3", pre_page
        // "20", status "" gives bill/list?sort_type=1&page=3&per_page=20.
        if (!status.equals("")) {
            url_data = "https://api.lodging.example/app/assets/wallet/bill/list?sort_type=" + sort_type + "&page=" + pageNum + "&per_page=" + pre_page + "&status=" + status;
        } else {
            url_data = "https://api.lodging.example/app/assets/wallet/bill/list?sort_type=" + sort_type + "&page=" + pageNum + "&per_page=" + pre_page;
        }
        // url_data is reassigned above, so the anonymous classes capture this final copy.
        final String finalUrl_data = url_data;
        // subscribeOn puts this body on the io scheduler, and enqueue then moves the HTTP work to
        // OkHttp's own thread.
        Observable.create(new Observable.OnSubscribe<List<TradeDetailsBean>>() {
            @Override
            public void call(Subscriber<? super List<TradeDetailsBean>> subscriber) {
                // A new OkHttpClient is created for each page request.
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
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        // This failure bypasses the subscriber, so the listener is called on
                        // OkHttp's callback thread rather than through the main-thread error
                        // action.
                        tradeListDataImpl.getTradeLisData(null);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // The body is read fully as one string; an IOException here propagates
                            // out of onResponse.
                            String string = response.body().string();
                            Log.e(TAG, "onResponse: " + string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Reset so a data value that is not a JSON object emits null.
                                tradeDetailsBeanList = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    //交易详情
                                    String lists = jsonObject1.getString("lists");
                                    JSONObject jsonObject2 = new JSONObject(lists);
                                    // query_count and lastPage are read only to require them as
                                    // integers; a missing or malformed value throws JSONException
                                    // and fails the page.
                                    jsonObject2.getInt("query_count");
                                    jsonObject2.getInt("lastPage");
                                    String query = jsonObject2.getString("query");
                                    // query must hold a JSON array string or parsing stops with
                                    // JSONException.
                                    JSONArray jsonArray = new JSONArray(query);
                                    // The list is built only for a non-empty page, so an empty
                                    // page emits null.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        tradeDetailsBeanList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                            // Each row wraps its fields in a detail object, which
                                            // must itself be JSON.
                                            String details = jsonObject3.getString("detail");
                                            JSONObject jsonObject4 = new JSONObject(details);

                                            int id = jsonObject4.getInt("id");
                                            int uid = jsonObject4.getInt("uid");
                                            String order_sn = jsonObject4.getString("order_sn");
                                            String subject = jsonObject4.getString("subject");
                                            String body = jsonObject4.getString("body");
                                            String pay_method = jsonObject4.getString("pay_method");
                                            String pay_method_name = jsonObject4.getString("pay_method_name");
                                            String payment_price_order = "";
                                            // price takes precedence over payment_price. Example:
                                            // price "10" with payment_price "12" gives "10"; with
                                            // only payment_price "12" it gives "12"; with neither
                                            // it stays "".
                                            if (jsonObject4.has("price")){
                                                payment_price_order = jsonObject4.getString("price");
                                            }else if (jsonObject4.has("payment_price")){
                                                payment_price_order = jsonObject4.getString("payment_price");
                                            }


                                            String pay_status = jsonObject4.getString("pay_status");
                                            String pay_status_name = jsonObject4.getString("pay_status_name");
                                            String total_amount="";
                                                    // total_amount is optional and stays "" when absent.
                                                    if (jsonObject4.has("total_amount")){
                                                        total_amount = jsonObject4.getString("total_amount");
                                                    }

                                            String pay_at = jsonObject4.getString("pay_at");
                                            String created_at = jsonObject4.getString("created_at");
                                            // payment_price is required here, so a row without it
                                            // raises JSONException and the whole page goes to the
                                            // error action.
                                            String payment_price = jsonObject4.getString("payment_price");
                                            String identification = jsonObject4.getString("identification");
                                            String identification_name = jsonObject4.getString("identification_name");
                                            // payment_price_order is the eighth argument and
                                            // payment_price the fourteenth; both are strings, so
                                            // swapping them would still compile.
                                            TradeDetailsBean tradeDetailsBean = new TradeDetailsBean(id, uid, order_sn, subject, body, pay_method, pay_method_name, payment_price_order, pay_status, pay_status_name, total_amount, pay_at, created_at, payment_price, identification, identification_name);
                                            tradeDetailsBeanList.add(tradeDetailsBean);

                                        }
                                    }
                                }
                                // A non-2xx status or a JSONException is passed on as an error
                                // instead.
                                subscriber.onNext(tradeDetailsBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // The unread body is closed before the status is reported. Example: a
                            // 500 becomes an IOException with message "HTTP 500".
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<TradeDetailsBean>>() {
                    @Override
                    public void call(List<TradeDetailsBean> mdata) {
                        // Code "0" delivers mdata, which is null for an empty page.
                        if (code.equals("0")){
                            tradeListDataImpl.getTradeLisData(mdata);
                        }else {
                            tradeListDataImpl.getTradeLisData(null);
                            // For other codes the listener gets null first, then the code parsed
                            // as an int with msg.
                            tradeListDataImpl.getBaseImpl( Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // HTTP status and JSON errors end here with only a null list; getBaseImpl
                        // is not called.
                        tradeListDataImpl.getTradeLisData(null);
                    }
                });
    }
}
