/*
 * Fetches a user's basic profile by uid with a plain OkHttp GET and hands the result to a
 * UserBaseInfoMsgImpl. The request runs inside an RxJava Observable: subscribeOn puts the
 * subscription on the io scheduler, OkHttp's enqueue callback parses the reply on its own thread,
 * and observeOn moves delivery to the main thread. The reply's code and msg are stored in fields
 * that the success action reads later, so they travel beside the emitted UserInfoBean rather than
 * inside it. Errors reach the listener as a null bean with code -1 and the throwable's message.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.UserBaseInfoMsgImpl;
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
 * 获取用户基本信息
 */

public class UserBaseMsgRePter {
    /**
     * Receives every outcome, success or failure, on the main thread.
     */
    private UserBaseInfoMsgImpl userBaseInfoMsgImpl;
    private static final String TAG = "UserBaseMsgRePter";

    /**
     * msg, code, data and userInfoBean are written on OkHttp's callback thread and read in the
     * main-thread action; they belong to the instance, not to one call, so they hold whatever the
     * last parsed response left.
     */
    private String msg;
    private int code;
    private String data;
    private UserInfoBean userInfoBean;

    // 构造器
    public UserBaseMsgRePter(UserBaseInfoMsgImpl userBaseInfoMsgImpl) {
        this.userBaseInfoMsgImpl = userBaseInfoMsgImpl;
    }


    // 获取用户基本信息
    public void getUserBaseMsg(String uid) {
        // 用户基本信息接口
        String userBaseMsg = "https://api.lodging.example//app/user/basicinfo?uid=" + uid;

        // Nothing runs until subscribe below; each call of getUserBaseMsg builds and subscribes a
        // new Observable and a new OkHttpClient.
        Observable.create(new Observable.OnSubscribe<UserInfoBean>() {
            @Override
            public void call(final Subscriber<? super UserInfoBean> subscriber) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().
                        addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .url(userBaseMsg)
                        .get()
                        .build();
                Call call = client.newCall(request);
                // enqueue returns at once, and OkHttp invokes one of the two callbacks on its own
                // thread; the subscriber is signalled from there.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures such as no connection or a timeout become an error, so
                        // the listener sees (null, -1, e.getMessage()).
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a 2xx response is parsed and emitted. Any other status is closed
                        // and passed on as an error.
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it, so this
                            // branch needs no separate close.
                            String result = response.body().string();
                            Log.e(TAG, "onResponse: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getInt throws JSONException unless code is a number or numeric
                                // string; a throw here or on the next two lines happens before
                                // userInfoBean is reset below, so onNext then sends whatever bean
                                // the field already held.
                                code = jsonObject.getInt("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");

                                // The bean is rebuilt only when data holds a JSON object.
                                // Otherwise userInfoBean stays null.
                                userInfoBean = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // data must hold a basicinfo object with uid, head_pic and
                                    // nickname; a missing key throws and skips building the bean.
                                    String basicinfo = jsonObject1.getString("basicinfo");
                                    JSONObject basicinfoJSONObject = new JSONObject(basicinfo);
                                    // 解析数据
                                    int uid = basicinfoJSONObject.getInt("uid");
                                    String head_pic = basicinfoJSONObject.getString("head_pic");
                                    String nickname = basicinfoJSONObject.getString("nickname");

                                    // 创建基本信息实体类对象
                                    userInfoBean = new UserInfoBean(uid, nickname, head_pic);
                                }

                            } catch (JSONException e) {
                                // A parse error is only printed. onNext below still runs with the
                                // userInfoBean of this response, null unless fully parsed.
                                e.printStackTrace();
                            }

                            // 更新
                            subscriber.onNext(userInfoBean);
                        } else {
                            response.close();
                            // response.code() still answers after close because the status line
                            // was already read; e.g. a 404 reaches the listener as (null, -1,
                            // "HTTP 404").
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<UserInfoBean>() {
                               @Override
                               public void call(UserInfoBean info) {
                                   // code and msg are read from the fields at delivery time, not
                                   // captured together with the bean.
                                   userBaseInfoMsgImpl.getUserBaseInfoMsg(info, code, msg);

                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Network and HTTP-status errors alike are reported with code
                                   // -1 and the throwable's message.
                                   userBaseInfoMsgImpl.getUserBaseInfoMsg(null, -1, throwable.getMessage());
                               }
                           }
                );

    }
}
