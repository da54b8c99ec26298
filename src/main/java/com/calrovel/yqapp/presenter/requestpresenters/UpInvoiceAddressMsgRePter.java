/*
 * Updates the invoice mailing address by calling upInvoicePlaceData through a Retrofit client that
 * carries "authorization" and "token" headers. The reply is parsed as JSON on the main thread:
 * code "0" calls result, another code calls error with that code, and network, read or parse
 * failures call error with -1.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;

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
 * 说明：修改发票邮寄信息
 */

public class UpInvoiceAddressMsgRePter
{
    private BaseResultImpl baseResult;
    /**
     * Written on each parse and read only within the same onNext.
     */
    private String code;
    private String msg;

    public UpInvoiceAddressMsgRePter(BaseResultImpl baseResult)
    {
        this.baseResult = baseResult;
    }

    /**
     * Returns at once; the outcome arrives through baseResult. The seven values after token are
     * passed to upInvoicePlaceData in the same order.
     */
    public void upInvoiceAddressMsg(final String aut, final String token, final String id, final String name, final String phone,
                                    final String pID, final String cID, final String qID, final String detailsAddress)
    {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean aut1 = new HeaderBean("authorization", aut);
        HeaderBean token1 = new HeaderBean("token", token);
        list.add(aut1);
        list.add(token1);

        // A client is obtained for this call from RetrofitUtils with the two header pairs built
        // above.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> upInvoicePlaceData = dataServer.upInvoicePlaceData(id, name, phone, pID, cID, qID, detailsAddress);

        upInvoicePlaceData.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0()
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
                // -1 stands for failures that have no server code, and e.getMessage() may be null.
                baseResult.error(-1, e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody)
            {
                try
                {
                    // string() reads the whole body once and closes it.
                    String result = responseBody.string();
                    Log.e("upMyInvoiceMsg", "获取到的数据==" + result);
                    JSONObject jsonObject = new JSONObject(result);
                    code = jsonObject.getString("code");
                    msg = jsonObject.getString("msg");

                    // Example: {"code":"0","msg":"ok"} gives result(0, null, "ok"), and
                    // {"code":"12","msg":"no"} gives error(12, "no").
                    if (code.equals("0"))
                    {
                        baseResult.result(Integer.parseInt(code), null, msg);
                    }
                    else
                    {
                        baseResult.error(Integer.parseInt(code), msg);
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // Read failures take the same onError path as network failures, so the caller
                    // sees error(-1, message).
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
