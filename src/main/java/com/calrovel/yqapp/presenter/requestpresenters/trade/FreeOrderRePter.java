/*
 * Sends a free-order request for one order id through a Retrofit service and reports the outcome
 * to a BaseResultImpl. The authorization and token headers are handed to RetrofitUtils to build
 * the client. The call is subscribed on the io scheduler and observed on the main thread. The
 * response body is parsed as a code, msg and data envelope, which maps to result on code 0 and to
 * error otherwise.
 */
package com.calrovel.yqapp.presenter.requestpresenters.trade;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.PurseRequestDataServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class FreeOrderRePter {
    private static final String TAG = "FreeOrderRePter";
    private BaseResultImpl baseResult;
    private int code;
    private String data;
    private String msg;

    public FreeOrderRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    public void freeOrderRequest(String aut, String token, String order_id) {
        // Header name and value pairs that are passed to RetrofitUtils for the client used by this
        // request.
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit =  RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer dataServer = retrofit.create(PurseRequestDataServer.class);
        dataServer.freeOrder(order_id)
                .subscribeOn(Schedulers.io())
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
                        // Transport and parse failures are reported with code -1 and the
                        // exception's message.
                        Log.e(TAG, "onError: "+e.getMessage() );
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads and consumes the body. It can throw IOException,
                            // which is handled below.
                            String str = responseBody.string();
                            Log.e(TAG, "onNext: "+str );
                            JSONObject jsonObject = new JSONObject(str);
                            // Unlike the OkHttp presenters, code is read as an int here, so a
                            // non-numeric code throws JSONException, which goes to onError.
                            code = jsonObject.getInt("code");
                            data = jsonObject.getString("data");
                            msg = jsonObject.getString("msg");
                            // On success the view gets code 0, null data and a fixed success
                            // message instead of the server's msg. Any other code passes the
                            // server's own code and msg to error.
                            if (code==0) {
                                baseResult.result(code,null,"共享成功");
                            }else {
                                baseResult.error(code,msg);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Both catch blocks call this Observer's own onError, so read and
                            // parse failures reach the view as error(-1, message).
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
