/*
 * Loads the signed-in user's full profile through a Retrofit service, sending the token as a
 * header, and reports the outcome to a UserInfoImpl. The request subscribes on the io scheduler
 * and results arrive on the main thread; onNext reads the body, parses code, msg and data, and
 * builds a UserInfoMsgBean when data is a JSON object. A code of "0" delivers that bean, while any
 * other code delivers null and then passes the numeric code and msg to getBaseImpl. Read and parse
 * failures are routed through the observer's own onError, which delivers null.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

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

public class UserInfoMsgRePter {
    /**
     * Target of the callbacks; each response leads to a getUserInfoMsg call with a bean or with
     * null.
     */
    private UserInfoImpl userInfoImpl;
    private static final String TAG = "UserInfoMsgRePter";
    /**
     * data, msg and code are written only in onNext and keep the last parsed response between
     * calls.
     */
    private String data;
    private String msg;
    private String code;
    /**
     * Reset for each response; set only when that response's data is a JSON object.
     */
    private UserInfoMsgBean userInfoMsgBean = null;


    // 构造函数
    public UserInfoMsgRePter(UserInfoImpl userInfoImpl) {
        this.userInfoImpl = userInfoImpl;
    }

    public void getUserInfoMsg(String token) {
        // 添加头标签
        List<HeaderBean> headers = new ArrayList<>();

        HeaderBean headerToken = new HeaderBean("token", token);
        headers.add(headerToken);

        //  使用它创建一个 Retrofit 类
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headers);
        RequestDataServer server = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> repos = server.getUserInfo("");
        //  为响应式对象设置上下游
        repos.subscribeOn(Schedulers.io())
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
                        // Network errors and the failures forwarded from onNext all end here,
                        // giving the listener null with no code or message.
                        userInfoImpl.getUserInfoMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads and closes the body; an IOException here is caught at
                            // the bottom and sent to onError.
                            String result = responseBody.string();

                            // 响应中含有令牌，只记录长度
                            Log.e(TAG, "onNext: " + " 获取到的数据=== " + result.length());
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // code is kept as a string and compared with "0" below; getString
                                // also accepts a numeric code, e.g. 0 becomes "0".
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // A throw on the three lines above happens before this reset but
                                // also goes straight to onError, so an older bean is never
                                // delivered.
                                userInfoMsgBean = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject json_data = new JSONObject(data);
                                    // getString throws JSONException when a key is missing. One
                                    // absent field therefore skips building the bean and goes to
                                    // onError, which gives the listener null.
                                    String email = json_data.getString("email");
                                    String phone = json_data.getString("phone");
                                    String token = json_data.getString("token");
                                    String id = json_data.getString("id");
                                    String uid = json_data.getString("uid");
                                    String name = json_data.getString("name");
                                    String nickname = json_data.getString("nickname");
                                    String head_pic = json_data.getString("head_pic");
                                    String certified_status = json_data.getString("certified_status");
                                    String province = json_data.getString("province");
                                    String city = json_data.getString("city");
                                    String area = json_data.getString("area");
                                    String address = json_data.getString("address");
                                    String privacy_setting = json_data.getString("privacy_setting");
                                    String parent_user_id = json_data.getString("parent_user_id");
                                    String qq = json_data.getString("qq");
                                    String wechat = json_data.getString("wechat");
                                    String enterprise_id = json_data.getString("enterprise_id");
                                    String integral = json_data.getString("integral");
                                    String exp = json_data.getString("exp");
                                    String sign_tips = json_data.getString("sign_tips");
                                    String assets = json_data.getString("assets");
                                    String created_at = json_data.getString("created_at");
                                    String sex = json_data.getString("sex");
                                    String sex_name = json_data.getString("sex_name");
                                    // ronyun_token is the one optional key: when absent it stays
                                    // an empty string instead of failing the parse.
                                    String ronyun_token = "";
                                    if (json_data.has("ronyun_token")){
                                        ronyun_token = json_data.getString("ronyun_token");
                                    }


                                    // 存入数据
                                    userInfoMsgBean = new UserInfoMsgBean("null".equals(email) ? "" : email,
                                            phone, token, id, uid, name, nickname, head_pic, certified_status,
                                            province, city, area, address, privacy_setting, parent_user_id,
                                            qq, wechat, enterprise_id, integral, exp,
                                            sign_tips, assets, created_at, sex, sex_name,ronyun_token);
                                }

                                // A success code with a data value that is not an object still
                                // calls the listener, but with null.
                                if (code.equals("0")) {
                                    userInfoImpl.getUserInfoMsg(userInfoMsgBean);
                                } else {
                                    userInfoImpl.getUserInfoMsg(null);
                                    // Integer.parseInt expects a numeric code; e.g. a reply with
                                    // code "401" gives getUserInfoMsg(null) followed by
                                    // getBaseImpl(401, msg).
                                    userInfoImpl.getBaseImpl(Integer.parseInt(code), msg);
                                }
                            } catch (JSONException e) {
                                // On a parse failure the error is printed and passed on to
                                // onError.
                                e.printStackTrace();
                                onError(e);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
