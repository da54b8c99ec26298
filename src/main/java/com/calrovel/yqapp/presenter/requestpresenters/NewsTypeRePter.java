/*
 * Fetches the list of news categories and hands it to the NewsTypeImpl listener. getNewsTypeData
 * builds a Retrofit client with no extra headers, sends the request on the IO scheduler and
 * handles the reply on the Android main thread. The observer stores the JSON envelope's code, msg
 * and data in the instance fields and turns each entry of data.lists into a NewsTypeBean. It then
 * calls getNewsType with the list when code is 0, or with null otherwise. A transport error also
 * reports null.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.NewsTypeBean;
import com.calrovel.yqapp.impl.NewsTypeImpl;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 获取资讯类型
 */
public class NewsTypeRePter
{
    /**
     * Listener for this request; both the parsed list and the null failure value are passed to its
     * getNewsType method.
     */
    private NewsTypeImpl newsType;
    /**
     * Rebuilt on each successful parse of data.lists and set to null when the JSON cannot be
     * parsed, so the listener then receives null.
     */
    private List<NewsTypeBean> mList = null;
    /**
     * These fields are overwritten by each reply, so they hold the envelope of the last response;
     * code picks the branch the listener sees after parsing.
     */
    private String code, msg, data; //保存接口返回的数据

    public NewsTypeRePter(NewsTypeImpl newsType)
    {
        this.newsType = newsType;
    }

    public void getNewsTypeData()
    {
        List<HeaderBean> headList = new ArrayList<>();
        // With an empty header list, the request is sent without token or authorization headers.
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headList);
        RequestDataServer request = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> observable = request.getNewsTypeData();
        observable.subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>()
                {

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Network and HTTP failures reach the listener as null, the same value it
                        // gets for a non-zero code.
                        newsType.getNewsType(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        try
                        {
                            String str = responseBody.string();
                            Log.e("newsType====", str + "");
                            if (!TextUtils.isEmpty(str))
                            {
                                JSONObject jsonObject1 = new JSONObject(str);
                                code = jsonObject1.getString("code");
                                msg = jsonObject1.getString("msg");
                                data = jsonObject1.getString("data");

                                // Only an object-valued data holds the lists array; any other data
                                // leaves mList as it was.
                                if (JsonTool.isJsonObject(data))
                                {
                                    //解析lists数据
                                    JSONObject jsonObject2 = new JSONObject(data);
                                    JSONArray jsonArray = jsonObject2.getJSONArray("lists");
                                    mList = new ArrayList<>();
                                    // For example, data {"lists":[{"id":"3","name":"x"}]} gives
                                    // one NewsTypeBean with id "3" and name "x"; getString also
                                    // returns numeric ids as text.
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                        String id = jsonObject3.getString("id");
                                        String name = jsonObject3.getString("name");
                                        mList.add(new NewsTypeBean(id, name));
                                    }
                                }
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            // A malformed entry discards the partly filled list, so the listener
                            // gets null instead of a shortened list.
                            mList = null;
                        }

                        // code is kept as a string and parsed here, so "0" takes the success
                        // branch and any other number reports null.
                        if (Integer.parseInt(code) == 0)
                        {
                            newsType.getNewsType(mList);
                        }
                        else
                        {
                            newsType.getNewsType(null);
                        }
                    }
                });
    }
}
