/*
 * Sends upvote and cancel-upvote requests for the share given by id and reports the outcome to a
 * BaseResultImpl. Each method builds a Retrofit client with authorization and token headers, calls
 * the matching RequestDataServer method, and reads only code and msg from the reply on the main
 * thread. Success calls result with tag 2 for a cancel or tag 3 for a new upvote. A non-zero code
 * calls error with that code and the server's msg, and failures call error with a fixed message.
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

public class ShareUpvoteRePter {

    /**
     * Shared by both methods. onError reads it, so after a failure it reports the code of the
     * latest parsed reply from either call, or -1 before any reply has been parsed.
     */
    private String code;
    private String msg;
    private String data;
    private BaseResultImpl baseResult;

    public ShareUpvoteRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    //取消点赞
    public void cancelShareUpvote(String aut, String token,String id){
        // aut and token travel as authorization and token HeaderBean entries for this one request.
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization",aut);
        HeaderBean headerBean1 = new HeaderBean("token",token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        // Calls cancelShareUpvote(id). The network work runs on the io scheduler and the observer
        // runs on the main thread.
        dataServer.cancelShareUpvote(id)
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
                        // Example: with no reply parsed yet, code is null and this reports
                        // error(-1, fixed message). The fixed message replaces the server's msg.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code),"该资源不存在");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            if (!TextUtils.isEmpty(string)){
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // Code "0" calls result with tag 2 and no data. Any other code is
                                // parsed to an int and passed to error with the server's msg, so
                                // "7" becomes error(7, msg).
                                if (code.equals("0")){//取消点赞成功
                                    baseResult.result(2,null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }
                            }

                        } catch (IOException e) {
                            // Read and parse failures are logged and reported through onError.
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }


    //点赞
    public void creShareUpvote(String aut, String token,String id){
        // Mirrors cancelShareUpvote but calls creShareUpvote and tags success with 3.
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization",aut);
        HeaderBean headerBean1 = new HeaderBean("token",token);
        list.add(headerBean);
        list.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.creShareUpvote(id)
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
                        // Same fallback as the cancel path but with its own fixed message. -1
                        // appears only while code is still null.
                        baseResult.error(code == null ? -1 : Integer.parseInt(code),"点赞的共享有误");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            if (!TextUtils.isEmpty(string)){
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                if (code.equals("0")){//点赞成功
                                    // The tag 3 here differs from the 2 used in cancelShareUpvote,
                                    // so a BaseResultImpl shared by both calls can tell which one
                                    // succeeded.
                                    baseResult.result(3,null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }
                            }

                        } catch (IOException e) {
                            // As in the cancel path, read and parse failures go to this observer's
                            // own onError, which reports through baseResult.error.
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
