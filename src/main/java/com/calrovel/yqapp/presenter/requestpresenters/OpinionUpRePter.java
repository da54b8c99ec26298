/*
 * Sends the opinionUpRe request from RequestDataServer for one id, with authorization and token
 * header beans, and reports the reply to a BaseResultImpl on the main thread. The reply's code
 * decides between result for "0" and error for anything else. Read and JSON failures fall back to
 * onError, which reports the code kept from the last parsed reply.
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

public class OpinionUpRePter
{
    public BaseResultImpl baseResult;

    public OpinionUpRePter(BaseResultImpl baseResult)
    {
        this.baseResult = baseResult;
    }

    /**
     * code outlives a single request; onError reads it, so an error after an earlier reply reports
     * that earlier code.
     */
    private String code, msg, data;//保存接口返回的数据

    public void opinionUpRequest(String aut, String token, final String id)
    {
        List<HeaderBean> headList = new ArrayList<>();
        HeaderBean authorization = new HeaderBean("authorization", aut);
        HeaderBean tokenBean = new HeaderBean("token", token);

        headList.add(authorization);
        headList.add(tokenBean);


        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headList);
        RequestDataServer request = retrofit.create(RequestDataServer.class);

        Observable<ResponseBody> observable = request.opinionUpRe(id);
        // observeOn(mainThread) means the BaseResultImpl calls below run on the main thread.
        observable.subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>()
                {

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {

                        // Uses the code kept from an earlier response; with none yet, -1.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code), "该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        try
                        {
                            String resStr = responseBody.string();
                            // An empty body ends without any callback to baseResult.
                            if (!TextUtils.isEmpty(resStr))
                            {
                                JSONObject jsonObject = new JSONObject(resStr);
                                // Read before msg, so a missing msg throws after code has already
                                // changed. For example, {"code":"2"} ends in error(2, the fixed
                                // message).
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0"))
                                {
                                    // result receives the parsed 0, no data object and the
                                    // server's msg.
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                }
                                else
                                {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }

                            }

                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            // Sends read and parse failures through the same onError handling as
                            // stream errors.
                            onError(e);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
