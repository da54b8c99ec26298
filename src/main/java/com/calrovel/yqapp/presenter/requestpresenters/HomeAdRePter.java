/*
 * Fetches the home-page banner list through the Retrofit service and hands it to the AdImpl given
 * at construction. getHomeAdMsg runs the request on the RxJava IO scheduler, and the raw body
 * reaches onNext on the Android main thread, where org.json turns it into AdBean objects. Parsed
 * values are kept in instance fields (code, msg, data, urlMsg, urlweb, mList), so each call
 * overwrites what the one before it left. The listener is called only when the response code
 * parses to 0; a transport failure reaches onError, which makes no callback.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.AdBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.AdImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 首页广告的url请求
 */

public class HomeAdRePter {
    private static final String TAG = "HomeAdRePter";
    private String code = "";
    private String msg;
    private String data;
    private String urlweb;
    private BaseResultImpl mBaseResultImpl;
    /**
     * Replaced with a new list only when data is a JSON object; otherwise it keeps its previous
     * value, which is null until banners have been parsed once.
     */
    private List<AdBean> mList = null;
    private AdImpl ad;
    private String urlMsg;

    public HomeAdRePter(AdImpl adImpl) {
        this.ad = adImpl;
    }
    /**
     * Sends no parameters and hands RetrofitUtils an empty header list, whereas the collect
     * presenters pass authorization and token headers.
     */
    public void getHomeAdMsg(){
        List<HeaderBean> list = new ArrayList<>();

        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataService = retrofit.create(RequestDataServer.class);

        dataService.getHomeAdData()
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

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            //获取广告url地址与跳转地址

                            String str = responseBody.string();
                                if (!TextUtils.isEmpty(str)) {
                                    JSONObject jsonObject = new JSONObject(str);
                                    code = jsonObject.getString("code");
                                    msg = jsonObject.getString("msg");
                                    data = jsonObject.getString("data");
                                    // data comes from getString, which for an object value yields
                                    // its JSON text, so a nested object still reaches the
                                    // isJsonObject check as a string.
                                    if (!data.equals("")) {

                                        if (JsonTool.isJsonObject(data) == true) {
                                            //解析广告列表
                                            mList = new ArrayList<>();
                                            JSONObject jsonObjectAddress = new JSONObject(data );
                                            JSONArray jsonArray = jsonObjectAddress.getJSONArray("banners");
                                            // Each banner needs image_url, url, name and
                                            // advertising; getString throws JSONException when any
                                            // of them is missing, and that ends parsing for the
                                            // whole response. Example: data {"banners":[A,B]} with
                                            // both entries complete gives a two-element mList in
                                            // that order.
                                            for (int i=0;i<jsonArray.length();i++){
                                                JSONObject adObject = jsonArray.getJSONObject(i) ;
                                                urlMsg = adObject.getString("image_url");
                                                urlweb = adObject.getString("url");
                                                String name = adObject.getString("name");
                                                String istemp = adObject.getString("advertising");
                                                // getInt throws JSONException if "id" is missing or
                                                // not numeric, which drops the banners built so far
                                                // from delivery.
                                                int adid = adObject.getInt("id");

                                                // urlMsg and urlweb are fields, so after the loop
                                                // they still hold the last banner's values.
                                                AdBean bean = new AdBean(urlweb, urlMsg, name,istemp,adid);

                                                mList.add(bean);
                                            }

                                        }
                                    }
                                }
                            } catch(IOException e){
                                e.printStackTrace();
                                return;
                            } catch(JSONException e){
                                e.printStackTrace();
                                return;
                            }

                            // Skipped after a caught parse error; otherwise uses the code and mList
                            // just set, and a non-numeric code throws here.
                            if(Integer.parseInt(code)== 0){
                                // Example: code "0" with two banners calls getAdUrl with both;
                                // code "1" with the same banners makes no call.
                                ad.getAdUrl(mList);
                            }
                    }
                });
    }

}
