/*
 * Fetches one shared order's detail over HTTP and hands it to an OrderDetailsImpl view as an
 * OrderDataDetailsBean built from nested beans. getOrderDetailsData wraps an OkHttp GET in an
 * RxJava Observable, and the OkHttp callback parses the JSON reply into order info, seller, buyer
 * and supplier beans, then emits one value or an error. The chain is observed on the Android main
 * thread, where the reply's code decides whether the view gets the bean, or null followed by the
 * code and message. The parsed pieces live in instance fields that each parsed reply resets and
 * refills, so these fields link the network callback to the main-thread handler and hold the
 * latest reply between calls.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.BuyerSellerInfoBean;
import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.bean.OrderInfoBean;
import com.calrovel.yqapp.bean.QualificationImgBean;
import com.calrovel.yqapp.bean.SupplierInfoBean;
import com.calrovel.yqapp.impl.OrderDetailsImpl;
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
 * Keeps the view callback plus the fields that both the OkHttp callback thread writes and the
 * main-thread success action reads.
 */
public class OrderDetailsRepter {
    /**
     * Log tag for the request failure and the raw response body.
     */
    private static final String TAG = "OrderDetailsRepter";
    /**
     * Reset to null for each parsed reply and only rebuilt when the supplier carries a main image,
     * so a missing image leaves null in the supplier bean.
     */
    private MainImgBean mainImgBean;
    private List<OrderDataDetailsBean> orderDataDetailsBeanList = null;
    /**
     * The bean built from the latest reply. The success action hands this field to the view, and
     * for the current reply it is the same object that was emitted.
     */
    private OrderDataDetailsBean orderDataDetailsBean;
    /**
     * code, msg and data are the three top-level strings of the reply. Code "0" is read as success
     * further down, and any other code is parsed as an int and passed on with msg.
     */
    private String code, msg, data;
    /**
     * Null when the supplier has no qualification images, or a new list holding one bean per array
     * element.
     */
    private List<QualificationImgBean> qualificationImgBeanList = null;
    private List<MainImgBean> mainImgBeanList = null;
    /**
     * The view that receives the result. The constructor sets it and every outcome of a request
     * calls it.
     */
    private OrderDetailsImpl orderDetails = null;

    /**
     * The callback must not be null, because both the success and the error handlers call it
     * unconditionally.
     */
    public OrderDetailsRepter(OrderDetailsImpl orderDetails){
        this.orderDetails = orderDetails;
    }

