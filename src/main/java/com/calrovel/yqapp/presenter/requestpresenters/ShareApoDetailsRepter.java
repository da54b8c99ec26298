/*
 * Fetches one page of a supplier's share orders over HTTP and hands the parsed list to an
 * OrderDetailsListImpl listener. getShareApoDetails builds the query URL and wraps an OkHttp
 * asynchronous GET in an RxJava Observable. It parses the nested JSON reply into
 * OrderDataDetailsBean objects, each holding order, seller, buyer and supplier beans plus image
 * beans, and emits the list once. Delivery then moves to the Android main thread. There a code of
 * "0" passes the list on, and any other code passes null and then the code and message to
 * getBaseImpl. The reply's code and msg and the list being built sit in instance fields: the
 * parsing callback writes them and the main-thread action reads them.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.BuyerSellerInfoBean;
import com.calrovel.yqapp.bean.MainImgBean;
import com.calrovel.yqapp.bean.OrderDataDetailsBean;
import com.calrovel.yqapp.bean.OrderInfoBean;
import com.calrovel.yqapp.bean.QualificationImgBean;
import com.calrovel.yqapp.bean.SupplierInfoBean;
import com.calrovel.yqapp.impl.OrderDetailsListImpl;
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
 * Each instance serves one listener. Every call to getShareApoDetails writes the same fields, so
 * the fields hold whatever the latest reply set.
 */
