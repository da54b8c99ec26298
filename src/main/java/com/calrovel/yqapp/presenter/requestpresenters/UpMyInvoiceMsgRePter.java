/*
 * Saves a new invoice profile or updates an existing one, then reports the server's code, message
 * and invoice id to an InvoiceResultImpl. Both public methods get the same authorized service
 * through getDataServer and pass their request to upData. upData runs the request on the IO
 * scheduler and parses the reply on the main thread. Its id argument tells it where the reported
 * invoice id comes from: -1 means read it from the reply, and any other value is passed back as
 * given. Parse and transport failures are reported with code -1 and the exception message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.InvoiceResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 *
 * 说明：保存/修改发票信息，结果中带回发票信息ID
 */

public class UpMyInvoiceMsgRePter
{
    /**
     * Callback for both the save and the update results.
     */
    private InvoiceResultImpl invoiceResult;
    /**
     * The code, msg and data fields are overwritten by each reply.
     */
    private String code;
    private String msg;
    private String data;

    public UpMyInvoiceMsgRePter(InvoiceResultImpl invoiceResult)
    {
        this.invoiceResult = invoiceResult;
    }

    //保存发票信息，ID由服务器返回
    public void upMyInvoiceMsg(String aut, String token, String company, String code, String reg_address,
                               String reg_phone, String bank, String bank_accont)
    {
        RequestDataServer dataServer = getDataServer(aut, token);
        Observable<ResponseBody> upInvoiceMsgData = dataServer.upInvoiceMsgData(company, code, reg_address, reg_phone, bank, bank_accont);
        // -1 marks a new record, so upData reads the id the server assigned from the response.
        upData(upInvoiceMsgData, -1);
    }

    //修改发票信息
    public void upDataMyInvoiceMsg(String id, String aut, String token, String company, String code, String reg_address,
                                   String reg_phone, String bank, String bank_accont)
    {
        RequestDataServer dataServer = getDataServer(aut, token);
        Observable<ResponseBody> upDataInvoiceMsgData = dataServer.upDataInvoiceMsgData(id, company, code, reg_address, reg_phone, bank, bank_accont);
        // The existing id is reported back unchanged, so it must be a decimal integer string;
        // otherwise parseInt throws before upData subscribes and no request is made.
        upData(upDataInvoiceMsgData, Integer.parseInt(id));
    }

    private RequestDataServer getDataServer(String aut, String token)
    {
        List<HeaderBean> list = new ArrayList<>();
        // Save and update requests both send these two headers.
        HeaderBean aut1 = new HeaderBean("authorization", aut);
        HeaderBean token1 = new HeaderBean("token", token);
        list.add(aut1);
        list.add(token1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        return retrofit.create(RequestDataServer.class);
    }

    //id为-1时从返回的data中取ID
    private void upData(Observable<ResponseBody> observable, final int id)
    {
        observable.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0()
        {
            @Override
            public void call()
            {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                Log.e("upMyInvoiceMsg", "onError: " + e.getMessage());
                invoiceResult.getInvoiceResult(-1, e.getMessage(), id);
            }

            @Override
            public void onNext(ResponseBody responseBody)
            {
                try
                {
                    String result = responseBody.string();
                    Log.e("upMyInvoiceMsg", "获取到的数据==" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");
                    data = jsonObject.getString("data");

                    // On save, a reply whose data is {"id":42} reports 42, and data that is not an
                    // object reports 0. On update, the id passed in is reported as is.
                    int invoiceId = id;
                    if (invoiceId == -1)
                    {
                        invoiceId = 0;
                        if (JsonTool.isJsonObject(data))
                        {
                            JSONObject jsonObject1 = new JSONObject(data);
                            // getInt also accepts a numeric string such as "42" in data.
                            invoiceId = jsonObject1.getInt("id");
                        }
                    }
                    // The listener gets the server's own code and msg even when that code is
                    // non-zero; only this method interprets them.
                    invoiceResult.getInvoiceResult(Integer.parseInt(code), msg, invoiceId);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Parse failures take the same path as transport errors, so the listener sees
                    // code -1 with the exception message.
                    onError(e);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }
}
