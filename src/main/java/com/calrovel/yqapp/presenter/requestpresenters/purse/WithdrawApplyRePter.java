/*
 * Submits a withdrawal request, against either the cash balance or the deposit, and turns the
 * server's JSON reply into a callback on the BaseResultImpl given to the constructor. Each method
 * puts the authorization and token values into two HeaderBean entries and gets a Retrofit client
 * from RetrofitUtils with them. It then sends the six form values through PurseRequestDataServer.
 * The request runs on the io scheduler and the reply is handled on the Android main thread. There,
 * code "0" goes to result, and any other code, or a read or parse failure, goes to error. The two
 * methods differ only in the endpoint called and in how their try blocks are nested.
 */
package com.calrovel.yqapp.presenter.requestpresenters.purse;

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

public class WithdrawApplyRePter {
    /**
     * Gets the outcome of both methods: result for code "0", error for a non-zero code or a
     * failure.
     */
    private BaseResultImpl baseResult;
    /**
     * code and msg are overwritten by each reply and read only inside the same onNext, so no value
     * is carried from one request to the next.
     */
    private  String code;
    private String msg;

    public WithdrawApplyRePter(BaseResultImpl baseResult) {
        this.baseResult=baseResult;
    }
    public void withdrawCashApply(String aut, String token, String money, String name,String bank_id,String branch_name,String bank_account,String codeStr){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer ps = retrofit.create(PurseRequestDataServer.class);
        // The arguments go to withdrawCash in this order, so any change to that interface method's
        // parameters must be matched here.
        ps.withdrawCash(money,name,bank_id,branch_name,bank_account,codeStr)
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
                        // Transport failures and the read or parse failures forwarded from onNext
                        // all report code -1 with the exception's message, which may be null.
                        baseResult.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // If the body cannot be read or parsed, a stack trace is printed and the
                        // failure goes to onError.
                        try {
                            String str = responseBody.string();
                            Log.e("WithdrawApplyRePter", "onNext: "+str );
                            try {
                                JSONObject jb = new JSONObject(str);
                                // Both keys are required: getString throws JSONException if either
                                // is missing, and the reply then ends as error(-1, ...). A numeric
                                // code 0 in the JSON is returned here as the string "0".
                                code=jb.getString("code");
                                msg=jb.getString("msg");
                                // Example: {"code":"0","msg":"ok"} calls result(0, null, "ok"),
                                // while {"code":"1002","msg":"..."} calls error(1002, msg).
                                if (code.equals("0")) {
                                    baseResult.result(0,null,msg);
                                }else {
                                    // Any non-zero code must be a decimal integer string for
                                    // Integer.parseInt.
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
    public void withdrawDepositApply(String aut, String token, String money, String name,String bank_id,String branch_name,String bank_account,String codeStr){
        List<HeaderBean> list = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        list.add(headerBean);
        list.add(headerBean1);

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        PurseRequestDataServer ps = retrofit.create(PurseRequestDataServer.class);
        // Same as withdrawCashApply but calls withdrawDeposit. A single try with two catches
        // replaces the nested one with the same effect: IOException and JSONException both end in
        // onError.
        ps.withdrawDeposit(money,name,bank_id,branch_name,bank_account,codeStr)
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
                            String str = responseBody.string();
                            Log.e("WithdrawApplyRePter", "onNext: "+str );
                                JSONObject jb = new JSONObject(str);
                                code=jb.getString("code");
                                msg=jb.getString("msg");
                                if (code.equals("0")) {
                                    baseResult.result(0,null,msg);
                                }else {
                                    baseResult.error(Integer.parseInt(code),msg);
                                }
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }

                    }
                });

    }
}
