/*
 * Posts a new demand built from a CreateNeedBean with authorization and token headers and reports
 * to a BaseResultImpl. The request runs on the IO scheduler and the callbacks run on the main
 * thread. Server code 0 is reported as result(-2, null, msg), a non-zero code as result(code,
 * null, msg), and a transport failure as result(-1, null, message). The error method of the
 * callback is not used here.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.CreateNeedBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseResultImpl;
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

public class CreateNeedRePter {
    private static final String TAG = "CreateNeedRePter";
    /**
     * Receives every outcome of createNeed through result.
     */
    public BaseResultImpl baseResult;

    public CreateNeedRePter(BaseResultImpl baseResult) {
        this.baseResult = baseResult;
    }

    /**
     * Each getter of createNeedBean is passed as a separate positional argument to
     * getCreateNeedReData, so the order must match that method's parameters. The method returns
     * before the request completes.
     */
    public void createNeed(String authorization, CreateNeedBean createNeedBean, String token){
        List<HeaderBean> headerlist = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", authorization);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        headerlist.add(headerBean);
        headerlist.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerlist);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.getCreateNeedReData(createNeedBean.getTitle(), createNeedBean.getDescription(),
                createNeedBean.getLat(),createNeedBean.getLng(),createNeedBean.getProvince_id(),createNeedBean.getCity_id(),
                createNeedBean.getArea_id(),createNeedBean.getAddress(),createNeedBean.getCategory_id(),createNeedBean.getExpected_unit_price(),
                createNeedBean.getPrice_unit(),createNeedBean.getQty(),createNeedBean.getQty_unit(),createNeedBean.getStart_time(),
                createNeedBean.getEnd_time(),createNeedBean.getInvoice_req_id(),
                createNeedBean.getRange_id(),createNeedBean.getQualification_req(),createNeedBean.getTransaction_mode_id())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are logged and reported to baseResult as a failure.
                        Log.e(TAG, "onError: ===" + e.getMessage());
                        baseResult.result(-1,null,e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // These are locals, so nothing carries over from one response to the next.
                        String  code=null;
                        // Never assigned, so the success callback always receives a null bean.
                        ResultTwoBean resultTwoBean = null;
                        String msg = null;
                        if (responseBody!=null){
                            try {
                                String string = responseBody.string();
                                Log.e(TAG, "获取到的数据==" + string);
                                if (!TextUtils.isEmpty(string)){
                                    JSONObject dataJson = new JSONObject(string);
                                    // code, data and msg are all read before data is checked, so a
                                    // JSONException from that check leaves code and msg set and
                                    // the code still decides the outcome.
                                    code = dataJson.getString("code");
                                    String dataone = dataJson.getString("data");
                                    msg = dataJson.getString("msg");
                                    if (JsonTool.isJsonObject(dataone)&&dataone!=null&&!dataone.equals("")){
                                        // Parses data only to check that it is valid; the
                                        // resulting object is discarded.
                                        new JSONObject(dataone);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If the body was empty or failed before "code" was read, code is null
                            // and parseInt throws NumberFormatException. RxJava then routes that
                            // to onError, which gives result(-1, ...).
                            if (Integer.parseInt(code) == 0){
                                // -2 reports success to the callback and keeps it apart from the
                                // server's own codes and from the -1 used for failures.
                                baseResult.result(-2,resultTwoBean,msg);
                            }else {
                                // A non-zero code goes to result with the server's code and msg.
                                baseResult.result(Integer.parseInt(code),null,msg);
                            }
                        }
                    }
                });
    }
}
