/*
 * Uploads a new share listing from a CreateShareBean with authorization and token headers and
 * reports to a BaseResultImpl on the main thread after the request runs on the IO scheduler.
 * Server code 0 becomes result(-2, null, msg) and code 1102 becomes result(1102, null, msg). Any
 * other code, a transport failure or a reply without a readable code goes to error. Parse state is
 * held in locals, so each response is handled on its own.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.CreateShareBean;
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

public class CreateShareRepter {
    private static final String TAG = "CreateShareRepter";

    /**
     * Receives result for success and for code 1102, and error for everything else.
     */
    private BaseResultImpl baseResultImpl;

    public CreateShareRepter(BaseResultImpl baseResultImpl) {
        this.baseResultImpl = baseResultImpl;
    }

    /**
     * Each bean getter, including the image JSON and media fields, is passed by position to
     * getCreateShareReData, so the order must match that method's parameters. The method returns
     * before the upload completes.
     */
    public void upCreateShareData(String aut,CreateShareBean createShareBean,String token){
        List<HeaderBean> headerlist = new ArrayList<>();
        HeaderBean headerBean = new HeaderBean("authorization", aut);
        HeaderBean headerBean1 = new HeaderBean("token", token);
        headerlist.add(headerBean);
        headerlist.add(headerBean1);
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerlist);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        dataServer.getCreateShareReData(createShareBean.getProduct_main_img_json(), createShareBean.getOther_images(),createShareBean.getTitle(),
                createShareBean.getDescription(),createShareBean.getLat(),createShareBean.getLng(),createShareBean.getProvince_id(),
                createShareBean.getCity_id(),createShareBean.getArea_id(),createShareBean.getAddress(),createShareBean.getCategory_id(),
                createShareBean.getShare_unit_price(),createShareBean.getPrice_unit(),createShareBean.getOriginal_price(),
                createShareBean.getDeposit(),createShareBean.getQty(),createShareBean.getQty_unit(),createShareBean.getMinimum_starting_time(),
                createShareBean.getMinimum_starting_time_unit(),createShareBean.getStart_time(),createShareBean.getEnd_time(),createShareBean.getRange_id(),
                createShareBean.getQualification_img_json(),createShareBean.getTransaction_mode_id(),createShareBean.getOss_media())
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
                        // Transport failures are logged and reported to baseResultImpl.
                        Log.e(TAG, "onError: ===" + e.getMessage());
                        baseResultImpl.error(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Never assigned, so success always reports a null bean.
                        ResultTwoBean resultTwoBean = null;
                        String code = null,msg=null;
                        if (responseBody!=null){
                            try {
                                String string = responseBody.string();
                                Log.e(TAG, "获取到的数据==" + string);
                                if (!TextUtils.isEmpty(string)){
                                    JSONObject dataJson = new JSONObject(string);
                                    // code and msg are set before data is validated, so a bad data
                                    // value does not stop the code from deciding the outcome.
                                    code = dataJson.getString("code");
                                    String dataone = dataJson.getString("data");
                                    msg = dataJson.getString("msg");
                                    if (JsonTool.isJsonObject(dataone)&&dataone!=null&&!dataone.equals("")){
                                        // Parses data only to check it; the resulting object is
                                        // discarded.
                                        new JSONObject(dataone);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // code is null when the body was empty, or when reading or parsing
                            // failed before it. msg is read after code, so here it is null as well
                            // and the call becomes error(-1, null).
                            if (code == null) {
                                baseResultImpl.error(-1, msg);
                                return;
                            }
                            // A non-numeric code such as "abc" makes parseInt throw, and RxJava
                            // routes that to onError, which gives error(-1, message).
                            if (Integer.parseInt(code) == 0){
                                baseResultImpl.result(-2,resultTwoBean,msg);
                            }else {

                                // Compared as text before parsing. "1102" gives result(1102, null,
                                // msg), while "500" gives error(500, msg).
                                if (code.equals("1102")){
                                    baseResultImpl.result(Integer.parseInt(code),null,msg);
                                }else {
                                    baseResultImpl.error(Integer.parseInt(code),msg);
                                }
                            }
                        }
                    }
                });
    }
}
