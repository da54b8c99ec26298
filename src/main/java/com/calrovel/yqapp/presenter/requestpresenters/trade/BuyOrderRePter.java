/*
 * Fetches one page of the buyer's orders from the order API and hands it to a BuySellOrderImpl
 * view. getBuyOrderMsg builds the paged URL from limit, page and the optional filterType and
 * search. It then wraps an OkHttp GET in an RxJava Observable that is subscribed on the io
 * scheduler and observed on the Android main thread. The OkHttp callback parses the envelope. When
 * data is a paged object, it also parses each order's order_info, seller, buyer and supplier_info
 * into beans that end up in one OrderDataBean. The presenter's fields are shared parse state: the
 * callback writes code and msg, which the main-thread success handler reads later, and the list
 * and image fields are reset for each response and each order.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.net.Uri;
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

public class BuyOrderRePter {
    /**
     * View callback that receives the parsed page and then the response code and message. It is
     * set once in the constructor.
     */
    private BuySellOrderImpl buySellOrder;
    private static final String TAG = "BuyOrderRePter";
    /**
     * Main image of the order being parsed. It is set to null at the start of each order, so an
     * image never carries over to the next order.
     */
    private MainImgBean mainImgBean;
    /**
     * Orders of the last parsed page. It is reset to null for every response and rebuilt only when
     * the inner data string is non-empty.
     */
    private List<OrderDataDetailsBean> orderDataDetailsBeanList = null;
    /**
     * Qualification images of the current order's supplier. The list is rebuilt for each order and
     * stays null when the supplier has none.
     */
    private List<QualificationImgBean> qualificationImgBeanList = null;//资质证书
    private List<MainImgBean> mainImgBeanList = null;
    /**
     * Result of the last response. It is cleared before parsing, so a response whose data is not
     * an object yields null rather than an earlier page.
     */
    private OrderDataBean orderDataBean = null;
    /**
     * Envelope fields from the most recent response, written on OkHttp's callback thread. code and
     * msg are read again later by the main-thread success handler.
     */
    private String code;
    private String msg;
    private String data;

    public BuyOrderRePter(BuySellOrderImpl buySellOrder) {
        this.buySellOrder = buySellOrder;
    }

    /**
     * filterType and search must be non-null, because both are compared with the empty string.
     * limit and page go into the query as given. The method returns right after subscribing. The
     * outcome arrives later through buySellOrder: on success the page and then the code and
     * message, and on error only a null page.
     */
    public void getBuyOrderMsg(String aut, final String token, String filterType, String search, final int limit, final int page) {
        String url1 = null;
        // Four URL forms cover each mix of empty and non-empty filterType and search, so an empty
        // value is left out of the query instead of being sent blank. Only search passes through
        // Uri.encode; filterType is appended unchanged. Example: limit 10, page 2, filterType "1"
        // and search "a b" give paginate?limit=10&page=2&filterType=1&search=a%20b.
        if (!filterType.equals("") && !search.equals("")) {
            url1 = "https://api.share-rental.example/api/share/order/buyer/orders/paginate?limit=" + limit + "&page=" + page + "&filterType=" + filterType + "&search=" + Uri.encode(search);
        } else if (!filterType.equals("") && search.equals("")) {
            url1 = "https://api.share-rental.example/api/share/order/buyer/orders/paginate?limit=" + limit + "&page=" + page + "&filterType=" + filterType;
        } else if (filterType.equals("") && !search.equals("")) {
            url1 = "https://api.share-rental.example/api/share/order/buyer/orders/paginate?limit=" + limit + "&page=" + page + "&search=" + Uri.encode(search);
        } else {
            url1 = "https://api.share-rental.example/api/share/order/buyer/orders/paginate?limit=" + limit + "&page=" + page;
        }
        // The URL is copied to a final local so the anonymous OnSubscribe below can capture it.
        final String finalUrl = url1;
        // Because of subscribeOn, the OnSubscribe body runs on an io thread. It only builds and
        // enqueues the request, and the result is emitted later from OkHttp's callback thread.
        // observeOn moves delivery to the main thread before either handler runs. Each path emits
        // exactly one onNext or onError, and onCompleted is never sent.
        Observable.create(new Observable.OnSubscribe<OrderDataBean>() {
            @Override
            public void call(final Subscriber<? super OrderDataBean> subscriber) {
                // Each subscription builds its own client instance.
                OkHttpClient okHttpClient = new OkHttpClient();
                // The request is a plain GET with no body. It carries the caller's authorization
                // and token values alongside a fixed device marker.
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(finalUrl)
                        .get()
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue returns at once, and OkHttp later runs exactly one of onFailure or
                // onResponse on its own thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        // Network errors such as timeouts or an unreachable host end here. The
                        // error handler then gives the view a null page.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx HTTP status is closed and passed on as an error in the same
                        // way.
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it, so this
                            // branch needs no explicit close.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                // code, msg and data are stored in fields rather than locals
                                // because the success handler reads code and msg after this
                                // callback has returned.
                                JSONObject jsonObject = new JSONObject(result);
                                // getString throws JSONException when a key is missing; that
                                // exception is caught below and passed on as an error, so one
                                // missing key in any nested object drops the whole page.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Cleared for each response so that values from an earlier page
                                // never appear in this one.
                                orderDataBean = null;
                                orderDataDetailsBeanList = null;
                                // These locals hold the paging values and the beans of the current
                                // order. They are declared before the branch, and the beans are
                                // reassigned for each order in the loop.
                                int current_page = 0;
                                String from = null;
                                int last_page = 0;
                                int per_page = 0;
                                String to = null;
                                int total = 0;
                                String next_page_url = null;
                                String path = null;
                                String prev_page_url = null;
                                BuyerSellerInfoBean sellerInfoBean = null;
                                BuyerSellerInfoBean buyerInfoBean = null;
                                OrderInfoBean orderInfoBean = null;
                                SupplierInfoBean supplierInfoBean = null;
                                QualificationImgBean qualificationImgBean = null;
                                // When "data" is not a JSON object, for example an error response
                                // that carries a string or null, the paging fields are skipped and
                                // orderDataBean stays null.
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // getInt accepts a number or a numeric string. from, to and
                                    // the page URLs are read as text, so a JSON null becomes
                                    // "null" and a number becomes its decimal text.
                                    current_page = jsonObject1.getInt("current_page");
                                    from = jsonObject1.getString("from");
                                    last_page = jsonObject1.getInt("last_page");
                                    per_page = jsonObject1.getInt("per_page");
                                    to = jsonObject1.getString("to");
                                    total = jsonObject1.getInt("total");
                                    next_page_url = jsonObject1.getString("next_page_url");
                                    path = jsonObject1.getString("path");
                                    prev_page_url = jsonObject1.getString("prev_page_url");
                                    // This inner data, the array of orders, shadows the field of
                                    // the same name. The field keeps the text of the whole paging
                                    // object.
                                    String data = jsonObject1.getString("data");
                                    // An empty string leaves the list null, while an empty array
                                    // "[]" gives an empty list. A page with no orders can
                                    // therefore reach the view either way.
                                    if (data != null && !data.equals("")) {
                                        orderDataDetailsBeanList = new ArrayList<>();
                                        JSONArray jsonArray = new JSONArray(data);
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            // Orders are appended in array order, so the list
                                            // keeps the server's ordering.
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // each order starts without the images of the previous one
                                                mainImgBean = null;
                                                qualificationImgBeanList = null;
                                                // getJSONObject throws if an element is not an
                                                // object, which ends the page the same way a missing
                                                // key does.
                                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                // Nested objects are fetched with getString, which
                                                // returns their JSON text, and are parsed again with
                                                // new JSONObject below. invoice, evaluate and
                                                // evaluateReply stay as raw text and are not parsed
                                                // in this method.
                                                String order_info = jsonObject2.getString("order_info");
                                                String seller = jsonObject2.getString("seller");
                                                String buyer = jsonObject2.getString("buyer");
                                                String invoice = jsonObject2.getString("invoice");
                                                String supplier_info = jsonObject2.getString("supplier_info");
                                                String evaluate = jsonObject2.getString("evaluate");
                                                String evaluateReply = jsonObject2.getString("evaluateReply");
                                                // Every order_info value, including amounts and
                                                // timestamps, is read as a string. This method does
                                                // no number or date parsing on them.
                                                JSONObject jsonObject3 = new JSONObject(order_info);
                                                String id = jsonObject3.getString("id");
                                                String share_order_id = jsonObject3.getString("share_order_id");
                                                String number = jsonObject3.getString("number");
                                                String message = jsonObject3.getString("message");
                                                String status = jsonObject3.getString("status");
                                                String transaction_method = jsonObject3.getString("transaction_method");
                                                String rent = jsonObject3.getString("rent");
                                                String rent_unit = jsonObject3.getString("rent_unit");
                                                String deposit = jsonObject3.getString("deposit");
                                                String use_deposit = jsonObject3.getString("use_deposit");
                                                String deposit_in_pool = jsonObject3.getString("deposit_in_pool");
                                                String start_at = jsonObject3.getString("start_at");
                                                String end_at = jsonObject3.getString("end_at");
                                                String delivery_at = jsonObject3.getString("delivery_at");
                                                String receipt_at = jsonObject3.getString("receipt_at");
                                                String return_at = jsonObject3.getString("return_at");
                                                String created_at = jsonObject3.getString("created_at");
                                                String updated_at = jsonObject3.getString("updated_at");
                                                String price = jsonObject3.getString("price");
                                                String subject = jsonObject3.getString("subject");
                                                String order_sn = jsonObject3.getString("order_sn");
                                                String total_amount = jsonObject3.getString("total_amount");
                                                String pay_method = jsonObject3.getString("pay_method");
                                                String pay_at = jsonObject3.getString("pay_at");
                                                String payment_price = jsonObject3.getString("payment_price");
                                                String pay_countdown = jsonObject3.getString("pay_countdown");
                                                // The 26 values are passed by position, so their
                                                // order here is what pairs each JSON key with its
                                                // constructor parameter.
                                                orderInfoBean = new OrderInfoBean(id, share_order_id, number, message, status,
                                                        transaction_method, rent, rent_unit, deposit, use_deposit, deposit_in_pool,
                                                        start_at, end_at, delivery_at, receipt_at, return_at, created_at, updated_at,
                                                        price, subject, order_sn, total_amount, pay_method, pay_at, payment_price, pay_countdown);
                                                // Seller and buyer are read with the same 24 keys
                                                // into the same bean type. The s and b prefixes keep
                                                // the two sets of locals apart in one scope.
                                                JSONObject jsonObject4 = new JSONObject(seller);
                                                String sid = jsonObject4.getString("id");
                                                String suid = jsonObject4.getString("uid");
                                                String name = jsonObject4.getString("name");
                                                String nickname = jsonObject4.getString("nickname");
                                                String head_pic = jsonObject4.getString("head_pic");
                                                String sex = jsonObject4.getString("sex");
                                                String certified_status = jsonObject4.getString("certified_status");
                                                String province = jsonObject4.getString("province");
                                                String city = jsonObject4.getString("city");
                                                String area = jsonObject4.getString("area");
                                                String address = jsonObject4.getString("address");
                                                String privacy_setting = jsonObject4.getString("privacy_setting");
                                                String parent_user_id = jsonObject4.getString("parent_user_id");
                                                String qq = jsonObject4.getString("qq");
                                                String wechat = jsonObject4.getString("wechat");
                                                String enterprise_id = jsonObject4.getString("enterprise_id");
                                                String integral = jsonObject4.getString("integral");
                                                String exp = jsonObject4.getString("exp");
                                                String sign_tips = jsonObject4.getString("sign_tips");
                                                String assets = jsonObject4.getString("assets");
                                                String background_image = jsonObject4.getString("background_image");
                                                String screated_at = jsonObject4.getString("created_at");
                                                String supdated_at = jsonObject4.getString("updated_at");
                                                String phone = jsonObject4.getString("phone");
                                                // Rebuilt for each order, so every entry in the list
                                                // gets its own seller bean.
                                                sellerInfoBean = new BuyerSellerInfoBean(sid, suid, name, nickname, head_pic, sex,
                                                        certified_status, province, city, area, address, privacy_setting, parent_user_id,
                                                        qq, wechat, enterprise_id, integral, exp, sign_tips, assets, background_image,
                                                        screated_at, supdated_at, phone);
                                                // The buyer block uses the same keys and the same
                                                // argument order as the seller bean above.
                                                JSONObject jsonObject5 = new JSONObject(buyer);
                                                String bid = jsonObject5.getString("id");
                                                String buid = jsonObject5.getString("uid");
                                                String bname = jsonObject5.getString("name");
                                                String bnickname = jsonObject5.getString("nickname");
                                                String bhead_pic = jsonObject5.getString("head_pic");
                                                String bsex = jsonObject5.getString("sex");
                                                String bcertified_status = jsonObject5.getString("certified_status");
                                                String bprovince = jsonObject5.getString("province");
                                                String bcity = jsonObject5.getString("city");
                                                String barea = jsonObject5.getString("area");
                                                String baddress = jsonObject5.getString("address");
                                                String bprivacy_setting = jsonObject5.getString("privacy_setting");
                                                String bparent_user_id = jsonObject5.getString("parent_user_id");
                                                String bqq = jsonObject5.getString("qq");
                                                String bwechat = jsonObject5.getString("wechat");
                                                String benterprise_id = jsonObject5.getString("enterprise_id");
                                                String bintegral = jsonObject5.getString("integral");
                                                String bexp = jsonObject5.getString("exp");
                                                String bsign_tips = jsonObject5.getString("sign_tips");
                                                String bassets = jsonObject5.getString("assets");
                                                String bbackground_image = jsonObject5.getString("background_image");
                                                String bcreated_at = jsonObject5.getString("created_at");
                                                String bupdated_at = jsonObject5.getString("updated_at");
                                                String bphone = jsonObject5.getString("phone");
                                                buyerInfoBean = new BuyerSellerInfoBean(bid, buid, bname, bnickname, bhead_pic,
                                                        bsex, bcertified_status, bprovince, bcity, barea, baddress, bprivacy_setting,
                                                        bparent_user_id, bqq, bwechat, benterprise_id, bintegral, bexp, bsign_tips,
                                                        bassets, bbackground_image, bcreated_at, bupdated_at, bphone);
                                                // supplier_info is read the same way. The su_ prefix
                                                // marks names that would clash with order or seller
                                                // locals.
                                                JSONObject jsonObject6 = new JSONObject(supplier_info);
                                                String su_id = jsonObject6.getString("id");
                                                String title = jsonObject6.getString("title");
                                                String category_id = jsonObject6.getString("category_id");
                                                String qty = jsonObject6.getString("qty");
                                                String qty_unit = jsonObject6.getString("qty_unit");
                                                String su_deposit = jsonObject6.getString("deposit");
                                                String start_time = jsonObject6.getString("start_time");
                                                String end_time = jsonObject6.getString("end_time");
                                                String bill_method_id = jsonObject6.getString("bill_method_id");
                                                String share_unit_price = jsonObject6.getString("share_unit_price");
                                                String price_unit = jsonObject6.getString("price_unit");
                                                String minimum_starting_time = jsonObject6.getString("minimum_starting_time");
                                                String minimum_starting_time_unit = jsonObject6.getString("minimum_starting_time_unit");
                                                String province_id = jsonObject6.getString("province_id");
                                                String city_id = jsonObject6.getString("city_id");
                                                String area_id = jsonObject6.getString("area_id");
                                                String su_address = jsonObject6.getString("address");
                                                String range_id = jsonObject6.getString("range_id");
                                                String contact = jsonObject6.getString("contact");
                                                String contact_phone = jsonObject6.getString("contact_phone");
                                                String contact_telphone = jsonObject6.getString("contact_telphone");
                                                String module = jsonObject6.getString("module");
                                                String release_id = jsonObject6.getString("release_id");
                                                String description = jsonObject6.getString("description");
                                                String su_uid = jsonObject6.getString("uid");
                                                String browse_times = jsonObject6.getString("browse_times");
                                                String is_free = jsonObject6.getString("is_free");
                                                String is_hot = jsonObject6.getString("is_hot");
                                                String is_recommend = jsonObject6.getString("is_recommend");
                                                String su_created_at = jsonObject6.getString("created_at");
                                                String su_updated_at = jsonObject6.getString("updated_at");
                                                String su_status = jsonObject6.getString("status");
                                                String su_deleted_at = jsonObject6.getString("deleted_at");
                                                String su_like_number = jsonObject6.getString("like_number");
                                                String su_lat = jsonObject6.getString("lat");
                                                String su_lng = jsonObject6.getString("lng");
                                                String transaction_mode_id = jsonObject6.getString("transaction_mode_id");
                                                String original_price = jsonObject6.getString("original_price");
                                                String identification = jsonObject6.getString("identification");
                                                String poi_id = jsonObject6.getString("poi_id");
                                                String geotable_id = jsonObject6.getString("geotable_id");
                                                // The main image arrives as the JSON text of a
                                                // single object, while the qualification images
                                                // below arrive as an array.
                                                String product_main_img_json = jsonObject6.getString("product_main_img_json");
                                                // mainImgBean is reset at the top of the loop, so an
                                                // order without a main image has none.
                                                if (!TextUtils.isEmpty(product_main_img_json)) {
                                                    // All five keys of the main image object are
                                                    // required.
                                                    JSONObject jsonObject7 = new JSONObject(product_main_img_json);
                                                    // Unlike the other ids in this method, the image id
                                                    // and supplier_id are read with getInt, so they must
                                                    // be numeric.
                                                    int id1 = jsonObject7.getInt("id");
                                                    int supplier_id = jsonObject7.getInt("supplier_id");
                                                    String m_path = jsonObject7.getString("path");
                                                    String m_name = jsonObject7.getString("name");
                                                    String url = jsonObject7.getString("url");
                                                    mainImgBean = new MainImgBean(id1, supplier_id, m_path, m_name, url);
                                                }
                                                String qualification_img_json = jsonObject6.getString("qualification_img_json");
                                                // A JSON null comes back from getString as the text
                                                // "null", hence the string comparison. An order with
                                                // none keeps the null set at the top of the loop.
                                                if (qualification_img_json != null && !qualification_img_json.equals("null")) {
                                                    qualificationImgBeanList = new ArrayList<>();
                                                    // Each array element becomes one
                                                    // QualificationImgBean, added in order. An empty
                                                    // array gives an empty list rather than null.
                                                    JSONArray jsonArray1 = new JSONArray(qualification_img_json);
                                                    for (int i1 = 0; i1 < jsonArray1.length(); i1++) {
                                                        JSONObject jsonObject8 = jsonArray1.getJSONObject(i1);
                                                        String qid = jsonObject8.getString("id");
                                                        String supplier_id = jsonObject8.getString("supplier_id");
                                                        String certificate_id = jsonObject8.getString("certificate_id");
                                                        String q_path = jsonObject8.getString("path");
                                                        String url = jsonObject8.getString("url");
                                                        // One local is reused for every element, but a new
                                                        // bean is constructed each time, so each list entry
                                                        // is a separate object.
                                                        qualificationImgBean = new QualificationImgBean(qid, supplier_id, certificate_id, q_path, url);
                                                        qualificationImgBeanList.add(qualificationImgBean);
                                                    }
                                                }
                                                // The supplier bean receives this order's mainImgBean
                                                // and qualificationImgBeanList, or null for either.
                                                supplierInfoBean = new SupplierInfoBean(su_id, title, category_id, qty, qty_unit, su_deposit, start_time, end_time,
                                                        bill_method_id, share_unit_price, price_unit, minimum_starting_time, minimum_starting_time_unit,
                                                        province_id, city_id, area_id, su_address, range_id, contact, contact_phone, contact_telphone, module,
                                                        release_id, description, su_uid, browse_times, is_free, is_hot, is_recommend, su_created_at, su_updated_at,
                                                        su_status, su_deleted_at, su_like_number, su_lat, su_lng, transaction_mode_id, original_price,
                                                        identification, poi_id, geotable_id, mainImgBean, qualificationImgBeanList);
                                                // Each entry bundles the three raw text fields with
                                                // the four beans built for this order.
                                                OrderDataDetailsBean orderDataDetailsBean = new OrderDataDetailsBean(invoice, evaluate, evaluateReply, orderInfoBean,
                                                        sellerInfoBean, buyerInfoBean, supplierInfoBean);
                                                orderDataDetailsBeanList.add(orderDataDetailsBean);
                                            }
                                        }
                                    }
                                    // Paging fields plus the list of orders; the list is null when
                                    // the inner data string was empty.
                                    orderDataBean = new OrderDataBean(current_page, from, last_page, per_page, to, total, next_page_url, path, prev_page_url, orderDataDetailsBeanList);
                                }
                                // Only code "0" emits the parsed page; any other code emits null
                                // even when data parsed. code and msg stay in the fields for the
                                // success handler. With code "0" the page can still be null when
                                // data was not an object.
                                if (code.equals("0")) {
                                    subscriber.onNext(orderDataBean);
                                } else {
                                    subscriber.onNext(null);
                                }
                            } catch (JSONException e) {
                                // Nothing parsed before the failure is emitted. The list field may
                                // keep the orders parsed so far until the next response resets it.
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
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<OrderDataBean>() {
                    @Override
                    public void call(OrderDataBean mdata) {
                        // The page is delivered first, then the code and message; both calls run
                        // on the main thread.
                        buySellOrder.buySellOrder(mdata);
                        // This reads the code field written by the response handler that produced
                        // this value. parseInt requires the server's code to be numeric text.
                        buySellOrder.getBaseImpl(Integer.parseInt(code), msg);
                    }
                }, new Action1<Throwable>() {
                    // Errors reaching this handler give the view a null page.
                    @Override
                    public void call(Throwable throwable) {
                        // Only a null page is sent here, and getBaseImpl is not called. The view
                        // therefore gets no code or message for network, HTTP-status or JSON
                        // failures.
                        buySellOrder.buySellOrder(null);
                    }
                });
    }

}