    /**
     * aut and token travel only as request headers, and orderId is put into the URL path. Nothing
     * is returned, so the outcome arrives later through the orderDetails callbacks on the main
     * thread.
     */
    public void getOrderDetailsData(final String aut,final String token,int orderId) {

        // orderId is joined directly into the path, so an orderId of 15 gives .../order/15/detail.
        String url = "https://api.sharing.example/app/share/order/"+orderId+"/detail";

        // The OnSubscribe body runs on an io thread when subscribe is called below. It only
        // enqueues the call, and onNext or onError fire later from OkHttp's own callback thread
        // before observeOn moves them to the main thread.
        Observable.create(new Observable.OnSubscribe<OrderDataDetailsBean>() {
                @Override
                public void call(final Subscriber<? super OrderDataDetailsBean> subscriber) {
                    // A new client is created for each request, so no connection pool or settings
                    // carry over between calls.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Every request is a GET that carries the device marker plus the caller's
                    // authorization and token values as headers.
                    final Request request = new Request.Builder()
                            .addHeader("Content-type", "application/json")
                            .addHeader("equipment", "android")
                            .addHeader("authorization", aut)
                            .addHeader("token", token)
                            .url(url)
                            .get()
                            .build();
                    // enqueue returns at once, and exactly one of onFailure or onResponse runs
                    // afterwards for this call.
                    Call call = okHttpClient.newCall(request);
                    call.enqueue(new Callback() {

                        // Failures here happen before any reply arrives, so code stays at its
                        // previous value and no field is touched.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure is logged and passed on as an error.
                            Log.e(TAG, "onFailure: " + e.getMessage());
                            subscriber.onError(e);
                        }
                        // The whole reply is handled on the OkHttp callback thread, so every field
                        // written here is later read from the main thread.
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A non-2xx status skips parsing and is closed and passed on as an
                            // error.
                            if (response.isSuccessful()) {

                                // string() reads the whole body into memory and closes it, and a
                                // body can only be read this way once.
                                String result=response.body().string();
                                // Logs the full raw reply at error level.
                                Log.e(TAG, "onResponse: "+result);
                                // Every parse step sits inside this try, so any malformed or
                                // missing piece ends in onError and not in a partial bean.
                                try {
                                    // The reply must be a JSON object at the top level, or this
                                    // constructor throws JSONException.
                                    JSONObject jsonObject = new JSONObject(result);
                                    // getString throws JSONException when a key is absent. Any
                                    // missing key in this method aborts the whole parse, which is
                                    // passed on as an error.
                                    code = jsonObject.getString("code");
                                    // getString turns non-string values into text, so a numeric
                                    // code such as 0 also becomes "0" and passes the later check.
                                    msg = jsonObject.getString("msg");
                                    // data may hold a nested object. getString returns that object
                                    // as JSON text, which is parsed again below.
                                    data = jsonObject.getString("data");
                                    // These fields persist across calls, so they are cleared first
                                    // to keep beans from an earlier reply out of this one.
                                    orderDataDetailsBean = null;
                                    mainImgBean = null;
                                    qualificationImgBeanList = null;
                                    // If data is empty, no new bean is built. The emit below still
                                    // runs and sends null.
                                    if (data!=null && !data.equals("")) {

                                        // When data is not a JSON object, parsing is skipped the
                                        // same way and null is emitted.
                                        if (JsonTool.isJsonObject(data)) {

                                            // All seven keys read below must be present in data,
                                            // or the parse fails as a whole.
                                            JSONObject jsonObject1 = new JSONObject(data);
                                            // Each nested section is read as text and parsed
                                            // separately. A section that is JSON null comes back
                                            // as the text "null", and the JSONObject constructor
                                            // then throws on it.
                                            String order_info = jsonObject1.getString("order_info");
                                            String seller = jsonObject1.getString("seller");
                                            String buyer = jsonObject1.getString("buyer");
                                            String invoice = jsonObject1.getString("invoice");
                                            String supplier_info = jsonObject1.getString("supplier_info");
                                            String evaluate = jsonObject1.getString("evaluate");
                                            String evaluateReply = jsonObject1.getString("evaluateReply");
                                            // The order_info section supplies every field of
                                            // OrderInfoBean.
                                            JSONObject order_infoo = new JSONObject(order_info);

                                            // Order fields are all kept as strings, even numeric
                                            // ones. A JSON number 12.5 becomes "12.5", and a JSON
                                            // null becomes the text "null".
                                            String id = order_infoo.getString("id");
                                            String share_order_id = order_infoo.getString("share_order_id");
                                            String number = order_infoo.getString("number");
                                            String message = order_infoo.getString("message");
                                            String status = order_infoo.getString("status");
                                            String transaction_method = order_infoo.getString("transaction_method");
                                            String rent = order_infoo.getString("rent");
                                            String rent_unit = order_infoo.getString("rent_unit");
                                            String deposit = order_infoo.getString("deposit");
                                            String use_deposit = order_infoo.getString("use_deposit");
                                            String deposit_in_pool = order_infoo.getString("deposit_in_pool");
                                            String start_at = order_infoo.getString("start_at");
                                            String end_at = order_infoo.getString("end_at");
                                            String delivery_at = order_infoo.getString("delivery_at");
                                            String receipt_at = order_infoo.getString("receipt_at");
                                            String return_at = order_infoo.getString("return_at");
                                            String created_at = order_infoo.getString("created_at");
                                            String updated_at = order_infoo.getString("updated_at");
                                            String price = order_infoo.getString("price");
                                            String subject = order_infoo.getString("subject");
                                            String order_sn = order_infoo.getString("order_sn");
                                            String total_amount = order_infoo.getString("total_amount");
                                            String pay_method = order_infoo.getString("pay_method");
                                            String pay_at = order_infoo.getString("pay_at");
                                            String payment_price = order_infoo.getString("payment_price");
                                            String pay_countdown = order_infoo.getString("pay_countdown");

                                            // All arguments are Strings, so the compiler cannot
                                            // catch two swapped values. The order here must match
                                            // the OrderInfoBean constructor's parameter order
                                            // exactly.
                                            OrderInfoBean orderInfoBean = new OrderInfoBean(id,share_order_id,number,message,status,transaction_method,rent,rent_unit,deposit,
                                                    use_deposit,deposit_in_pool,start_at,end_at,delivery_at,receipt_at,return_at,created_at,updated_at,price,subject,order_sn,
                                                    total_amount,pay_method,pay_at,payment_price,pay_countdown);



                                            // Seller and buyer share the same key set and both map
                                            // to BuyerSellerInfoBean. The s prefix only keeps the
                                            // seller's locals apart from the buyer's.
                                            JSONObject seller_info = new JSONObject(seller);
                                            String sid = seller_info.getString("id");
                                            String suid = seller_info.getString("uid");
                                            String name = seller_info.getString("name");
                                            String nickname = seller_info.getString("nickname");
                                            String head_pic = seller_info.getString("head_pic");
                                            String sex = seller_info.getString("sex");
                                            String certified_status = seller_info.getString("certified_status");
                                            String province = seller_info.getString("province");
                                            String city = seller_info.getString("city");
                                            String area = seller_info.getString("area");
                                            String address = seller_info.getString("address");
                                            String privacy_setting = seller_info.getString("privacy_setting");
                                            String parent_user_id = seller_info.getString("parent_user_id");
                                            String qq = seller_info.getString("qq");
                                            String wechat = seller_info.getString("wechat");
                                            String enterprise_id = seller_info.getString("enterprise_id");
                                            String integral = seller_info.getString("integral");
                                            String exp = seller_info.getString("exp");
                                            String sign_tips = seller_info.getString("sign_tips");
                                            String assets = seller_info.getString("assets");
                                            String background_image = seller_info.getString("background_image");
                                            String screated_at = seller_info.getString("created_at");
                                            String supdated_at = seller_info.getString("updated_at");
                                            String phone = seller_info.getString("phone");

                                            // The argument order must line up with the
                                            // BuyerSellerInfoBean parameters, and the buyer bean
                                            // below follows the same order.
                                            BuyerSellerInfoBean sellerInfoBean = new BuyerSellerInfoBean(sid,suid,name,nickname,head_pic,sex,certified_status,province,city,area,
                                                            address,privacy_setting,parent_user_id,qq,wechat,enterprise_id,integral,exp,sign_tips,assets,
                                                            background_image,screated_at,supdated_at,phone);

                                            // Same keys as the seller, read into locals with a b
                                            // prefix.
                                            JSONObject buyer_info = new JSONObject(buyer);
                                            String bid = buyer_info.getString("id");
                                            String buid = buyer_info.getString("uid");
                                            String bname = buyer_info.getString("name");
                                            String bnickname = buyer_info.getString("nickname");
                                            String bhead_pic = buyer_info.getString("head_pic");
                                            String bsex = buyer_info.getString("sex");
                                            String bcertified_status = buyer_info.getString("certified_status");
                                            String bprovince = buyer_info.getString("province");
                                            String bcity = buyer_info.getString("city");
                                            String barea = buyer_info.getString("area");
                                            String baddress = buyer_info.getString("address");
                                            String bprivacy_setting = buyer_info.getString("privacy_setting");
                                            String bparent_user_id = buyer_info.getString("parent_user_id");
                                            String bqq = buyer_info.getString("qq");
                                            String bwechat = buyer_info.getString("wechat");
                                            String benterprise_id = buyer_info.getString("enterprise_id");
                                            String bintegral = buyer_info.getString("integral");
                                            String bexp = buyer_info.getString("exp");
                                            String bsign_tips = buyer_info.getString("sign_tips");
                                            String bassets = buyer_info.getString("assets");
                                            String bbackground_image = buyer_info.getString("background_image");
                                            String bcreated_at = buyer_info.getString("created_at");
                                            String bupdated_at = buyer_info.getString("updated_at");
                                            String bphone = buyer_info.getString("phone");

                                            // Built in the same argument order as the seller bean,
                                            // so both can be shown by the same view code.
                                            BuyerSellerInfoBean buyerInfoBean = new BuyerSellerInfoBean(bid,buid,bname,bnickname,bhead_pic,bsex,bcertified_status,bprovince,bcity,barea,
                                                    baddress,bprivacy_setting,bparent_user_id,bqq,bwechat,benterprise_id,bintegral,bexp,bsign_tips,bassets,
                                                    bbackground_image,bcreated_at,bupdated_at,bphone);

                                            // Supplier fields that share a name with order fields
                                            // get a su_ prefix, so that su_deposit and the order's
                                            // deposit stay separate.
                                            JSONObject supplier_infoo  = new JSONObject(supplier_info);
                                            String su_id = supplier_infoo.getString("id");
                                            String title = supplier_infoo.getString("title");
                                            String category_id = supplier_infoo.getString("category_id");
                                            String qty  = supplier_infoo.getString("qty");
                                            String qty_unit  = supplier_infoo.getString("qty_unit");
                                            String su_deposit  = supplier_infoo.getString("deposit");
                                            String start_time  = supplier_infoo.getString("start_time");
                                            String end_time  = supplier_infoo.getString("end_time");
                                            String bill_method_id  = supplier_infoo.getString("bill_method_id");
                                            String share_unit_price  = supplier_infoo.getString("share_unit_price");
                                            String price_unit  = supplier_infoo.getString("price_unit");
                                            String minimum_starting_time  = supplier_infoo.getString("minimum_starting_time");
                                            String minimum_starting_time_unit  = supplier_infoo.getString("minimum_starting_time_unit");
                                            String province_id = supplier_infoo.getString("province_id");
                                            String city_id = supplier_infoo.getString("city_id");
                                            String area_id = supplier_infoo.getString("area_id");
                                            String su_address = supplier_infoo.getString("address");
                                            String range_id = supplier_infoo.getString("range_id");
                                            String contact = supplier_infoo.getString("contact");
                                            String contact_phone = supplier_infoo.getString("contact_phone");
                                            String contact_telphone = supplier_infoo.getString("contact_telphone");
                                            String module = supplier_infoo.getString("module");
                                            String release_id = supplier_infoo.getString("release_id");
                                            String description = supplier_infoo.getString("description");
                                            String su_uid = supplier_infoo.getString("uid");
                                            String browse_times = supplier_infoo.getString("browse_times");
                                            String is_free = supplier_infoo.getString("is_free");
                                            String is_hot = supplier_infoo.getString("is_hot");
                                            String is_recommend = supplier_infoo.getString("is_recommend");
                                            String su_created_at = supplier_infoo.getString("created_at");
                                            String su_updated_at = supplier_infoo.getString("updated_at");
                                            String su_status = supplier_infoo.getString("status");
                                            String su_deleted_at = supplier_infoo.getString("deleted_at");
                                            String su_like_number = supplier_infoo.getString("like_number");
                                            String su_lat = supplier_infoo.getString("lat");
                                            String su_lng = supplier_infoo.getString("lng");
                                            String transaction_mode_id = supplier_infoo.getString("transaction_mode_id");
                                            String original_price = supplier_infoo.getString("original_price");
                                            String identification = supplier_infoo.getString("identification");
                                            String poi_id = supplier_infoo.getString("poi_id");
                                            String geotable_id = supplier_infoo.getString("geotable_id");
                                            // The main image arrives as a nested value read as
                                            // text, or as the text "null" when the supplier has
                                            // none.
                                            String product_main_img_json = supplier_infoo.getString("product_main_img_json");
                                            // a JSON null comes back as the text "null"
                                            if (!TextUtils.isEmpty(product_main_img_json) && !product_main_img_json.equals("null")) {
                                                // id and supplier_id are read with getInt, which
                                                // accepts a number or a numeric string and throws on
                                                // anything else, which aborts the whole parse.
                                                JSONObject mainImgJsonObject = new JSONObject(product_main_img_json);
                                                int id1 = mainImgJsonObject.getInt("id");
                                                int supplier_id = mainImgJsonObject.getInt("supplier_id");
                                                String m_path = mainImgJsonObject.getString("path");
                                                String m_name = mainImgJsonObject.getString("name");
                                                String url = mainImgJsonObject.getString("url");

                                                // mainImgBean is a field and is only assigned when
                                                // the image is present. Otherwise the supplier bean
                                                // receives null.
                                                mainImgBean = new MainImgBean(id1, supplier_id, m_path, m_name, url);
                                            }

                                            String qualification_img_json = supplier_infoo.getString("qualification_img_json");
                                            // Unlike the main image, this check allows an empty
                                            // string through. An empty array "[]" yields an empty
                                            // list, not null.
                                            if (qualification_img_json != null && !qualification_img_json.equals("null")) {
                                                // A fresh list is created only when images are
                                                // present. When they are absent, null is passed on.
                                                qualificationImgBeanList = new ArrayList<>();
                                                JSONArray qualificationImgJsonArray = new JSONArray(qualification_img_json);
                                                // Each element must be a JSON object, or
                                                // getJSONObject throws and the whole reply ends as
                                                // an error.
                                                for (int ii = 0; ii < qualificationImgJsonArray.length(); ii++) {
                                                    JSONObject qualificationJsonObject = qualificationImgJsonArray.getJSONObject(ii);
                                                    // Qualification fields are all kept as strings,
                                                    // unlike the integer ids of the main image.
                                                    String qid, qsupplier_id, certificate_id, q_path, qurl;
                                                    qid = qualificationJsonObject.getString("id");
                                                    qsupplier_id = qualificationJsonObject.getString("supplier_id");
                                                    certificate_id = qualificationJsonObject.getString("certificate_id");
                                                    q_path = qualificationJsonObject.getString("path");
                                                    qurl = qualificationJsonObject.getString("url");
                                                    // Beans are added in array order, so the list keeps
                                                    // the server's ordering.
                                                    QualificationImgBean qualificationImgBean = new QualificationImgBean(qid, qsupplier_id, certificate_id, q_path, qurl);
                                                    qualificationImgBeanList.add(qualificationImgBean);
                                                }
                                            }

                                            // mainImgBean and qualificationImgBeanList come from
                                            // the fields, which were reset for this response above.
                                            SupplierInfoBean supplierInfoBean = new SupplierInfoBean(su_id,title,category_id,qty,qty_unit,su_deposit,start_time,
                                                    end_time,bill_method_id,share_unit_price,price_unit,minimum_starting_time,
                                                    minimum_starting_time_unit,province_id,city_id,area_id,su_address,range_id,
                                                    contact,contact_phone,contact_telphone,module,release_id,description,
                                                    su_uid,browse_times,is_free,is_hot,is_recommend,su_created_at,
                                                    su_updated_at,su_status,su_deleted_at,su_like_number,su_lat,su_lng,
                                                    transaction_mode_id,original_price,identification,poi_id,geotable_id,
                                                    mainImgBean,qualificationImgBeanList);
                                            // invoice, evaluate and evaluateReply are passed as
                                            // raw text without further parsing, so each may hold
                                            // nested JSON or the text "null".
                                            orderDataDetailsBean = new OrderDataDetailsBean(invoice,evaluate,evaluateReply,
                                                    orderInfoBean,buyerInfoBean,sellerInfoBean,supplierInfoBean);
                                        }
                                    }

                                    // Emits the field, which is null when data is empty or not an
                                    // object, and otherwise the bean just built. Only one value is
                                    // emitted per request.
                                    subscriber.onNext(orderDataDetailsBean);

                                } catch (JSONException e) {
                                    // A JSONException prints the stack trace and is passed on as
                                    // an error.
                                    e.printStackTrace();
                                    // Any bean already built before the failing key stays unused,
                                    // because the error path hands the view null.
                                    subscriber.onError(e);
                                }
                            } else {
                                // Closing releases the connection, since this branch never reads
                                // the body.
                                response.close();
                                // The error carries only the status, so a 500 reply gives the
                                // message "HTTP 500".
                                subscriber.onError(new IOException("HTTP " + response.code()));
                            }
                        }
                    });
                }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<OrderDataDetailsBean>() {
                    // Runs on the main thread after onNext. It branches on the code field written
                    // by the callback thread, not on the emitted value.
                    @Override
                    public void call(OrderDataDetailsBean mdata) {
                        // A code of "0" counts as success. For example, code "0" hands the view
                        // the bean, which may be null if data was empty, while code "401" gives
                        // null and then getBaseImpl(401, msg).
                        if(code.equals("0")){
                            // orderDataDetailsBean is the field, and it holds the same object as
                            // mdata for this reply.
                            orderDetails.getOrderDetails(orderDataDetailsBean);
                        }else{
                            // The view is cleared with null before it receives the code and
                            // message, so it sees the failure after its data is reset.
                            orderDetails.getOrderDetails(null);
                            // parseInt throws on a code that is not numeric, and that exception
                            // goes to the error handler below.
                            orderDetails.getBaseImpl(Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors from the chain, including exceptions thrown in the success action,
                    // reach this handler and give the view null.
                    @Override
                    public void call(Throwable throwable) {
                        // The view gets only null here, with no code or message, so network, HTTP
                        // status and parse failures all look the same to it.
                        orderDetails.getOrderDetails(null);
                    }
                });
    }
}