public class ShareApoDetailsRepter {
    /**
     * msg and code are set from each reply before onNext. The success action reads them from here
     * rather than from the emitted value, so that order of steps must stay.
     */
    private String msg;
    private String code;
    private String data;
    /**
     * Only a holder for the order being built inside the loop. Each finished bean is also added to
     * orderDataDetailsBeanList, so this field keeps the last order of the last page.
     */
    private OrderDataDetailsBean orderDataDetailsBean;//订单实体类
    /**
     * Reset to null at the start of each parse, so a reply that builds no orders emits null rather
     * than the previous page.
     */
    private List<OrderDataDetailsBean> orderDataDetailsBeanList = null;
    /**
     * Reassigned for every order, and each SupplierInfoBean gets the list object that was current
     * when it was built.
     */
    private List<QualificationImgBean> qualificationImgBeanList = null;
    private List<MainImgBean> mainImgBeanList = null;
    /**
     * Reset to null for every order before the image is read, so one order's image never carries
     * over to the next.
     */
    private MainImgBean mainImgBean;
    /**
     * The sole receiver of results. Success, non-zero codes and every error all end in
     * getOrderDetailsList.
     */
    private OrderDetailsListImpl orderDetailsListImpl = null;
    private static final String TAG = "ShareApoDetailsRepter";
    /**
     * Stores the listener that all later results from this presenter are sent to.
     */
    public ShareApoDetailsRepter(OrderDetailsListImpl orderDetailsListImpl) {
        this.orderDetailsListImpl = orderDetailsListImpl;
    }
    /**
     * aut and token are sent as the authorization and token headers. page, limit and filterType go
     * into the query string. The method returns at once and gives no result itself; the outcome
     * arrives later through orderDetailsListImpl. The Subscription returned by subscribe is not
     * kept, so the request can't be cancelled from here.
     */
    public void getShareApoDetails(final String aut, final String token,
                                   String supplierInfoId, int page, int limit, String filterType) {
        // Plain string concatenation with no URL encoding. Example: supplierInfoId "12", page 1,
        // limit 10 and filterType "all" give
        // ".../supplier/12/orders?page=1&limit=10&filterType=all". A null filterType becomes the
        // text "filterType=null".
        String url = "https://api.sharing-app.example/app/share/share/supplier/"+supplierInfoId+"/orders"+"?page="+page+
                "&limit="+limit+"&filterType="+filterType;
        // subscribeOn runs this call on an io thread, but enqueue hands the reply to OkHttp's own
        // callback thread. That is where onNext and onError happen. observeOn then moves the
        // success and error actions onto the Android main thread, so the listener may touch views.
        Observable.create(new Observable.OnSubscribe<List<OrderDataDetailsBean>>() {
            @Override
            public void call(final Subscriber<? super List<OrderDataDetailsBean>> subscriber) {
                // A new client is built on every call, so requests made here share no connection
                // pool or client settings.
                OkHttpClient okHttpClient = new OkHttpClient();
                // A GET request carrying a Content-type header and a fixed "equipment" value of
                // "android". The credentials are passed through exactly as the caller gave them.
                Request request = new Request.Builder().addHeader("Content-type","application/json")
                        .addHeader("equipment","android").addHeader("authorization",aut)
                        .addHeader("token",token).url(url).get().build();
                // enqueue returns at once and reports through exactly one of onFailure or
                // onResponse.
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is logged and passed on as an error.
                        Log.e(TAG, "onFailure: "+e.getMessage() );
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx HTTP status is closed and passed on as an error, the same as
                        // a network failure.
                        if (response.isSuccessful()){
                            // string() reads the whole body into memory and closes it. It can be
                            // called only once per response, so result is the only copy.
                            String result = response.body().string();
                            // The full reply body is written to the log at error level on every
                            // successful response.
                            Log.e(TAG, "onResponse: "+result );
                            try {
                                // The expected shape is
                                // {"code":...,"msg":...,"data":{"data":[order, ...]}}. A missing
                                // code, msg or data key throws JSONException and goes to the catch
                                // below.
                                JSONObject jsonObject = new JSONObject(result);
                                // getString coerces a numeric code to text, so a JSON 0 and a JSON
                                // "0" both end up as "0".
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // data is kept as JSON text. It is parsed a second time only if
                                // JsonTool.isJsonObject accepts it.
                                data = jsonObject.getString("data");//获取包含data的元字符串
                                orderDataDetailsBeanList = null;
                                // If data is not accepted as an object (for example a JSON array
                                // or null), no orders are built and the list stays null.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // The order array sits one level deeper, under a second "data"
                                    // key inside the outer data object.
                                    String datas = jsonObject1.getString("data");//获取包含orderInfo的元字符串
                                    JSONArray jsonArray = new JSONArray(datas);//获取Json数组
                                    // new JSONArray never returns null, so only the length test
                                    // matters. An empty array leaves orderDataDetailsBeanList null.
                                    if (jsonArray!=null && jsonArray.length()>0){
                                        // The list is only built when at least one order is
                                        // present.
                                        orderDataDetailsBeanList = new ArrayList<>();
                                        // Orders are added in array order, so the list keeps the
                                        // server's order.
                                        for(int m=0;m<jsonArray.length();m++){
                                            // Throws JSONException if an element is not a JSON
                                            // object, which sends the whole page to onError.
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(m);//获取jsonObject对象
                                            // Every getString below throws JSONException if its
                                            // key is absent. One missing field in any order drops
                                            // the whole page, which is passed on as an error.
                                            String order_info = jsonObject2.getString("order_info");//获取orderInfo数据
                                            String seller = jsonObject2.getString("seller");//获取sellerInfo数据
                                            String buyer = jsonObject2.getString("buyer");//获取buyerInfo数据
                                            String invoice = jsonObject2.getString("invoice");//获取invoice数据
                                            String supplier_info = jsonObject2.getString("supplier_info");//获取supplier_info数据
                                            String evaluate = jsonObject2.getString("evaluate");//获取评价信息
                                            String evaluateReply = jsonObject2.getString("evaluateReply");//获取评价回复信息
                                            // getString turns a nested object into its JSON text,
                                            // which is why each section is read as a string and
                                            // then parsed again. If a section is JSON null, its
                                            // text "null" makes the JSONObject constructor throw.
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
                                            // All constructor arguments are Strings passed by
                                            // position. Swapping two of them still compiles, so
                                            // their order must match the OrderInfoBean constructor
                                            // exactly.
                                            OrderInfoBean orderInfoBean = new OrderInfoBean(id,share_order_id,number,message,status,transaction_method,
                                                    rent,rent_unit,deposit,use_deposit,deposit_in_pool,start_at,end_at,delivery_at,receipt_at,return_at,
                                                    created_at,updated_at,price,subject,order_sn,total_amount,pay_method,pay_at,payment_price,pay_countdown);

                                            // Seller and buyer carry the same field set and fill
                                            // the same bean type. The s and b prefixes only keep
                                            // the local names apart.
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
                                            // Positional String arguments again. The order must
                                            // match the BuyerSellerInfoBean constructor, and the
                                            // buyer block below uses the same order.
                                            BuyerSellerInfoBean sellerInfoBean = new BuyerSellerInfoBean(sid,suid,name,nickname,head_pic,sex,certified_status,
                                                    province,city,area,address,privacy_setting,parent_user_id,qq,wechat,enterprise_id,
                                                    integral,exp,sign_tips,assets,background_image,screated_at,supdated_at,phone);

                                            // Read with the same keys as the seller block, so a
                                            // change to one block's keys usually needs the same
                                            // change in the other.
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
                                            BuyerSellerInfoBean buyerInfoBean = new BuyerSellerInfoBean(bid,buid,bname,bnickname,bhead_pic,bsex,bcertified_status,
                                                    bprovince,bcity,barea,baddress,bprivacy_setting,bparent_user_id,bqq,bwechat,benterprise_id,
                                                    bintegral,bexp,bsign_tips,bassets,bbackground_image,bcreated_at,bupdated_at,bphone);

                                            // The supplier section holds the listed item itself.
                                            // Its two image values are handled separately below,
                                            // because they may be JSON null.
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

                                            //获取product_main_img_json
                                            String product_main_img_json = jsonObject6.getString("product_main_img_json");
                                            // An empty string or a literal "null" value (a JSON
                                            // null) skips the main image. mainImgBean is reset per
                                            // order, so an order without an image has none.
                                            mainImgBean = null;
                                            // Example: "null" skips parsing and leaves mainImgBean
                                            // null. Text such as {"id":3,...} is parsed into a
                                            // MainImgBean.
                                            if(!TextUtils.isEmpty(product_main_img_json) && !product_main_img_json.equals("null")){
                                                JSONObject jsonObject7 = new JSONObject(product_main_img_json);
                                                // id and supplier_id are read as ints here, while
                                                // the qualification images read the same keys as
                                                // Strings. getInt throws JSONException if a value
                                                // can't be read as a number.
                                                int id1 = jsonObject7.getInt("id");
                                                int supplier_id = jsonObject7.getInt("supplier_id");
                                                String m_path = jsonObject7.getString("path");
                                                String m_name = jsonObject7.getString("name");
                                                String url = jsonObject7.getString("url");
                                                mainImgBean = new MainImgBean(id1,supplier_id,m_path,m_name,url);
                                            }
                                            //获取qualification_img_json
                                            String qualification_img_json = jsonObject6.getString("qualification_img_json");
                                            // This null check compares with the text "null",
                                            // because getString turns a JSON null into that
                                            // string. qualificationImgBeanList is reset per order
                                            // too, so an order with a null value has no list.
                                            qualificationImgBeanList = null;
                                            // Unlike the main image, an empty string is not
                                            // skipped here. new JSONArray("") throws, and the
                                            // whole page goes to onError.
                                            if (qualification_img_json!= null && !qualification_img_json.equals("null")){
                                                qualificationImgBeanList = new ArrayList<>();
                                                JSONArray jsonArray0 = new JSONArray(qualification_img_json);
                                                // An empty array "[]" gives an empty list, not null.
                                                // A supplier bean can therefore hold null (JSON
                                                // null), an empty list or a filled list.
                                                for (int ii=0;ii < jsonArray0.length();ii++){
                                                    JSONObject object = jsonArray0.getJSONObject(ii);
                                                    String qid = object.getString("id");
                                                    String supplier_id = object.getString("supplier_id");
                                                    String certificate_id = object.getString("certificate_id");
                                                    String q_path = object.getString("path");
                                                    String url = object.getString("url");
                                                    // Every element needs all five keys. One missing key
                                                    // throws and drops the page.
                                                    QualificationImgBean qualificationImgBean = new QualificationImgBean(qid,supplier_id,certificate_id,q_path,url);
                                                    qualificationImgBeanList.add(qualificationImgBean);
                                                }
                                            }

                                            // Receives this order's mainImgBean and
                                            // qualificationImgBeanList as they stand after the two
                                            // steps above. Positional argument order must match
                                            // the SupplierInfoBean constructor.
                                            SupplierInfoBean supplierInfoBean = new SupplierInfoBean(su_id,title,category_id,qty,qty_unit,su_deposit,start_time
                                                    ,end_time,bill_method_id,share_unit_price,price_unit,minimum_starting_time,minimum_starting_time_unit,province_id,
                                                    city_id,area_id,su_address,range_id,contact,contact_phone,contact_telphone,module,release_id,description,su_uid,
                                                    browse_times,is_free,is_hot,is_recommend,su_created_at,su_updated_at,su_status,su_deleted_at,su_like_number,su_lat,su_lng,
                                                    transaction_mode_id,original_price,identification,poi_id,geotable_id,mainImgBean,qualificationImgBeanList);

                                            // invoice, evaluate and evaluateReply are kept as raw
                                            // text. That is JSON text if the value is an object,
                                            // and "null" if it is a JSON null.
                                            orderDataDetailsBean = new OrderDataDetailsBean(invoice,evaluate,evaluateReply,orderInfoBean,buyerInfoBean,sellerInfoBean,supplierInfoBean);
                                            // The list exists here because the loop only runs when
                                            // the array has at least one element.
                                            orderDataDetailsBeanList.add(orderDataDetailsBean);
                                        }
                                    }
                                }
                                // Only one value is ever emitted and onCompleted is never called.
                                // If the reply has no object "data", or its inner array is empty,
                                // this emits null.
                                subscriber.onNext(orderDataDetailsBeanList);
                            } catch (JSONException e) {
                                // A parse failure is printed and passed on as an error.
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // Closing releases the connection, since the body is never read on
                            // this path.
                            response.close();
                            // The error carries only the status. For example, a 500 reply gives
                            // "HTTP 500", and the body is discarded.
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<OrderDataDetailsBean>>() {
                    // Runs on the main thread with the single value emitted above, which may be
                    // null.
                    @Override
                    public void call(List<OrderDataDetailsBean> mdata) {
                        // Compared as text, so a code of "0" with no orders still reaches
                        // getOrderDetailsList, with null.
                        if (code.equals("0")){
                            // mdata is null when the reply had no parsable order array or an empty
                            // one. The listener must accept null as well as a list.
                            orderDetailsListImpl.getOrderDetailsList(mdata);
                        }else {
                            // For a non-zero code, the list callback gets null first and
                            // getBaseImpl runs afterwards. Example: code "401" gives
                            // getOrderDetailsList(null), then getBaseImpl(401, msg).
                            orderDetailsListImpl.getOrderDetailsList(null);
                            // A non-numeric code such as "err" throws NumberFormatException here,
                            // after the null was already delivered. The error action below then
                            // delivers null a second time.
                            orderDetailsListImpl.getBaseImpl(Integer.parseInt(code),msg);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors reaching the subscriber, including a parseInt failure in the success
                    // action, give the list callback null.
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable itself is not passed on. To the listener, a network, HTTP
                        // or parse failure looks the same as a reply with no orders.
                        orderDetailsListImpl.getOrderDetailsList(null);
                    }
                });
    }
}
