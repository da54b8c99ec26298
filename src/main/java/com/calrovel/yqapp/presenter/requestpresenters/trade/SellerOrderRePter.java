/*
 * Fetches one page of the seller's orders from the share-order API and hands it to a
 * BuySellOrderImpl listener. getsellOrderMsg builds the paginated URL from the filter and search
 * values and sends an asynchronous OkHttp GET wrapped in an RxJava observable. The callback parses
 * the JSON envelope and its nested page, order, seller, buyer and supplier objects into an
 * OrderDataBean. The result is delivered on the Android main thread: on success the listener's
 * buySellOrder gets the page, or null when the code is not "0", and then getBaseImpl gets the code
 * and message. On failure only buySellOrder(null) runs. The code, message and data live in fields
 * that the HTTP callback writes and the main-thread action reads afterwards.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.BuyerSellerInfoBean;
import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.OrderDataBean;
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.bean.OrderInfoBean;
import com.calrovel.yqapp.bean.QualificationImgBean;
import com.calrovel.yqapp.bean.SupplierInfoBean;
import com.calrovel.yqapp.impl.BuySellOrderImpl;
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

/*
* 卖家订单
* */
public class SellerOrderRePter {
    /**
     * Tag used for every Log call in this class.
     */
    private static final String TAG = "BuyOrderRePter";
    /**
     * Envelope code, as text, from the last parsed response; "0" selects the parsed page for
     * emission, and the main-thread action turns it into an int with Integer.parseInt for
     * getBaseImpl.
     */
    private String code;
    /**
     * Raw text of the envelope's data member from the last response; it is parsed as a page only
     * when JsonTool.isJsonObject accepts it.
     */
    private String data;
    private List<OrderDataDetailsBean> orderDataDetailsBeanList = null;
    /**
     * Qualification images of the order being parsed; reset to null before each order, left null
     * when the supplier has none, then passed into that order's SupplierInfoBean.
     */
    private List<QualificationImgBean> qualificationImgBeanList = null;
    private List<MainImgBean> mainImgBeanList = null;
    /**
     * Main image of the order being parsed; the per-order reset means an order without a main
     * image gets null rather than the previous order's image.
     */
    private MainImgBean mainImgBean;
    /**
     * Page result of the last response, built only after all of its orders are parsed; it is what
     * onNext emits when the code is "0".
     */
    private OrderDataBean orderDataBean = null;
    /**
     * Listener for the page and for the code and message; it is called only from the main-thread
     * actions of the subscription.
     */
    private BuySellOrderImpl buySellOrder;
    /**
     * Envelope message of the last response, passed to getBaseImpl beside the code.
     */
    private String msg;

    /**
     * The listener is kept for the life of this presenter, and every getsellOrderMsg call reports
     * to it.
     */
    public SellerOrderRePter(BuySellOrderImpl buySellOrder) {
        this.buySellOrder = buySellOrder;
    }

