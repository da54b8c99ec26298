/*
 * Fetches the signed-in user's profile summary through a Retrofit service built with authorization
 * and token headers, then parses the raw JSON body by hand and reports to a PersonalMsgImpl on the
 * Android main thread. The request runs on the io scheduler. onNext resets the shared fields code
 * and myResultBean, fills them from the response, and then either delivers the bean, reports code
 * 1102 through getBaseImpl, or delivers null. Transport errors also deliver null. Parsed values
 * are kept in instance fields, so overlapping calls on one instance write the same fields.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.MyResultBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.PersonalMsgImpl;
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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PersonalMsgRePter {
    /**
     * Receives every outcome: the parsed bean, null, or the 1102 report.
     */
    private PersonalMsgImpl personalMsgImpl;
    /**
     * Built only after every field of "data" parses. It stays null in all other cases, including a
     * code-0 response whose data is not an object.
     */
    private MyResultBean myResultBean;
    private UserInfoBean userInfoBean;
    /**
     * data, msg and code are overwritten by each response. Only code and myResultBean are reset
     * before parsing, so msg can still hold an earlier response's text when parsing stops before
     * it.
     */
    private String data;
    private String msg;
    private static final String TAG="PersonalMsgRePter";
    /**
     * -1 is the value used when no code could be read; any value other than 0 or 1102 leads to a
     * null delivery.
     */
    private int code;

    public PersonalMsgRePter( PersonalMsgImpl personalMsgImpl) {
        this.personalMsgImpl=personalMsgImpl;
    }

    /**
     * 获取数据
     */
    public void getPersonalMsgData(String aut, String token){
        // Both headers go to RetrofitUtils.getRetrofitClient, and the returned client is used only
        // for this one request.
        List<HeaderBean> headerBeans=new ArrayList<>();
        HeaderBean autHB=new HeaderBean("authorization",aut);
        HeaderBean tokenHB=new HeaderBean("token", token);
        headerBeans.add(autHB);
        headerBeans.add(tokenHB);
        Retrofit retrofit=RetrofitUtils.getRetrofitClient(headerBeans);
        RequestDataServer dataServer=retrofit.create(RequestDataServer.class);
        // The work runs on the io scheduler, and observeOn moves the callbacks to the main thread,
        // so PersonalMsgImpl is always called there.
        dataServer.getPersonalMsg()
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
                        Log.e(TAG, "onError: "+e.getMessage() );
                        // A transport failure never reaches getBaseImpl, even when the server
                        // would have sent 1102.
                        personalMsgImpl.getPsersonalMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // A null body produces no callback at all.
                        if (responseBody!=null) {
                            code=-1;
                            myResultBean=null;
                            try {
                            // string() reads the whole body in one call.
                            String data_re= responseBody.string();
                                Log.e(TAG, "onNext: "+data_re );
                                JSONObject jsonObject=new JSONObject(data_re);
                                // code and myResultBean are reset above, so a response that fails
                                // to parse leaves code at -1 and the check below delivers null.
                                code=jsonObject.getInt("code");
                                // "data" is read as text and parsed again below. A missing key
                                // throws after code is already set: a body such as {"code":0}
                                // delivers null through the code-0 branch.
                                data=jsonObject.getString("data");
                                msg=jsonObject.getString("msg");
                                // The user fields are parsed only when "data" is a non-empty JSON
                                // object; otherwise myResultBean stays null.
                                if (data!=null&&!data.equals("")&&JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1=new JSONObject(data);
                                    // user_info is a nested object inside data and is parsed again
                                    // from its text.
                                    String user_info=jsonObject1.getString("user_info");
                                    JSONObject jsonObject2=new JSONObject(user_info);
                                    String head_pic=jsonObject2.getString("head_pic");
                                    int uid=jsonObject2.getInt("uid");
                                    String name=jsonObject2.getString("name");
                                    String nickname=jsonObject2.getString("nickname");
                                    String sex=jsonObject2.getString("sex");
                                    String sex_name=jsonObject2.getString("sex_name");
                                    String sign_tips=jsonObject2.getString("sign_tips");
                                    String authentication_state=jsonObject2.getString("authentication_state");
                                    String background_image=jsonObject2.getString("background_image");
                                    // A sign_tips that is a JSON null (read back as the text
                                    // "null") becomes an empty string; the constructor's first
                                    // argument is fixed at -1.
                                    userInfoBean=new UserInfoBean(-1,uid,name,nickname,head_pic,authentication_state,sex,sex_name,background_image,"null".equals(sign_tips)?"":sign_tips);
                                    // The three counts sit beside user_info in data, not inside
                                    // it.
                                    int publish_number=jsonObject1.getInt("publish_number");
                                    int attention_number=jsonObject1.getInt("attention_number");
                                    int fans_number=jsonObject1.getInt("fans_number");


                                    // tags is always passed as an empty string.
                                    String tags="";
                                    // If sign_status is missing, the exception leaves userInfoBean
                                    // set but myResultBean null, so a code-0 response delivers
                                    // null.
                                    boolean sign_status=jsonObject1.getBoolean("sign_status");
                                    myResultBean=new MyResultBean(userInfoBean,publish_number,attention_number,fans_number,tags,sign_status);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // This check runs even after a JSONException or IOException; a
                            // failure before code was read leaves it at -1, which delivers null.
                            if (code==0) {
                                personalMsgImpl.getPsersonalMsg(myResultBean);
                            }else{
                                if (code==1102) {
                                    // The 1102 report comes first and is then followed by the same
                                    // null delivery as every other non-zero code.
                                    personalMsgImpl.getBaseImpl(code,msg);
                                }
                                personalMsgImpl.getPsersonalMsg(null);
                            }
                        }
                    }
                });
    }
}
