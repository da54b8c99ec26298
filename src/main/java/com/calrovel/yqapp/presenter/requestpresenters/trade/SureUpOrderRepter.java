/*
 * Creates a pre-payment order for a supplier listing through a Retrofit service and reports the
 * result to an OrderInfoImpl listener. sureUpOrderRequest builds a client carrying the
 * authorization and token headers and sends the order values. On the main thread it parses the
 * JSON envelope and pulls four payment fields from data.order_info into an OrderInfoBean. The
 * listener's getOrderInfoMsg is called with the bean, code and message after a parse, or with null
 * and -1 on any error.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.OrderInfoBean;
import com.calrovel.yqapp.impl.OrderInfoImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.PurseRequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/*
* 创建预支付订单
* */
public class SureUpOrderRepter {
    private static final String TAG = "SureUpOrderRepter";
    private OrderInfoImpl orderInfo;
    /**
     * Envelope code of the last parsed response; it is read with getInt, so it must be numeric.
     * The -1 of the error path is never stored here.
     */
    private int code;
    private String msg;
    private String data;
    private OrderInfoBean orderInfoBean;

    public SureUpOrderRepter(OrderInfoImpl orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * supplierId through transactionMethod go to the service unchanged and in this order; the call
     * returns at once, and the listener is called later on the main thread.
     */
    public void sureUpOrderRequest(String aut, String token, String supplierId, String message, String number, String startAt, String endAt, String useDeposit, String transactionMethod) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        // The two headers are passed as a list of name and value pairs, with authorization first.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer dataServer = retrofit.create(PurseRequestDataServer.class);
        dataServer.sureUpOrder(supplierId, message, number, startAt, endAt, useDeposit, transactionMethod)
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
                        // A transport or HTTP error is logged and reported to the listener
                        // with code -1.
                        Log.e(TAG, "onError: " + e.getMessage());
                        orderInfo.getOrderInfoMsg(null, -1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() reads the whole body once, and the raw JSON is logged in
                            // full.
                            String json = value.string();
                            Log.e(TAG, "onNext: " + json);
                            JSONObject jsonObject = new JSONObject(json);
                            // A non-numeric or missing code, or a missing data or msg key, throws
                            // JSONException, and the listener then gets -1 instead.
                            code = jsonObject.getInt("code");
                            data = jsonObject.getString("data");
                            msg = jsonObject.getString("msg");
                            // When data is not a JSON object, null is passed on as the order with
                            // the new code and message.
                            orderInfoBean = null;
                            if(JsonTool.isJsonObject(data)){
                                JSONObject jsonObject1 = new JSONObject(data);
                                String order_info = jsonObject1.getString("order_info");
                                JSONObject orderInfoObj = new JSONObject(order_info);
                                String orderID = orderInfoObj.getString("id");
                                String share_order_id = orderInfoObj.getString("share_order_id");
                                // Only these four order fields are taken, and payment_price and
                                // pay_countdown stay text.
                                String payment_price = orderInfoObj.getString("payment_price");
                                String pay_countdown = orderInfoObj.getString("pay_countdown");
                                orderInfoBean =new OrderInfoBean(orderID,share_order_id,payment_price,pay_countdown);
                            }
                            // Called once per parsed response whatever the code, so the code alone
                            // tells success from failure. Example: code 0 with an order_info
                            // object gives a bean, while a data that is not an object gives null.
                            orderInfo.getOrderInfoMsg(orderInfoBean,code,msg);
                        } catch (IOException e) {
                            // A body read or parse failure goes to onError.
                            e.printStackTrace();
                            // Calling onError directly sends the failure to the same listener
                            // call, with -1 and the exception's message.
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }

                    }
                });
    }
}
