/*
 * Sends a phone number to one of two withdrawal-code endpoints and reports the outcome to the
 * BaseResultImpl given to the constructor. Each method builds authorization and token headers and
 * gets a Retrofit client from RetrofitUtils. It calls withdrawCashCode or withdrawDepositCode on
 * the io scheduler and handles the reply on the Android main thread. The reply's code decides
 * between result and error. When data is a JSON object, its nested sms_ret is parsed too, and a
 * malformed sms_ret turns the whole reply into an error. Transport, read and parse failures all
 * reach error with code -1.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.PurseRequestDataServer;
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

public class WithdrawCashCodeRePter {
    /**
     * Gets one callback per parsed reply: result when code is "0", error otherwise.
     */
    public BaseResultImpl baseResult;
    private String code;
    private String msg;
    /**
     * Holds the raw "data" value as a string. It is parsed again only when JsonTool.isJsonObject
     * accepts it.
     */
    private String data;

    public WithdrawCashCodeRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }
    public void getWithdrawCashCode(String aut, String token, String phone) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer ps = retrofit.create(PurseRequestDataServer.class);
        ps.withdrawCashCode(phone)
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
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body in one go. An IOException from it
                            // skips the JSON handling and goes to the outer catch.
                            String sr=responseBody.string();
                            Log.e("WithdrawCashCodeRePter", "onNext: "+sr );
                            try {
                                JSONObject jb=new JSONObject(sr);
                                code=jb.getString("code");
                                msg=jb.getString("msg");
                                // getString throws JSONException when "data" is missing, and the
                                // catch below then reports it through onError. A JSON null value
                                // comes back as the string "null".
                                data=jb.getString("data");
                                // sms_ret must itself be a JSON object string holding Message,
                                // RequestId, BizId and Code. If any of these keys is missing,
                                // getString throws and the catch below reports -1 through onError,
                                // even when code is "0".
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jb2=new JSONObject(data);
                                    String sms_ret=jb2.getString("sms_ret");

                                    JSONObject jb3=new JSONObject(sms_ret);

                                    String message=jb3.getString("Message");
                                    String requestId=jb3.getString("RequestId");
                                    String bizId=jb3.getString("BizId");
                                    String smCode=jb3.getString("Code");
                                }
                                if (code.equals("0")){
                                    // code is "0" in this branch, so this always passes 0 along
                                    // with the server's msg.
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                }else {
                                    // A non-zero code such as "2001" becomes error(2001, msg). The
                                    // code must be a decimal integer string.
                                    baseResult.error(Integer.parseInt(code),msg);
                                }
                            } catch (JSONException e) {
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
    /**
     * Same as getWithdrawCashCode for the deposit withdrawal: "data" is read only when it is a JSON
     * object, so a failure answer without one still reports the server's code and msg.
     */
    public void getWithdrawDepositCode(String aut, String token, String phone) {
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer ps = retrofit.create(PurseRequestDataServer.class);
        // Only the endpoint differs from getWithdrawCashCode. The reply handling below is the
        // same, including the sms_ret parse that can turn a code-0 reply into an error.
        ps.withdrawDepositCode(phone)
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
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String sr=responseBody.string();
                            Log.e("WithdrawCashCodeRePter", "onNext: "+sr );
                            try {
                                JSONObject jb=new JSONObject(sr);
                                code=jb.getString("code");
                                msg=jb.getString("msg");
                                data=jb.getString("data");
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jb2=new JSONObject(data);

                                    String sms_ret=jb2.getString("sms_ret");

                                    JSONObject jb3=new JSONObject(sms_ret);

                                    String message=jb3.getString("Message");
                                    String requestId=jb3.getString("RequestId");
                                    String bizId=jb3.getString("BizId");
                                    String smCode=jb3.getString("Code");
                                }
                                if (code.equals("0")){
                                    baseResult.result(Integer.parseInt(code),null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }
                            } catch (JSONException e) {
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
