/*
 * Changes the user's sex by calling updataUserSex through a Retrofit client that carries
 * "authorization" and "token" headers. The reply reaches a BaseResultImpl on the main thread: code
 * "0" calls result, any other code calls error with that code and message, and read or parse
 * failures call error with a fixed message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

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
 * 修改性别
 */

public class UpdataUserSexRePter
{
    private BaseResultImpl baseResult;

    /**
     * Kept across calls on this instance, so onError may use a code from an earlier response.
     */
    private String code;
    private String data;
    private String msg;

    public UpdataUserSexRePter(BaseResultImpl baseResult)
    {
        this.baseResult = baseResult;
    }

    /**
     * id is the only request parameter; aut and token become headers. The method returns at once,
     * and the outcome arrives through baseResult.
     */
    public void updataUserSex(String aut, String token, String id)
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
        Observable<ResponseBody> updataUserSexData = dataServer.updataUserSex(id);

        updataUserSexData.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0()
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
                // code comes only from an earlier successful parse; if no response was parsed it
                // is null and -1 is reported.
                baseResult.error(code == null ? -1 : Integer.parseInt(code),"该资源不存在");
            }

            @Override
            public void onNext(ResponseBody responseBody)
            {
                try
                {
                    // string() consumes the body, so it can be read only once.
                    String str = responseBody.string();

                    // An empty body calls neither result nor error, so the caller gets no callback
                    // for that request.
                    if (!TextUtils.isEmpty(str))
                    {
                        JSONObject jsonObject = new JSONObject(str);
                        code = jsonObject.getString("code");
                        msg = jsonObject.getString("msg");

                        // Example: {"code":"0","msg":"ok"} gives result(0, null, "ok"), and
                        // {"code":"9","msg":"no"} gives error(9, "no").
                        if (code.equals("0"))
                        {
                            baseResult.result(Integer.parseInt(code), null, msg);
                        }
                        else
                        {
                            baseResult.error(Integer.parseInt(code), msg);
                        }
                    }

                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    onError(e);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    // Example: {"code":"4"} sets code to "4", then getString("msg") throws, so
                    // onError reports error(4) with the fixed message.
                    onError(e);
                }
            }
        });
    }
}
