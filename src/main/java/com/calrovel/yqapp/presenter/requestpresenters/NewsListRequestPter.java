/*
 * Fetches news lists over the network, turns the JSON reply into a NewsListBean and hands it to
 * the NewsListImpl callback, passing null on failure. getNewsList goes through the Retrofit
 * service and parses in onNext after delivery has moved to the main thread. getNewsSingleList
 * calls a type-filtered URL directly with OkHttp, parses on OkHttp's callback thread, and only
 * then moves the result to the main thread. Both read the same nesting: a top-level code, msg and
 * data, where data holds a lists object with query_count, lastPage and a query array whose items
 * carry embed_h5_url and a detail object. Both write intermediate values into the same instance
 * fields.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.NewsDetailsBean;
import com.calrovel.yqapp.bean.NewsListBean;
import com.calrovel.yqapp.impl.NewsListImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter that loads news lists and hands the parsed NewsListBean to the NewsListImpl callback.
 * Parse results are kept in fields shared by both methods; getNewsList clears code and
 * newsListBean before each parse, while getNewsSingleList keeps whatever was left there.
 */
public class NewsListRequestPter
{
    /**
     * Receives every outcome of both methods. getNewsList passes null on a stream error or a
     * non-zero code, and getNewsSingleList passes null on a network or JSON failure.
     */
    public NewsListImpl newsList;
    /**
     * A fresh list is assigned on each parse rather than clearing the old one, so later parses
     * never add items to a list already handed to an earlier NewsListBean.
     */
    private List<NewsDetailsBean> mList = null;
    private List<NewsListBean> newsListBeanList = null;
    /**
     * Strings from the latest reply; code is later compared as an integer, and details holds the
     * raw text of the detail object of the item being parsed.
     */
    private String code, msg, data, details; //保存接口返回的数据
    private String h5Url;
    /**
     * Assigned only after every query item has parsed, so an exception mid-parse leaves the value
     * it had before: null in getNewsList, which clears it first, or the older value in
     * getNewsSingleList.
     */
    private NewsListBean newsListBean;

    public NewsListRequestPter(NewsListImpl newList)
    {
        this.newsList = newList;
    }

