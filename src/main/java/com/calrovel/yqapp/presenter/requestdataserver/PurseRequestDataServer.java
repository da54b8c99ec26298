/*
 * Declares the wallet, deposit and share-order HTTP calls as a Retrofit service interface, which
 * Retrofit.create turns into a working object. Each method returns a cold RxJava 1 Observable that
 * sends its request only on subscription and emits the raw ResponseBody, so the caller parses the
 * JSON. The form-encoded POSTs send every argument as a string field, so amounts, ids and times
 * must already be formatted by the caller. Retrofit leaves out any field whose value is null, so
 * such a parameter is simply absent from the request body.
 */
package com.calrovel.yqapp.presenter.requestdataserver;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * With a base URL whose path is just the root, as RetrofitUtils builds, paths with and without a
 * leading slash reach the same place: "yiqibnb/assets/wallet/center" and
 * "/yiqibnb/common/send_balance_put_forward_message" both resolve directly under the host. Under a
 * base URL with a deeper path, the slashed paths would drop that path and the unslashed ones would
 * keep it. The balance and deposit withdrawals take the same six fields and differ only in
 * endpoint, so a change to one form should be checked against the other.
 */
public interface PurseRequestDataServer {
    //    钱包信息
    @GET("yiqibnb/assets/wallet/center")
    Observable<ResponseBody> purseMsgRe();

    //获取验证码
    @FormUrlEncoded
    @POST("/yiqibnb/common/send_balance_put_forward_message")
    Observable<ResponseBody> withdrawCashCode(@Field("phone") String phone);

    //    提现申请
    @FormUrlEncoded
    @POST("/yiqibnb/assets/wallet/balance/put_forward")
    Observable<ResponseBody> withdrawCash(@Field("money") String money,
                                          @Field("name") String name,
                                          @Field("bank_id") String bank_id,
                                          @Field("branch_name") String branch_name,
                                          @Field("bank_account") String bank_account,
                                          @Field("code") String code);

    //    保证金信息
    @GET("yiqibnb/assets/wallet/deposit/center")
    Observable<ResponseBody> depositMsg();

    //    保证金充值补缴申请
    @FormUrlEncoded
    @POST("/yiqibnb/assets/wallet/deposit/recharge")
    Observable<ResponseBody> depositAdd(@Field("money") String money,
                                        @Field("type") String type);

    //获取验证码
    @FormUrlEncoded
    @POST("/yiqibnb/common/send_deposit_put_forward_message")
    Observable<ResponseBody> withdrawDepositCode(@Field("phone") String phone);

    //    保证金提现申请
    @FormUrlEncoded
    @POST("/yiqibnb/assets/wallet/deposit/put_forward")
    Observable<ResponseBody> withdrawDeposit(@Field("money") String money,
                                             @Field("name") String name,
                                             @Field("bank_id") String bank_id,
                                             @Field("branch_name") String branch_name,
                                             @Field("bank_account") String bank_account,
                                             @Field("code") String code);

    //    提交订单
    @FormUrlEncoded
    @POST("/yiqibnb/share/order")
    Observable<ResponseBody> sureUpOrder(@Field("supplierId") String supplierId,
                                         @Field("message") String message,
                                         @Field("number") String number,
                                         @Field("startAt") String startAt,
                                         @Field("endAt") String endAt,
                                         @Field("useDeposit") String useDeposit,
                                         @Field("transactionMethod") String transactionMethod);

    //    免支付订单
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/payment_free")
    Observable<ResponseBody> freeOrder(@Field("orderId") String orderId);

    //    订单支付
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/payment")
    Observable<ResponseBody> orderPay(@Field("orderId") String orderId,
                                      @Field("payMethod") String payMethod);

    //    关闭订单
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/close")
    Observable<ResponseBody> closeOrder(@Field("orderId") String orderId);

    //    卖家发货
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/delivery")
    Observable<ResponseBody> sellerSend(@Field("orderId") String orderId);

    //    买家确认收货
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/receipt")
    Observable<ResponseBody> buyerSureGet(@Field("orderId") String orderId);

    //    买家归还
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/return")
    Observable<ResponseBody> buyerReturnShare(@Field("orderId") String orderId);

    //    卖家确认收到归还
    @FormUrlEncoded
    @POST("/yiqibnb/share/order/return_receipt")
    Observable<ResponseBody> sellerSureGet(@Field("orderId") String orderId);
}
