/*
 * Loads the hot-city list for a module type and reports it to the HotCityImpl passed in.
 * getHotCityData wraps an OkHttp enqueue in Observable.create: the OkHttp callback parses the body
 * and emits through the subscriber, and observeOn moves the result to the Android main thread. The
 * main-thread action decides success by reading the code field, which the background callback
 * wrote before emitting, and passes either the list or null to getHotCity. Code, msg, data and
 * mList are instance fields, so they carry over between calls on the same object.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import com.calrovel.yqapp.bean.HotCityBean;
import com.calrovel.yqapp.impl.HotCityImpl;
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

/**
 * 首页热门城市接口
 */

public class HotCityMessageRePter {

    private HotCityImpl hotCityImpl;
    private List<HotCityBean> mList = null;
    private String code;
    private String msg;
    private String data;

    public HotCityMessageRePter( HotCityImpl hotCityImpl) {
        this.hotCityImpl = hotCityImpl;
    }
    public void getHotCityData(final String type){

      // subscribeOn(Schedulers.io()) runs this call() on an IO thread, but enqueue hands the
      // request to OkHttp's own dispatcher, so onResponse runs on an OkHttp thread.
      Observable.create(new Observable.OnSubscribe<List<HotCityBean>>() {
          @Override
          public void call(final Subscriber<? super List<HotCityBean>> subscriber) {
              // type becomes the value of the module query parameter.
              String url = "https://api.stayshare.example/stayshare/user/location/hot/list?module="+type;
              OkHttpClient okHttpClient = new OkHttpClient();
              Request request = new Request.Builder()
                      .url(url)
                      .build();
              final Call call= okHttpClient.newCall(request);
              call.enqueue(new Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                      // Network failures reach the error action below, which passes null to
                      // getHotCity.
                      subscriber.onError(e);
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {

                      if (response.isSuccessful()) {
                          String result = response.body().string();
                          try {
                              JSONObject jsonObject = new JSONObject(result);
                              code = jsonObject.getString("code");
                              msg = jsonObject.getString("msg");
                              data = jsonObject.getString("data");
                              // Expected shape: data is an object whose lists field is itself an
                              // object holding query_count, lastPage and query, and query holds
                              // the array of cities.
                              if (JsonTool.isJsonObject(data) == true) {
                                  JSONObject dataObject = new JSONObject(data);
                                  String lists = dataObject.getString("lists");
                                  JSONObject listObject = new JSONObject(lists);
                                  // These two values are read only so that a missing field throws
                                  // JSONException; their results are discarded.
                                  listObject.getString("query_count");
                                  listObject.getString("lastPage");
                                  String query = listObject.getString("query");
                                  JSONArray jsonArray = new JSONArray(query);
                                  mList = new ArrayList<>();
                                  for (int i=0;i<jsonArray.length();i++){

                                      JSONObject cityObject = jsonArray.getJSONObject(i) ;
                                      // Each city contributes only its city_id; an entry without
                                      // one throws, and the whole response is then reported as an
                                      // error.
                                      String city_id = cityObject.getString("city_id");
                                      HotCityBean hotCityBean = new HotCityBean(city_id);
                                          mList.add(hotCityBean);
                                  }

                              }

                          } catch (JSONException e) {
                              e.printStackTrace();
                              subscriber.onError(e);
                              return;
                          }

                          // Not reached after a JSON error; mList still holds the previous
                          // request's list when data is not an object.
                          subscriber.onNext(mList);

                      } else {
                          // A non-success status emits neither an item nor an error, so getHotCity
                          // is not called for it.
                          response.close();
                      }
                  }
              });

          }
      }).observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new Action1<List<HotCityBean>>() {
                  @Override
                  public void call(List<HotCityBean> hotCityBean) {
                      // Example: code "0" with two parsed cities passes a two-element list; code
                      // "5" passes null even if cities were parsed.
                      if(code.equals("0")) {
                       hotCityImpl.getHotCity(hotCityBean);
                      }else {
                          hotCityImpl.getHotCity(null);
                      }

                  }
              }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                      hotCityImpl.getHotCity(null);
                  }
              });
    }
}
