/*
 * Requests a verification code for a phone number by calling updatePhoneCode through a Retrofit
 * client with "authorization" and "token" headers. The raw reply is logged. The parsed reply
 * reaches a BaseResultImpl on the main thread, and network, read and parse failures take a
 * separate error path with -1.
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

public class UpdatePhoneCodeRePter
{
    private static final String TAG = "UpdatePhoneCodeRePter";

    private BaseResultImpl baseResult;

    /**
     * Written on each parse and read only within the same onNext.
     */
    private String code;
    private String data;
    private String msg;

    public UpdatePhoneCodeRePter(BaseResultImpl baseResult)
    {
        this.baseResult = baseResult;
    }

    /**
     * phone is the only request parameter; aut and token become headers. The method returns at
     * once, and the outcome arrives through baseResult.
     */
    public void updatePhoneCodeRe(String aut, String token, String phone)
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
        Observable<ResponseBody> updatePhoneCode = dataServer.updatePhoneCode(phone);

        updatePhoneCode.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0()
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

            // Network failures are reported to the caller through error().
            @Override
            public void onError(Throwable e)
            {
                baseResult.error(-1, e.getMessage());
            }

            @Override
            public void onNext(ResponseBody responseBody)
            {
                try
                {
                    // string() reads the whole body once and closes it.
                    String str = responseBody.string();
                    // The full reply is logged at error level under TAG.
                    Log.e(TAG, "获取到的数据==" + str);

                    // Only null is skipped; an empty body reaches the JSON parser, and the
                    // exception is printed and reported through onError.
                    if (str != null)
                    {
                        JSONObject jsonObject = new JSONObject(str);
                        code = jsonObject.getString("code");
                        msg = jsonObject.getString("msg");

                        // Both branches call result with the server code, so the caller must check
                        // the code itself; error is called only from onError.
                        if (code.equals("0"))
                        {
                            // Example: {"code":"0","msg":"sent"} gives result(0, null, "sent").
                            baseResult.result(Integer.parseInt(code), null, msg);
                        }
                        else
                        {
                            // Example: {"code":"2","msg":"busy"} gives result(2, null, "busy").
                            baseResult.result(Integer.parseInt(code), null, msg);
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    // A read failure reaches the caller as error(-1, message), the same as a
                    // network failure.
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