    /**
     * Requests page number page with limit orders per page. filterType and search must be
     * non-null, and an empty string leaves that parameter out of the query. The call returns at
     * once, and the result arrives later through the listener.
     */
    public void getsellOrderMsg(String aut, String token, String filterType, String search, int limit, int page) {
        String url;
        // The four branches cover each mix of empty and non-empty filter and search; equals called
        // on a null filterType or search throws NullPointerException before any request is made.
        if (!filterType.equals("") && !search.equals("")) {
            // Both values are given and are appended as given after limit and page. Example: limit
            // 10, page 1, filterType "2", search "abc" gives
            // ...paginate?limit=10&page=1&filterType=2&search=abc.
            url = "https://api.shareorder.example/yiqibnb/share/order/seller/orders/paginate?limit=" + limit + "&page=" + page + "&filterType=" + filterType + "&search=" + search;

        } else if (!filterType.equals("") && search.equals("")) {
            url = "https://api.shareorder.example/yiqibnb/share/order/seller/orders/paginate?limit=" + limit + "&page=" + page + "&filterType=" + filterType;
        } else if (filterType.equals("") && !search.equals("")) {
            url = "https://api.shareorder.example/yiqibnb/share/order/seller/orders/paginate?limit=" + limit + "&page=" + page + "&search=" + search;

        } else {
            // Neither filter nor search is set, so only limit and page are sent.
            url = "https://api.shareorder.example/yiqibnb/share/order/seller/orders/paginate?limit=" + limit + "&page=" + page;
        }
        // The observable emits once per successful HTTP response and never calls onCompleted;
        // failures call onError, which reaches the error action below.
        Observable.create(new Observable.OnSubscribe<OrderDataBean>() {
            @Override
            public void call(Subscriber<? super OrderDataBean> subscriber) {
                OkHttpClient okHttpClient = new OkHttpClient();
                // The caller's authorization and token values are sent unchanged as headers,
                // beside fixed content-type and equipment headers.
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(url)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue returns at once and runs the callback on OkHttp's own thread, so the io
                // scheduler thread only starts the request. Each call then ends in exactly one
                // onNext or one onError.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is logged and passed on as an error.
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is closed and passed on as an error.
                        if (response.isSuccessful()) {
                            // string() reads the whole body and closes it, so the body can be read
                            // only this once; the full raw text is then logged.
                            String body = response.body().string();
                            Log.e(TAG, "onResponse: " + body);
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // code, msg and data are read with getString, so a numeric code 0
                                // becomes the text "0"; a missing key throws JSONException, and
                                // the stream ends in onError.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // When data is not a JSON object, orderDataBean stays null.
                                orderDataBean = null;
                                orderDataDetailsBeanList = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject dataObj = new JSONObject(data);
                                    // Every pagination key must be present; getString and getInt
                                    // throw JSONException on a missing key, which aborts the whole
                                    // page and is passed on as an error.
                                    int current_page = dataObj.getInt("current_page");
                                    // from and to are read as text, so a number 1 becomes "1" and
                                    // a JSON null becomes "null"; current_page, last_page,
                                    // per_page and total must be numeric for getInt.
                                    String from = dataObj.getString("from");
                                    int last_page = dataObj.getInt("last_page");
                                    int per_page = dataObj.getInt("per_page");
                                    String to = dataObj.getString("to");
                                    int total = dataObj.getInt("total");
                                    // On the first or last page, a JSON null URL reads as the text
                                    // "null", not as a Java null, and the bean receives that text.
                                    String next_page_url = dataObj.getString("next_page_url");
                                    String path = dataObj.getString("path");
                                    String prev_page_url = dataObj.getString("prev_page_url");

                                    // The order list is read as text and parsed again below; a
                                    // JSON null would read as "null", pass the empty check, and
                                    // make the JSONArray parse throw.
                                    String dataDetails = dataObj.getString("data");
                                    // getString never returns null, and an empty-array data still
                                    // yields an empty list rather than null, so the list is null
                                    // only when the inner data string is empty.
                                    if (dataDetails != null && !dataDetails.equals("")) {
                                        // A new list is made for each response, so a bean built
                                        // from an earlier page is never appended to.
                                        orderDataDetailsBeanList = new ArrayList<>();
                                        JSONArray jsonArray = new JSONArray(dataDetails);
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Orders keep the server's order, and each element
                                            // yields exactly one OrderDataDetailsBean appended to
                                            // the list.
                                            for (int j = 0; j < jsonArray.length(); j++) {
                                                // each order starts without the images of the previous one
                                                mainImgBean = null;
                                                qualificationImgBeanList = null;
                                                // getJSONObject throws if an element is not an
                                                // object, which aborts the whole page rather than
                                                // skipping that order.
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                                // The four nested parts are taken as text and parsed
                                                // again below; if any of order_info, seller, buyer
                                                // or supplier_info is JSON null, its text "null"
                                                // makes the JSONObject parse throw, and the page
                                                // ends in onError.
                                                String order_info = jsonObject1.getString("order_info");
                                                String seller = jsonObject1.getString("seller");
                                                String buyer = jsonObject1.getString("buyer");
                                                // invoice, evaluate and evaluateReply are kept only
                                                // as raw text, so a JSON null in any of them becomes
                                                // "null" and a nested object becomes its JSON text.
                                                String invoice = jsonObject1.getString("invoice");
                                                String supplier_info = jsonObject1.getString("supplier_info");
                                                String evaluate = jsonObject1.getString("evaluate");
                                                String evaluateReply = jsonObject1.getString("evaluateReply");
                                                // Every order field, including numeric ones such as
                                                // price and total_amount, is kept as text, and a
                                                // missing key fails the whole page.
                                                JSONObject orderInfoObj = new JSONObject(order_info);
                                                String id = orderInfoObj.getString("id");
                                                String share_order_id = orderInfoObj.getString("share_order_id");
                                                String number = orderInfoObj.getString("number");
                                                String message = orderInfoObj.getString("message");
                                                String status = orderInfoObj.getString("status");
                                                String transaction_method = orderInfoObj.getString("transaction_method");
                                                String rent = orderInfoObj.getString("rent");
                                                String rent_unit = orderInfoObj.getString("rent_unit");
                                                String deposit = orderInfoObj.getString("deposit");
                                                String use_deposit = orderInfoObj.getString("use_deposit");
                                                String deposit_in_pool = orderInfoObj.getString("deposit_in_pool");
                                                String start_at = orderInfoObj.getString("start_at");
                                                String end_at = orderInfoObj.getString("end_at");
                                                String delivery_at = orderInfoObj.getString("delivery_at");
                                                String receipt_at = orderInfoObj.getString("receipt_at");
                                                String return_at = orderInfoObj.getString("return_at");
                                                String created_at = orderInfoObj.getString("created_at");
                                                String updated_at = orderInfoObj.getString("updated_at");
                                                String price = orderInfoObj.getString("price");
                                                String subject = orderInfoObj.getString("subject");
                                                String order_sn = orderInfoObj.getString("order_sn");
                                                String total_amount = orderInfoObj.getString("total_amount");
                                                String pay_method = orderInfoObj.getString("pay_method");
                                                String pay_at = orderInfoObj.getString("pay_at");
                                                String payment_price = orderInfoObj.getString("payment_price");
                                                String pay_countdown = orderInfoObj.getString("pay_countdown");
                                                // The constructor takes its arguments by position in
                                                // the order they are read above, so the read order
                                                // and the argument list must change together.
                                                OrderInfoBean orderInfoBean = new OrderInfoBean(id, share_order_id, number, message, status, transaction_method, rent, rent_unit, deposit, use_deposit, deposit_in_pool, start_at, end_at, delivery_at, receipt_at, return_at, created_at, updated_at, price, subject, order_sn, total_amount, pay_method, pay_at, payment_price, pay_countdown);


                                                // Seller and buyer objects are read with the same
                                                // keys into the same BuyerSellerInfoBean type; buyer
                                                // locals differ only by a b prefix.
                                                JSONObject sellerObj = new JSONObject(seller);
                                                String id1 = sellerObj.getString("id");
                                                String uid = sellerObj.getString("uid");
                                                String s_name = sellerObj.getString("name");
                                                String nickname = sellerObj.getString("nickname");
                                                String head_pic = sellerObj.getString("head_pic");
                                                String sex = sellerObj.getString("sex");
                                                String certified_status = sellerObj.getString("certified_status");
                                                String province = sellerObj.getString("province");
                                                String city = sellerObj.getString("city");
                                                String area = sellerObj.getString("area");
                                                String address = sellerObj.getString("address");
                                                String privacy_setting = sellerObj.getString("privacy_setting");
                                                String parent_user_id = sellerObj.getString("parent_user_id");
                                                String qq = sellerObj.getString("qq");
                                                String wechat = sellerObj.getString("wechat");
                                                String enterprise_id = sellerObj.getString("enterprise_id");
                                                String integral = sellerObj.getString("integral");
                                                String exp = sellerObj.getString("exp");
                                                String sign_tips = sellerObj.getString("sign_tips");
                                                String assets = sellerObj.getString("assets");
                                                String background_image = sellerObj.getString("background_image");
                                                String s_create_at = sellerObj.getString("created_at");
                                                String s_update_at = sellerObj.getString("updated_at");
                                                String phone = sellerObj.getString("phone");
                                                BuyerSellerInfoBean sellerInfoBean = new BuyerSellerInfoBean(id1, uid, s_name, nickname, head_pic, sex, certified_status, province, city, area, address, privacy_setting, parent_user_id, qq, wechat, enterprise_id, integral, exp, sign_tips, assets, background_image, s_create_at, s_update_at, phone);


                                                // The buyer is built exactly like the seller, and
                                                // only its argument position in OrderDataDetailsBean
                                                // tells the two roles apart.
                                                JSONObject buyerObj = new JSONObject(buyer);
                                                String bID = buyerObj.getString("id");
                                                String buid = buyerObj.getString("uid");
                                                String bname = buyerObj.getString("name");
                                                String bnickname = buyerObj.getString("nickname");
                                                String bhead_pic = buyerObj.getString("head_pic");
                                                String bsex = buyerObj.getString("sex");
                                                String bcertified_status = buyerObj.getString("certified_status");
                                                String bprovince = buyerObj.getString("province");
                                                String bcity = buyerObj.getString("city");
                                                String barea = buyerObj.getString("area");
                                                String baddress = buyerObj.getString("address");
                                                String bprivacy_setting = buyerObj.getString("privacy_setting");
                                                String bparent_user_id = buyerObj.getString("parent_user_id");
                                                String bqq = buyerObj.getString("qq");
                                                String bwechat = buyerObj.getString("wechat");
                                                String benterprise_id = buyerObj.getString("enterprise_id");
                                                String bintegral = buyerObj.getString("integral");
                                                String bexp = buyerObj.getString("exp");
                                                String bsign_tips = buyerObj.getString("sign_tips");
                                                String bassets = buyerObj.getString("assets");
                                                String bbackground_image = buyerObj.getString("background_image");
                                                String bcreated_at = buyerObj.getString("created_at");
                                                String bupdated_at = buyerObj.getString("updated_at");
                                                String bphone = buyerObj.getString("phone");
                                                BuyerSellerInfoBean buyerInfoBean = new BuyerSellerInfoBean(bID, buid, bname, bnickname, bhead_pic, bsex, bcertified_status, bprovince, bcity, barea, baddress, bprivacy_setting, bparent_user_id, bqq, bwechat, benterprise_id, bintegral, bexp, bsign_tips, bassets, bbackground_image, bcreated_at, bupdated_at, bphone);


                                                // Supplier fields are all kept as text, except the
                                                // main image and the qualification images, which are
                                                // parsed into beans below.
                                                JSONObject supplierObj = new JSONObject(supplier_info);
                                                String su_id = supplierObj.getString("id");
                                                String title = supplierObj.getString("title");
                                                String category_id = supplierObj.getString("category_id");
                                                String qty = supplierObj.getString("qty");
                                                String qty_unit = supplierObj.getString("qty_unit");
                                                String su_deposit = supplierObj.getString("deposit");
                                                String start_time = supplierObj.getString("start_time");
                                                String end_time = supplierObj.getString("end_time");
                                                String bill_method_id = supplierObj.getString("bill_method_id");
                                                String share_unit_price = supplierObj.getString("share_unit_price");
                                                String price_unit = supplierObj.getString("price_unit");
                                                String minimum_starting_time = supplierObj.getString("minimum_starting_time");
                                                String minimum_starting_time_unit = supplierObj.getString("minimum_starting_time_unit");
                                                String province_id = supplierObj.getString("province_id");
                                                String city_id = supplierObj.getString("city_id");
                                                String area_id = supplierObj.getString("area_id");
                                                String su_address = supplierObj.getString("address");
                                                String range_id = supplierObj.getString("range_id");
                                                String contact = supplierObj.getString("contact");
                                                String contact_phone = supplierObj.getString("contact_phone");
                                                String contact_telphone = supplierObj.getString("contact_telphone");
                                                String module = supplierObj.getString("module");
                                                String release_id = supplierObj.getString("release_id");
                                                String description = supplierObj.getString("description");
                                                String su_uid = supplierObj.getString("uid");
                                                String browse_times = supplierObj.getString("browse_times");
                                                String is_free = supplierObj.getString("is_free");
                                                String is_hot = supplierObj.getString("is_hot");
                                                String is_recommend = supplierObj.getString("is_recommend");
                                                String su_created_at = supplierObj.getString("created_at");
                                                String su_updated_at = supplierObj.getString("updated_at");
                                                String su_status = supplierObj.getString("status");
                                                String su_deleted_at = supplierObj.getString("deleted_at");
                                                String su_like_number = supplierObj.getString("like_number");
                                                String su_lat = supplierObj.getString("lat");
                                                String su_lng = supplierObj.getString("lng");
                                                String transaction_mode_id = supplierObj.getString("transaction_mode_id");
                                                String original_price = supplierObj.getString("original_price");
                                                String identification = supplierObj.getString("identification");
                                                String poi_id = supplierObj.getString("poi_id");
                                                String geotable_id = supplierObj.getString("geotable_id");
                                                String product_main_img_json = supplierObj.getString("product_main_img_json");
                                                // A JSON null here reads as the text "null" and,
                                                // like an empty string, skips the main image.
                                                if (!TextUtils.isEmpty(product_main_img_json) && !product_main_img_json.equals("null")) {
                                                    JSONObject mainImgObj = new JSONObject(product_main_img_json);
                                                    // Main image ids are read with getInt, unlike the
                                                    // qualification image ids, which are read as text.
                                                    int id2 = mainImgObj.getInt("id");
                                                    int supplier_id = mainImgObj.getInt("supplier_id");
                                                    String m_path = mainImgObj.getString("path");
                                                    String m_name = mainImgObj.getString("name");
                                                    String m_url = mainImgObj.getString("url");
                                                    // Stored in the field so it survives until the
                                                    // SupplierInfoBean is built after the qualification
                                                    // images.
                                                    mainImgBean = new MainImgBean(id2,supplier_id,m_path,m_name,m_url);
                                                }
                                                String qualification_img_json = supplierObj.getString("qualification_img_json");
                                                // As for the main image, a JSON null is skipped by
                                                // comparing against the text "null"; an empty string
                                                // would still fail the array parse.
                                                if (qualification_img_json != null && !qualification_img_json.equals("null")) {
                                                    // A JSON array [] gives an empty list rather than
                                                    // null, so a null list here means the key held JSON
                                                    // null.
                                                    qualificationImgBeanList = new ArrayList<>();
                                                    JSONArray jsonArray1 = new JSONArray(qualification_img_json);
                                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                                        // Each element must be an object with all five keys,
                                                        // or the whole page fails.
                                                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                                                        String qid = jsonObject2.getString("id");
                                                        String supplier_id = jsonObject2.getString("supplier_id");
                                                        String certificate_id = jsonObject2.getString("certificate_id");
                                                        String q_path = jsonObject2.getString("path");
                                                        String q_url = jsonObject2.getString("url");
                                                        QualificationImgBean qualificationImgBean = new QualificationImgBean(qid, supplier_id, certificate_id, q_path, q_url);
                                                        qualificationImgBeanList.add(qualificationImgBean);
                                                    }
                                                }
                                                // mainImgBean and qualificationImgBeanList are
                                                // passed as they stand after the checks above, so
                                                // either may be null for this order.
                                                SupplierInfoBean supplierInfoBean = new SupplierInfoBean(su_id, title, category_id, qty, qty_unit, su_deposit, start_time, end_time, bill_method_id, share_unit_price, price_unit, minimum_starting_time, minimum_starting_time_unit, province_id, city_id, area_id, su_address, range_id, contact, contact_phone, contact_telphone, module, release_id, description, su_uid, browse_times, is_free, is_hot, is_recommend, su_created_at, su_updated_at, su_status, su_deleted_at, su_like_number, su_lat, su_lng, transaction_mode_id, original_price, identification, poi_id, geotable_id, mainImgBean, qualificationImgBeanList);


                                                // invoice, evaluate and evaluateReply go in as raw
                                                // text ahead of the order, seller, buyer and
                                                // supplier beans, in this argument order.
                                                OrderDataDetailsBean orderDataDetailsBean = new OrderDataDetailsBean(invoice, evaluate, evaluateReply, orderInfoBean, sellerInfoBean, buyerInfoBean, supplierInfoBean);

                                                orderDataDetailsBeanList.add(orderDataDetailsBean);

                                            }
                                        }
                                    }
                                    // Built even when no orders were parsed, carrying this
                                    // call's list.
                                    orderDataBean = new OrderDataBean(current_page, from, last_page, per_page, to, total, next_page_url, path, prev_page_url, orderDataDetailsBeanList);
                                }
                                // The code decides what is emitted. "0" sends the parsed page,
                                // which is still null if data was not an object, and any other
                                // code sends null even when a page was parsed. Example:
                                // {"code":"1","msg":"...","data":{...}} parses every order and
                                // then emits null.
                                if (code.equals("0")) {
                                    subscriber.onNext(orderDataBean);
                                } else {
                                    subscriber.onNext(null);
                                }


                            } catch (JSONException e) {
                                // A parse error is printed and passed on as an error.
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            response.close();
                            // The error carries the status as text; a 404 response, for example,
                            // gives the message "HTTP 404".
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<OrderDataBean>() {
                    @Override
                    public void call(OrderDataBean data) {
                        // This action reads the code and msg fields, which the HTTP callback set
                        // before calling onNext; a code of "0" reaches getBaseImpl as 0.
                        buySellOrder.buySellOrder(data);
                        // parseInt throws on a non-numeric code, and the error action then runs;
                        // buySellOrder has already run by that point.
                        buySellOrder.getBaseImpl(Integer.parseInt(code), msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any network, HTTP or parse failure, the listener gets a null page and
                        // getBaseImpl is not called, so no code or message reaches it. After a
                        // parseInt failure in the success action, this gives the listener a second
                        // buySellOrder call.
                        buySellOrder.buySellOrder(null);
                    }
                });
    }
}
