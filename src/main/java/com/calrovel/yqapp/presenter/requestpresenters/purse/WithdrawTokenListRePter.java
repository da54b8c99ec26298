/*
 * Fetches one page of withdrawal records, from either the balance list or the deposit list, and
 * hands them to a WithdrawTokenImpl as TradeDetailsBean objects. Each method builds the query URL,
 * then wraps an asynchronous OkHttp GET in an Observable whose results are delivered on the
 * Android main thread. The OkHttp callback parses the reply, stores its code, msg and data in
 * fields, and emits the parsed list. The main-thread subscriber then reads code and msg from those
 * fields to decide whether to pass the list on or report the server's error. Because this state
 * travels through fields and not through the emitted value, the field writes must happen before
 * onNext.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

import android.util.Log;

import com.calrovel.yqapp.bean.TradeDetailsBean;
import com.calrovel.yqapp.impl.WithdrawTokenImpl;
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

public class WithdrawTokenListRePter {
    private static final String TAG = "WithdrawTokenListRePter";
    /**
     * code, data and msg hold the last reply's top-level values. They are written on the OkHttp
     * callback thread and read by the main-thread subscriber, so both list methods, and
     * overlapping calls on one instance, share them.
     */
    public String code;
    public String data;
    public String msg;
    /**
     * Gets the list through getWithdrawTokenData, which receives null whenever no rows were parsed
     * or the request failed. It gets the server's non-zero code and msg through getBaseImpl.
     */
    private WithdrawTokenImpl withdrawTokenImpl;
    /**
     * Reset for each reply, so a reply with an empty "query" array, or whose "data" is not an
     * object, emits null.
     */
    private List<TradeDetailsBean> tradeDetailsBeanList=null;
    public WithdrawTokenListRePter(WithdrawTokenImpl withdrawTokenImpl) {
        this.withdrawTokenImpl = withdrawTokenImpl;
    }
    /**
     * The paging and sort values are inserted into the query string as given. An empty status
     * leaves the status parameter out entirely.
     */
    public void getwithdrawCashTokenListRe(final String aut, final String token , String status , String pageNum, String pre_page, String sort_type){
        final String url;
        // Example: status "2", pageNum "1", pre_page "10" and sort_type "desc" give the query
        // sort_type=desc&page=1&per_page=10&status=2. With status "", the same query ends after
        // per_page=10.
        if (!status.equals("")){
            url="https://api.stayhub.example/stayhub/assets/wallet/balance/put_forward/list?sort_type="+sort_type+"&page="+pageNum+"&per_page="+pre_page+"&status="+status;
        }else {
            url="https://api.stayhub.example/stayhub/assets/wallet/balance/put_forward/list?sort_type="+sort_type+"&page="+pageNum+"&per_page="+pre_page;
        }


        // Nothing runs until subscribe is called. subscribeOn(io) runs this call on an io thread
        // wherever it appears in the chain, but enqueue hands the request to OkHttp's own threads,
        // so parsing happens on an OkHttp callback thread. observeOn moves only the emitted list
        // and errors to the main thread.
        Observable.create(new Observable.OnSubscribe<List<TradeDetailsBean>>() {

            @Override
            public void call(final Subscriber<? super List<TradeDetailsBean>> subscriber) {
                // A new client is created for each request, so nothing such as a connection pool
                // is shared between calls.
                OkHttpClient okHttpClient=new OkHttpClient();
                final Request request=new Request.Builder()
                        .addHeader("Content-type","application/json")
                        .addHeader("equipment","android")
                        .addHeader("authorization",aut)
                        .addHeader("token",token)
                        .url(url)
                        .get()
                        .build();

                Call call=okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: "+e.getMessage() );
                        // A network failure skips parsing and ends in the error action, which
                        // reports a null list. code and msg keep the previous reply's values, but
                        // this path does not read them.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // An unsuccessful HTTP status is closed and passed on as an error. The
                        // response body is read only when the status is 2xx.
                        if (response.isSuccessful()){
                            // string() reads and closes the body, so it can be read only once. An
                            // IOException from it leaves onResponse instead of reaching the catch,
                            // which handles only JSONException.
                            final String sr=response.body().string();
                            Log.e(TAG, "onResponse: "+sr );
                            try {
                                JSONObject jb=new JSONObject(sr);
                                // code, msg and data are all required at the top level. A missing
                                // key throws, and the page ends as an error with a null list.
                                code=jb.getString("code");
                                msg=jb.getString("msg");
                                data=jb.getString("data");
                                tradeDetailsBeanList=null;
                                // Expected shape: data is an object whose "lists" object holds the
                                // "query" array plus integer query_count and lastPage. getInt
                                // throws if either count is missing or not numeric, which fails
                                // the whole page.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jb2=new JSONObject(data);
                                    String lists=jb2.getString("lists");
                                    JSONObject listsObject=new JSONObject(lists);
                                    String tradeDetail=listsObject.getString("query");
                                    int query_count=listsObject.getInt("query_count");
                                    int lastPage=listsObject.getInt("lastPage");

                                    // An empty query array leaves the list null, not empty. A
                                    // query of three entries yields a list of three beans in the
                                    // server's order.
                                    JSONArray ja=new JSONArray(tradeDetail);
                                    if (ja!=null&&ja.length()>0){
                                        tradeDetailsBeanList=new ArrayList<>();
                                        for (int i=0;i<ja.length();i++){
                                            // Each entry's "detail" is parsed as a JSON object. id
                                            // and uid must be integers and all fifteen keys must
                                            // be present, since one missing key throws and
                                            // discards the entire page.
                                            JSONObject jb4=ja.getJSONObject(i);
                                            String detail=jb4.getString("detail");
                                            JSONObject jb3=new JSONObject(detail);
                                            int id=jb3.getInt("id");
                                            int uid=jb3.getInt("uid");
                                            String process_status=jb3.getString("process_status");
                                            String process_status_name=jb3.getString("process_status_name");
                                            String money=jb3.getString("money");
                                            String bank_id=jb3.getString("bank_id");
                                            String branch_name=jb3.getString("branch_name");
                                            String created_at=jb3.getString("created_at");
                                            String order_sn=jb3.getString("order_sn");
                                            String pay_type=jb3.getString("pay_type");
                                            String pay_type_name=jb3.getString("pay_type_name");
                                            String identification=jb3.getString("identification");
                                            String bank_name=jb3.getString("bank_name");
                                            String bank_account_last_four=jb3.getString("bank_account_last_four");
                                            String identification_name=jb3.getString("identification_name");
                                            // Arguments follow the constructor's order, which
                                            // differs from the read order above. Swapping two
                                            // String arguments would still compile but put values
                                            // in the wrong bean fields.
                                            TradeDetailsBean tradeDetailsBean=new TradeDetailsBean(
                                                    id,uid,order_sn,created_at,identification,identification_name,
                                                    process_status,process_status_name,money,bank_id,branch_name,pay_type,pay_type_name,bank_name,bank_account_last_four
                                            );
                                            tradeDetailsBeanList.add(tradeDetailsBean);
                                        }

                                    }

                                }


                                // This emits even when "data" is not an object. In that case the
                                // list is null.
                                subscriber.onNext(tradeDetailsBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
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
                       // code was set in the OkHttp callback before this emission. Example: code
                       // "0" with two rows passes the two-bean list. Code "1003" passes null first
                       // and then calls getBaseImpl(1003, msg).
                       if (code.equals("0")){
                           withdrawTokenImpl.getWithdrawTokenData(mdata);
                       }else {
                           withdrawTokenImpl.getWithdrawTokenData(null);
                           withdrawTokenImpl.getBaseImpl(Integer.parseInt(code),msg);
                       }
                    }
                }, new Action1<Throwable>() {
                    // Network, HTTP and parse failures reach the list callback as null.
                    @Override
                    public void call(Throwable throwable) {
                        withdrawTokenImpl.getWithdrawTokenData(null);
                    }
                });


    }
    /**
     * Follows the same flow as getwithdrawCashTokenListRe against the deposit list, except for how
     * a network failure is handled in onFailure.
     */
    public void getwithdrawDepositTokenListRe(final String aut, final String token , String status , String pageNum, String pre_page, String sort_type){
        final String url;
        if (!status.equals("")){
            url="https://api.stayhub.example/stayhub/assets/wallet/deposit/put_forward/list?sort_type="+sort_type+"&page="+pageNum+"&per_page="+pre_page+"&status="+status;
        }else {
            url="https://api.stayhub.example/stayhub/assets/wallet/deposit/put_forward/list?sort_type="+sort_type+"&page="+pageNum+"&per_page="+pre_page;
        }

        Observable.create(new Observable.OnSubscribe<List<TradeDetailsBean>>() {

            @Override
            public void call(final Subscriber<? super List<TradeDetailsBean>> subscriber) {
                OkHttpClient okHttpClient=new OkHttpClient();
                final Request request=new Request.Builder()
                        .addHeader("Content-type","application/json")
                        .addHeader("equipment","android")
                        .addHeader("authorization",aut)
                        .addHeader("token",token)
                        .url(url)
                        .get()
                        .build();

                Call call=okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: "+e.getMessage() );
                        // A network failure here calls getWithdrawTokenData(null) directly on the
                        // OkHttp callback thread instead of going through the subscriber. It
                        // therefore does not pass through observeOn to the main thread, and the
                        // error action below is not reached for this request.
                        withdrawTokenImpl.getWithdrawTokenData(null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()){
                            String sr=response.body().string();
                            Log.e(TAG, "onResponse: "+sr );
                            try {
                                JSONObject jb=new JSONObject(sr);
                                code=jb.getString("code");
                                msg=jb.getString("msg");
                                data=jb.getString("data");
                                tradeDetailsBeanList=null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jb2=new JSONObject(data);
                                    String lists=jb2.getString("lists");
                                    JSONObject listsObject=new JSONObject(lists);
                                    String tradeDetail=listsObject.getString("query");
                                    int query_count=listsObject.getInt("query_count");
                                    int lastPage=listsObject.getInt("lastPage");

                                    JSONArray ja=new JSONArray(tradeDetail);
                                    if (ja!=null&&ja.length()>0){
                                        tradeDetailsBeanList=new ArrayList<>();
                                        for (int i=0;i<ja.length();i++){
                                            JSONObject jb4=ja.getJSONObject(i);
                                            String detail=jb4.getString("detail");
                                            JSONObject jb3=new JSONObject(detail);
                                            int id=jb3.getInt("id");
                                            int uid=jb3.getInt("uid");
                                            String process_status=jb3.getString("process_status");
                                            String process_status_name=jb3.getString("process_status_name");
                                            String money=jb3.getString("money");
                                            String bank_id=jb3.getString("bank_id");
                                            String branch_name=jb3.getString("branch_name");
                                            String created_at=jb3.getString("created_at");
                                            String order_sn=jb3.getString("order_sn");
                                            String pay_type=jb3.getString("pay_type");
                                            String pay_type_name=jb3.getString("pay_type_name");
                                            String identification=jb3.getString("identification");
                                            String bank_name=jb3.getString("bank_name");
                                            String bank_account_last_four=jb3.getString("bank_account_last_four");
                                            String identification_name=jb3.getString("identification_name");
                                            TradeDetailsBean tradeDetailsBean=new TradeDetailsBean(
                                                    id,uid,order_sn,created_at,identification,identification_name,
                                                    process_status,process_status_name,money,bank_id,branch_name,pay_type,pay_type_name,bank_name,bank_account_last_four
                                            );
                                            tradeDetailsBeanList.add(tradeDetailsBean);
                                        }

                                    }

                                }



                                // As in the cash list, the list is emitted even if this reply
                                // added no rows, in which case it is null.
                                subscriber.onNext(tradeDetailsBeanList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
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
                        // Same branching as the cash list: a non-zero code delivers null first,
                        // then the parsed code and msg through getBaseImpl.
                        if (code.equals("0")){
                            withdrawTokenImpl.getWithdrawTokenData(mdata);
                        }else {
                            withdrawTokenImpl.getWithdrawTokenData(null);
                            withdrawTokenImpl.getBaseImpl(Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached by HTTP status failures and parse failures. Network failures for
                        // this list take the onFailure path above instead.
                        withdrawTokenImpl.getWithdrawTokenData(null);
                    }
                });


    }
}
