/*
 * Loads another user's public page by uid with a plain OkHttp GET carrying token and authorization
 * headers, and delivers a reduced UserInfoMsgBean to a UserInfoImpl. The call is wrapped in an
 * RxJava Observable: subscription happens on the io scheduler, OkHttp's enqueue callback parses
 * the reply on its own thread, and observeOn hands the result to the main thread. Only uid, name,
 * nickname and head_pic from data.user_info go into the bean. Network failures, non-2xx statuses
 * and JSON errors each end in getUserInfoMsg(null), so the listener cannot tell them apart.
 */
package com.calrovel.yqapp.presenter.requestpresenters.personal;

import android.util.Log;

import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 根据 UID 获取用户公开信息
 */

public class UserMsgFromUIDRepter {

    /**
     * Gets one getUserInfoMsg call per request on the main thread, with a bean or with null.
     */
    private UserInfoImpl userInfoImpl;
    private static final String TAG = "UserMsgFromUIDRepter";

    /**
     * msg, code and data are written on OkHttp's callback thread; unlike the bean, none of them
     * reaches the listener.
     */
    private String msg;
    private int code;
    private String data;
    /**
     * Reset for each response; set only when that response's data is a JSON object.
     */
    private UserInfoMsgBean userInfoMsgBean;


    public UserMsgFromUIDRepter(UserInfoImpl userInfoImpl) {
        this.userInfoImpl = userInfoImpl;

    }

    /**
     * aut and token are final because the anonymous classes below capture them.
     */
    public void getUserMsgFromID(final String aut, final String token, String UID) {

        // 用户公开主页信息接口
        String url = "https://api.lodging.example//app/user/public/center?uid=" + UID;

        // Each call creates its own Observable and OkHttpClient; nothing happens until subscribe
        // at the end.
        Observable.create(new Observable.OnSubscribe<UserInfoMsgBean>() {
            @Override
            public void call(final Subscriber<? super UserInfoMsgBean> subscriber) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().
                        addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .addHeader("authorization", aut)
                        .url(url)
                        .get()
                        .build();
                Call call = client.newCall(request);
                // enqueue returns at once, and OkHttp invokes one of the two callbacks on its own
                // thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a 2xx response is parsed and emitted. Other statuses are closed
                        // and passed on as an error.
                        if (response.isSuccessful()) {
                            // string() reads the whole body and closes it, so this branch needs no
                            // separate close.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getInt accepts a number or numeric string for code; anything
                                // else throws and goes to the catch.
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");

                                userInfoMsgBean = null;
                                // When JsonTool.isJsonObject rejects data, onNext still runs,
                                // carrying null.
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);

                                    // 自己的
                                    String self = jsonObject1.getString("self");

                                    // 喜欢的数量
                                    int likes_number = jsonObject1.getInt("likes_number");

                                    // 关注数量
                                    int attention_number = jsonObject1.getInt("attention_number");

                                    // 粉丝数量
                                    int fans_number = jsonObject1.getInt("fans_number");

                                    String is_attention = jsonObject1.getString("is_attention");

                                    // 用户信息
                                    String user_info = jsonObject1.getString("user_info");
                                    // user_info must itself be a JSON object; getString returns
                                    // its text, which is parsed again here.
                                    JSONObject user_info_Json = new JSONObject(user_info);

                                    String email = user_info_Json.getString("email");
                                    String head_pic = user_info_Json.getString("head_pic");
                                    String uid = user_info_Json.getString("uid");
                                    String name = user_info_Json.getString("name");
                                    String nickname = user_info_Json.getString("nickname");
                                    String sex = user_info_Json.getString("sex");
                                    String sex_name = user_info_Json.getString("sex_name");
                                    String sign_tips = user_info_Json.getString("sign_tips");
                                    String authentication_state = user_info_Json.getString("authentication_state");
                                    String background_image = user_info_Json.getString("background_image");

                                    // 创建基本信息实体类对象
                                    userInfoMsgBean = new UserInfoMsgBean(uid, name, nickname, head_pic);
                                }

                            } catch (JSONException e) {
                                // A parse error is printed and passed on as an error.
                                e.printStackTrace();
                                subscriber.onError(e);
                                // return keeps onNext from running after onError, so the listener
                                // sees only the null from the error action.
                                return;
                            }
                            // 更新
                            subscriber.onNext(userInfoMsgBean);
                        } else {
                            response.close();
                            // response.code() still answers after close; e.g. a 500 reply becomes
                            // an IOException "HTTP 500" and the listener gets null.
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserInfoMsgBean>() {
                               @Override
                               public void call(UserInfoMsgBean info) {

                                   // info is null when data was not a JSON object, so the listener
                                   // must handle null on this path too.
                                   userInfoImpl.getUserInfoMsg(info);

                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Every error path delivers null; the throwable itself is
                                   // dropped here.
                                   userInfoImpl.getUserInfoMsg(null);
                               }
                           }
                );

    }
}