    //获取全部新闻列表
    public void getNewsList()
    {
        List<HeaderBean> headList = new ArrayList<>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headList);
        RequestDataServer request = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> observable = request.getNewsData();
        // observeOn(mainThread) means onNext and onError, and therefore the NewsListImpl callback,
        // run on the main thread.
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
                        // Any error raised by the service observable reaches the view as null, the
                        // same value a non-zero code produces.
                        newsList.getNewsList(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody)
                    {
                        // Cleared first so a reply that fails to parse cannot hand on the code or
                        // bean of a previous reply; msg and data are not cleared.
                        code = null;
                        newsListBean = null;
                        try
                        {
                            // string() reads the whole body and closes it, so it is read once into
                            // str and only str is used after this.
                            String str = responseBody.string();
                            Log.e("news====", str + "");
                            // An empty body skips parsing; code then stays null and the callback
                            // receives null.
                            if (!TextUtils.isEmpty(str))
                            {

                                JSONObject jsonObject1 = new JSONObject(str);

                                // getString throws JSONException when a key is missing, and the
                                // catch is reached with whatever was already set. For example, a
                                // reply with code 0 but no msg leaves code as "0", so the view
                                // receives null through the code-0 branch.
                                code = jsonObject1.getString("code");
                                msg = jsonObject1.getString("msg");
                                // data is read as text; an object payload comes back as its JSON
                                // text, which is why it is parsed again below.
                                data = jsonObject1.getString("data");

                                if (!data.equals(""))
                                {
                                    // Only an object payload is parsed; any other shape leaves
                                    // newsListBean null.
                                    if (JsonTool.isJsonObject(data))
                                    {
                                        mList = new ArrayList<>();

                                        //解析lists数据
                                        JSONObject jsonObject2 = new JSONObject(data);
                                        // lists is also fetched as text and parsed into its own
                                        // object, so it must be a JSON object; an array or other
                                        // value throws JSONException.
                                        String lists = jsonObject2.getString("lists");


                                        JSONObject jsonObject3 = new JSONObject(lists);
                                        // Both counts are required integers, and getInt throws if
                                        // either is missing or not numeric. They are passed
                                        // unchanged to NewsListBean.
                                        int query_count = jsonObject3.getInt("query_count");
                                        int lastPage = jsonObject3.getInt("lastPage");

                                        //解析querry数据
                                        JSONArray jsonArray = jsonObject3.getJSONArray("query");

                                        newsListBeanList = new ArrayList<NewsListBean>();
                                        // Every query item must parse. One bad item throws out of
                                        // the loop, no bean is built, and the view gets null
                                        // rather than a partial list.
                                        for (int i = 0; i < jsonArray.length(); i++)
                                        {
                                            //解析detail数据
                                            JSONObject jsonObject4 = jsonArray.getJSONObject(i);
                                            // embed_h5_url sits beside detail on the query item,
                                            // not inside it.
                                            h5Url = jsonObject4.getString("embed_h5_url");
                                            details = jsonObject4.getString("detail");

                                            JSONObject jsonObject5 = new JSONObject(details);
                                            // id through type_id are required here, so one missing
                                            // key fails the whole reply; only type_name is
                                            // optional, defaulting to "".
                                            String id = jsonObject5.getString("id");
                                            String title = jsonObject5.getString("title");
                                            String intro = jsonObject5.getString("intro");
                                            String images = jsonObject5.getString("images");
                                            String from = jsonObject5.getString("from");
                                            String release_time = jsonObject5.getString("release_time");
                                            String hit = jsonObject5.getString("hit");
                                            String created_at = jsonObject5.getString("created_at");
                                            String type_id = jsonObject5.getString("type_id");
                                            String type_mame = "";
                                            if (jsonObject5.has("type_name"))
                                            {
                                                type_mame = jsonObject5.getString("type_name");
                                            }

                                            // All arguments are Strings passed by position, so
                                            // reordering them still compiles but stores values in
                                            // the wrong fields.
                                            NewsDetailsBean newsDetailsBean = new NewsDetailsBean(h5Url,
                                                    id, title, intro, images, from, release_time, hit, created_at, type_id, type_mame);

                                            mList.add(newsDetailsBean);

                                        }

                                        // query_count and lastPage come from the lists object, not
                                        // from the length of query, so they can differ from
                                        // mList.size().
                                        newsListBean = new NewsListBean(mList, query_count, lastPage);
                                    }

                                }
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // This runs even after a parse error, using the code from this response,
                        // or null when the failure came before it was read.
                        if (code != null && Integer.parseInt(code) == 0)
                        {
                            // Code 0 delivers the bean even when data was empty or not an object,
                            // in which case it is null.
                            newsList.getNewsList(newsListBean);
                        }
                        else
                        {
                            // Reached for a null code or any code other than 0. For example, code
                            // "1" with a full data payload still gives null, and the parsed bean
                            // is dropped.
                            newsList.getNewsList(null);
                        }
                    }
                });
    }


    //获取单一类型新闻列表
    public void getNewsSingleList(final String typeID)
    {
        // Wraps an asynchronous OkHttp call in an Observable: the create body only starts the
        // call, and the enqueue callback later emits the parsed bean or an error. subscribeOn(io)
        // runs this body on an io thread wherever it sits in the chain, and observeOn(mainThread)
        // moves both actions below to the main thread.
        Observable.create(new Observable.OnSubscribe<NewsListBean>() {
            @Override
            public void call(final Subscriber<? super NewsListBean> subscriber) {
                String url = "https://api.service.example/app/news/list?type_id=" + typeID;

                // Each call builds its own OkHttpClient with default settings rather than going
                // through RequestDataServer.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue returns at once and runs the callback on OkHttp's own thread, so the
                // parsing below happens there and not on the io scheduler.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Connection failures and timeouts become an Rx error and reach the view
                        // as null.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-success status emits nothing, so the callback is never invoked for
                        // that case.
                        if (response.isSuccessful()) {
                            String resStr_all = response.body().string();
                            Log.e("-a----------",resStr_all+"");
                            try {
                                if (!TextUtils.isEmpty(resStr_all)) {
                                    JSONObject jsonObject1 = new JSONObject(resStr_all);

                                    // The code is stored but not checked on this path, so a reply
                                    // with code "1" and valid data still emits its bean.
                                    code = jsonObject1.getString("code");
                                    msg = jsonObject1.getString("msg");
                                    data = jsonObject1.getString("data");

                                    // Unlike getNewsList, no object check is made; a non-object
                                    // data string throws JSONException, which is emitted as an error.
                                    if (!data.equals("")) {

                                        //解析lists数据
                                        JSONObject jsonObject2 = new JSONObject(data);
                                        // lists, query_count, lastPage and query are still
                                        // required here; a missing one throws and is emitted as an
                                        // error.
                                        String lists = jsonObject2.getString("lists");

                                        JSONObject jsonObject3 = new JSONObject(lists);
                                        int query_count = jsonObject3.getInt("query_count");
                                        int lastPage = jsonObject3.getInt("lastPage");

                                        //解析querry数据
                                        JSONArray jsonArray = jsonObject3.getJSONArray("query");
                                        mList = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            //解析detail数据
                                            JSONObject jsonObject4 = jsonArray.getJSONObject(i);
                                            h5Url = jsonObject4.getString("embed_h5_url");
                                            details = jsonObject4.getString("detail");

                                            // Each detail key is optional here and defaults to "",
                                            // so a sparse detail object still produces a
                                            // NewsDetailsBean.
                                            JSONObject jsonObject5 = new JSONObject(details);
                                            String id = "";
                                            if (jsonObject5.has("id")) {
                                                id = jsonObject5.getString("id");
                                            }
                                            String title = "";
                                            if (jsonObject5.has("title")) {
                                                title = jsonObject5.getString("title");
                                            }

                                            String intro="";
                                            if (jsonObject5.has("intro")) {
                                                intro = jsonObject5.getString("intro");
                                            }

                                            String images="";
                                            if (jsonObject5.has("images")) {
                                                images = jsonObject5.getString("images");
                                            }

                                            String from="";
                                            if (jsonObject5.has("from")) {
                                                from = jsonObject5.getString("from");
                                            }

                                            String release_time="";
                                            if (jsonObject5.has("release_time")) {
                                                release_time = jsonObject5.getString("release_time");
                                            }

                                            String hit="";
                                            if (jsonObject5.has("hit")) {
                                                hit = jsonObject5.getString("hit");
                                            }

                                            String created_at="";
                                            if (jsonObject5.has("created_at")) {
                                                created_at = jsonObject5.getString("created_at");
                                            }

                                            String type_id="";
                                            if (jsonObject5.has("type_id")) {
                                                type_id = jsonObject5.getString("type_id");
                                            }

                                            String type_mame="";
                                            if (jsonObject5.has("type_mame")) {
                                                type_mame = jsonObject5.getString("type_mame");
                                            }

                                            NewsDetailsBean newsDetailsBean = new NewsDetailsBean(h5Url,
                                                    id, title, intro, images, from, release_time, hit, created_at, type_id, type_mame);

                                            mList.add(newsDetailsBean);

                                        }

                                        newsListBean = new NewsListBean(mList,query_count, lastPage);
                                    }

                                }

                                // Emitted whatever data held. When data is "", this passes on the
                                // bean left by an earlier call of either method, or null if there
                                // was none.
                                subscriber.onNext(newsListBean);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        } else {
                            // The body is not read on this path, so the response is closed here to
                            // release it.
                            response.close();
                        }

                    }
                });

            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<NewsListBean>() {
            @Override
            public void call(NewsListBean newsListBean) {

                newsList.getNewsList(newsListBean);

            }

        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any emitted error, from the network or from JSON, is passed on as null.
                newsList.getNewsList(null);
            }

        });
    }
}
