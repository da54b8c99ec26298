/*
 * Loads the caller's invoice entries through the Retrofit service, sending aut and token as
 * "authorization" and "token" headers, and passes them to the MyInvoiceMsgReImpl given to the
 * constructor. Each entry in data.lists.query pairs an invoice_info object, which becomes an
 * InvoiceInfoMsgBean, with an accept_info mailing address, which becomes an InvoiceAddressBean.
 * Both go into an InvoiceMsgBean together with the page's query_count and lastPage. The response
 * code, msg and list live in fields that each response overwrites; code 0 delivers the list, and
 * any other code delivers null followed by getBaseImpl(code, msg).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.InvoiceAddressBean;
import com.calrovel.yqapp.bean.InvoiceInfoMsgBean;
import com.calrovel.yqapp.bean.InvoiceMsgBean;
import com.calrovel.yqapp.impl.MyInvoiceMsgReImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MyInvoiceMsgRePter {
    private MyInvoiceMsgReImpl myInvoiceMsgReImpl = null;
    private InvoiceMsgBean invoiceMsgBean = null;
    /**
     * Replaced by a new list only when a response's query array has entries, so it stays null
     * until such a response arrives.
     */
    private List<InvoiceMsgBean> invoiceMsgBeanList =null;
    private String data = null;//普通字符串
    private int code;
    private String msg;

    public MyInvoiceMsgRePter(MyInvoiceMsgReImpl myInvoiceMsgReImpl) {
        this.myInvoiceMsgReImpl = myInvoiceMsgReImpl;
    }

    /**
     * Maps the literal text "null" to an empty string and returns anything else unchanged: "null"
     * gives "", "abc" gives "abc", and a Java null stays null because equals is called on the
     * literal.
     */
    private static String noNull(String s) {
        return "null".equals(s) ? "" : s;
    }

    /**
     * Takes no paging arguments; getInvoiceMsg is called without parameters, and only the two
     * headers vary between calls.
     */
    public void loadMyInvoiceMsg(String aut, String token) {
        List<HeaderBean> list = new ArrayList<>();
        final HeaderBean authHeaderBean = new HeaderBean("authorization", aut);
        final HeaderBean tokenHeaderBean = new HeaderBean("token", token);
        list.add(authHeaderBean);
        list.add(tokenHeaderBean);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> observable = dataServer.getInvoiceMsg();
        // The request runs on an IO thread, and onNext and onError are delivered on the main
        // thread.
        observable.subscribeOn(Schedulers.io())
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
                        // Network and HTTP errors reach the impl as a null list, with no
                        // getBaseImpl call.
                        myInvoiceMsgReImpl.loadMyInvoiceMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = responseBody.string();
                            // An empty body skips parsing entirely, and then neither
                            // loadMyInvoiceMsg nor getBaseImpl is called.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                // code is read as an int here, and JSONObject.getInt also accepts
                                // numeric text such as "0".
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject j_data = new JSONObject(data);
                                    String lists = j_data.getString("lists");
                                    JSONObject j_lists = new JSONObject(lists);
                                    int query_count = j_lists.getInt("query_count");
                                    int lastPage = j_lists.getInt("lastPage");
                                    String query = j_lists.getString("query");
                                    JSONArray j_query_jsonArray = new JSONArray(query);
                                    if (j_query_jsonArray != null && j_query_jsonArray.length() > 0) {
                                        invoiceMsgBeanList = new ArrayList<>();
                                        // Every entry needs an invoice_info object, an accept_info
                                        // object and has_accept_info; one missing or malformed
                                        // entry throws JSONException, and the whole call then
                                        // reports a null list.
                                        for (int i = 0 ;i < j_query_jsonArray.length();i++) {
                                            JSONObject j_query_array = j_query_jsonArray.getJSONObject(i);
                                            String invoice_info = j_query_array.getString("invoice_info");
                                            boolean has_accept_info = j_query_array.getBoolean("has_accept_info");
                                            JSONObject j_invoice_info = new JSONObject(invoice_info);
                                            String id = j_invoice_info.getString("id");
                                            String uid = j_invoice_info.getString("uid");
                                            String company = j_invoice_info.getString("company");
                                            // This local holds the invoice's own code string and
                                            // hides the int field only inside the loop body, so
                                            // the check after the loop still reads the response
                                            // code.
                                            String code = j_invoice_info.getString("code");
                                            String reg_address = j_invoice_info.getString("reg_address");
                                            String reg_phone = j_invoice_info.getString("reg_phone");
                                            String bank = j_invoice_info.getString("bank");
                                            String bank_accont = j_invoice_info.getString("bank_accont");
                                            String status = j_invoice_info.getString("status");
                                            String status_name = j_invoice_info.getString("status_name");
                                            String created_at = j_invoice_info.getString("created_at");
                                            // has_accept_info comes from the query entry rather
                                            // than from invoice_info, and is stored in the info
                                            // bean.
                                            InvoiceInfoMsgBean invoiceInfoMsgBean  = new InvoiceInfoMsgBean(id, uid, company, code, reg_address, reg_phone, bank, bank_accont, status, status_name, created_at,has_accept_info);
                                            //获取邮寄地址基本信息
                                            String accept_info = j_query_array.getString("accept_info");
                                            // accept_info is parsed for every entry, whatever
                                            // has_accept_info says, so it has to be a JSON object
                                            // each time.
                                            JSONObject j_accept_info = new JSONObject(accept_info);
                                            String accept_name = j_accept_info.getString("accept_name");
                                            String  accept_phone = j_accept_info.getString("accept_phone");
                                            String  province_id = j_accept_info.getString("province_id");
                                            String  city_id = j_accept_info.getString("city_id");
                                            String  area_id = j_accept_info.getString("area_id");
                                            // address has no source key and is always empty; the
                                            // "address" key feeds address_detail instead.
                                            String  address = "";
                                            String  address_detail = j_accept_info.getString("address");
                                            // noNull empties only a value that is exactly "null",
                                            // the JSON null that JSONObject.getString renders as
                                            // "null".
                                            InvoiceAddressBean invoiceAddressBean = new InvoiceAddressBean(noNull(accept_name), noNull(accept_phone),
                                                    noNull(province_id), noNull(city_id),
                                                    noNull(area_id), noNull(address), noNull(address_detail));
                                            // Every bean from one page carries the same
                                            // query_count and lastPage; for example, a page of
                                            // three entries gives three beans with identical
                                            // paging values.
                                            invoiceMsgBean = new InvoiceMsgBean(query_count,lastPage,invoiceInfoMsgBean,invoiceAddressBean);
                                            invoiceMsgBeanList.add(invoiceMsgBean);
                                        }
                                    }
                                }
                                // A non-zero code such as 401 calls loadMyInvoiceMsg(null) first
                                // and then getBaseImpl(401, msg).
                                if (code == 0) {
                                    myInvoiceMsgReImpl.loadMyInvoiceMsg(invoiceMsgBeanList);
                                } else {
                                    myInvoiceMsgReImpl.loadMyInvoiceMsg(null);
                                    myInvoiceMsgReImpl.getBaseImpl(code, msg);
                                }
                            }
                        } catch (IOException e) {
                            // A failed body read or parse reports a null list, the same signal as
                            // a network error.
                            e.printStackTrace();
                            myInvoiceMsgReImpl.loadMyInvoiceMsg(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            myInvoiceMsgReImpl.loadMyInvoiceMsg(null);
                        }
                    }
                });
    }
}
