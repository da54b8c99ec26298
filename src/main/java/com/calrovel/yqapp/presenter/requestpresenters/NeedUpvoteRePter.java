/*
 * Sends the cancelNeedUpvote and creNeedUpvote requests for a need id through RequestDataServer
 * and reports the outcome to a BaseResultImpl. Both public methods follow the same steps: build
 * the authorization and token headers, get a Retrofit client, run the call on the io scheduler,
 * and parse the reply on the main thread. code and msg live in fields shared by both methods, so a
 * later call can see the code left by an earlier one.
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

public class NeedUpvoteRePter {
    private String code, msg, data;
    private BaseResultImpl baseResult;

    public NeedUpvoteRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * Sends cancelNeedUpvote for the given id, and the outcome arrives later through baseResult.
     */
    public void cancelNeedUpvote(final String aut, final String token, String id) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.cancelNeedUpvote(id)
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
                        // code here is the presenter field. It is null until some reply has been
                        // parsed, which gives -1; after that it holds the last parsed code, which
                        // may come from an earlier request. The message is fixed and ignores the
                        // exception.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code), "点赞的需求有误");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = responseBody.string();
                            // An empty body triggers no callback at all.
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // Here code is "0", so result receives 0.
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
                                    baseResult.error(Integer.parseInt(code), msg);
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Calling onError directly sends parse failures down the error path.
                            // If a code was already read from this reply, that code is reported;
                            // for example, a JSONException on a missing msg after code "2003"
                            // gives error(2003, fixed message).
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }

    /**
     * Same flow as cancelNeedUpvote, but this calls creNeedUpvote and uses its own fixed error
     * message.
     */
    public void creNeedUpvote(final String aut, final String token, String id) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.creNeedUpvote(id)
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
                        // As in cancelNeedUpvote, the reported code is the last one parsed on this
                        // presenter, or -1 if none has been parsed.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code), "该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String str = responseBody.string();
                            if (!TextUtils.isEmpty(str)) {
                                JSONObject jsonObject = new JSONObject(str);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")) {
                                    // On success the server's "0" is passed to result as 0.
                                    baseResult.result(Integer.parseInt(code), null, msg);
                                } else {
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
