/*
 * Fetches one page of the user's qualification certificates using a hand-built OkHttp GET wrapped
 * in an Observable created for each call. The OkHttp callback parses the JSON into a list of
 * QualificationsCertifiBean and emits it. The subscriber then checks the code string stored during
 * parsing and hands either the list or null to QuaCerImpl on the main thread. Any failure along
 * the way also delivers null. code, msg, data and the list are instance fields written on the
 * OkHttp callback thread and read in the subscriber.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.annotation.SuppressLint;
import android.util.Log;

import com.calrovel.yqapp.bean.QualificationsCertifiBean;
import com.calrovel.yqapp.impl.QuaCerImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class QualificationsCertifiRePter {
    /**
     * Reset to null before each parse, so a response without certificates never re-emits an
     * earlier page.
     */
    private List<QualificationsCertifiBean> qualificationsCertifiBeanList=null;
    private QuaCerImpl quaCerImpl;
    private static final String TAG = "QualificationsCertifiRePter";
    private String code;
    private String msg;
    private String data;
    public QualificationsCertifiRePter(QuaCerImpl quaCerImpl) {
        this.quaCerImpl=quaCerImpl;
    }

    /**
     * 获取资质证书列表，valid 为空时不按有效性筛选
     */
    public void getQualificationsCertifiRe(final String aut, final String token, String valid, String pageNum, String pre_page, String sort_type){
        // Query values are joined as given, without encoding. For example, sort_type "1", pageNum
        // "2" and pre_page "10" with an empty valid give "...list?sort_type=1&page=2&per_page=10".
        // pre_page is sent as per_page.
        final String url;
        if (!valid.equals("")){
            url="https://api.stayshare.example/stayshare/user/certificate/list?sort_type="+sort_type+"&page="+pageNum+"&per_page="+pre_page+"&valid="+valid;
        }else {
            url="https://api.stayshare.example/stayshare/user/certificate/list?sort_type="+sort_type+"&page="+pageNum+"&per_page="+pre_page;

        }
        // subscribeOn(io) runs this block on an io thread, but enqueue performs the request on
        // OkHttp's own thread, which is where onNext and onError are emitted.
        Observable.create(new Observable.OnSubscribe<List<QualificationsCertifiBean>>() {
            @Override
            public void call(final Subscriber<? super  List<QualificationsCertifiBean>> subscriber) {
                // A new client is built for each call; the request carries JSON content-type, an
                // "equipment" value of "android", and the two auth headers.
                OkHttpClient okHttpClient=new OkHttpClient();
                Request request=new Request.Builder()
                        .addHeader("Content-type","application/json")
                        .addHeader("equipment","android")
                        .addHeader("authorization",aut)
                        .addHeader("token",token)
                        .url(url)
                        .get()
                        .build();
                Call call=okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure is passed on as an error.
                        Log.e(TAG, "onFailure: "+e.getMessage() );
                        subscriber.onError(e);
                    }
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx HTTP status is closed and passed on as an error; only
                        // successful responses emit a value.
                        if (response.isSuccessful()){
                            // The body is read whole before parsing; a read failure is thrown out
                            // of onResponse instead of reaching the subscriber.
                            String data_re=response.body().string();
                            Log.e(TAG, "onResponse: "+data_re );
                            try {
                                JSONObject jsonObject=new JSONObject(data_re);
                                code=jsonObject.getString("code");
                                msg=jsonObject.getString("msg");
                                data=jsonObject.getString("data");
                                qualificationsCertifiBeanList=null;
                                // When data is not an object, the null list is emitted and the
                                // subscriber decides by code alone.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1=new JSONObject(data);
                                    // The certificates sit at data.lists.query, with each level
                                    // parsed again from its text form.
                                    String lists=jsonObject1.getString("lists");
                                    JSONObject jsonObject2=new JSONObject(lists);
                                    // query_count and lastPage are read only to check they exist;
                                    // a missing key throws JSONException, passed on as an error.
                                    jsonObject2.getInt("query_count");
                                    jsonObject2.getInt("lastPage");
                                    String query=jsonObject2.getString("query");
                                    JSONArray jsonArray=new JSONArray(query);
                                    // An empty query array leaves qualificationsCertifiBeanList
                                    // null.
                                    if (jsonArray!=null&&jsonArray.length()>0){
                                        qualificationsCertifiBeanList=new ArrayList<>();
                                        for (int i=0;i<jsonArray.length();i++){
                                            JSONObject jsonObject3=jsonArray.getJSONObject(i);
                                            // Each entry's fields are nested under "detail". A
                                            // missing key in any entry throws, so the whole page
                                            // becomes an error instead of a partial list.
                                            String detail=jsonObject3.getString("detail");
                                            JSONObject jsonObject4=new JSONObject(detail);
                                            String id=jsonObject4.getString("id");
                                            String uid=jsonObject4.getString("uid");
                                            String certificate_name=jsonObject4.getString("certificate_name");
                                            String certificate_level=jsonObject4.getString("certificate_level");
                                            String invalid_time=jsonObject4.getString("invalid_time");
                                            String created_at=jsonObject4.getString("created_at");
                                            String image_name=jsonObject4.getString("image_name");
                                            String valid=jsonObject4.getString("valid");
                                            // A certificate_level of "null" becomes empty. replace
                                            // removes every "null" substring from invalid_time, so
                                            // "null" becomes "". The local valid hides the method
                                            // parameter.
                                            QualificationsCertifiBean qualificationsCertifiBean=new QualificationsCertifiBean(id,uid,certificate_name,"null".equals(certificate_level)?"":certificate_level,invalid_time.replace("null",""),created_at,image_name,valid);
                                            qualificationsCertifiBeanList.add(qualificationsCertifiBean);
                                        }
                                    }
                                }
                                // May emit null, either for an empty query array or for a
                                // non-object data.
                                subscriber.onNext(qualificationsCertifiBeanList);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // The body is closed on this path because it is never read.
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<QualificationsCertifiBean>>() {
                    @Override
                    public void call(List<QualificationsCertifiBean> mdata) {
                        // With code "0" and an empty query, mdata is null, so the callback
                        // receives null just as it does for a failure.
                        if (code.equals("0")){
                            quaCerImpl.getQuaCerMsg(mdata);
                        }else {
                            quaCerImpl.getQuaCerMsg(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport, HTTP-status and JSON errors all collapse to a null delivery
                        // with no code.
                        quaCerImpl.getQuaCerMsg(null);
                    }
                });
    }
}
