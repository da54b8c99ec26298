/*
 * Sends a need id with a supplier_ids string through the Retrofit RequestDataServer interface and
 * reports the outcome to a BaseResultImpl. The two auth values travel as headers built from
 * HeaderBean pairs. The reply is handled on the main thread: a code of "0" ends in result, while a
 * server code, a transport failure or a parse failure ends in error.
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class NeedOfferShareRePter {
    private String code, msg, data;
    private BaseResultImpl baseResult;

    public NeedOfferShareRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * Returns at once, and supplier_ids is passed on exactly as the caller formats it.
     */
    public void needOfferShareMsg(final String aut, final String token, final String need_id, final String supplier_ids) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.needOfferShare(need_id, supplier_ids)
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
                        // Transport errors arrive here, and so do the IO and JSON failures passed
                        // in from onNext below; all of them are reported as code -1 with the
                        // exception's message.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = responseBody.string();
                            // An empty body calls neither result nor error, so the listener hears
                            // nothing for this request.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                // code and msg are stored in presenter fields, so they keep the
                                // last reply's values after the call.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // Success is reported with the fixed code -100 rather than the
                                    // server's 0, so callers see -100.
                                    baseResult.result(-100, null, msg);
                                } else {
                                    // Any other code is passed on as its integer; for example
                                    // "1001" becomes error(1001, msg).
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
