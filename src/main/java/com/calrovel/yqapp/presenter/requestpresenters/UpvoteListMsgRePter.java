/*
 * Fetches the signed-in user's upvote list and turns each entry into a CollectUpvoteBean made of
 * product info with two image lists, a detail record and a user record. getUpvoteListMsg goes
 * through the Retrofit RequestDataServer service. getUpvoteListMsgTwo builds a paged GET with an
 * optional type filter and runs it with a plain OkHttpClient wrapped in an Observable. Both walk
 * the same nested data.lists.query structure and write into the shared code, mag, data and list
 * fields. Both end in UpvoteImpl.getUpvote, which gets the list when code is "0" and null
 * otherwise or on network and JSON failures.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.CollectUpvoteBean;
import com.calrovel.yqapp.bean.CollectUpvoteDetailsBean;
import com.calrovel.yqapp.bean.CollectUpvoteProInfoBean;
import com.calrovel.yqapp.bean.CollectUpvoteProductImgBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.UpvoteImpl;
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

public class UpvoteListMsgRePter {

    private static final String TAG = "UpvoteListMsgRePter";
    private UpvoteImpl upvoteImpl;
    /**
     * code, mag and data hold the top-level fields of the latest response. In getUpvoteListMsgTwo
     * the result handler reads code after onNext, so code has to be written before
     * subscriber.onNext is called.
     */
    private String code;
    private String mag;
    private String data;
    /**
     * These lists are fields rather than locals; they are cleared for each response and each item,
     * so an item with no images gets no list.
     */
    private List<CollectUpvoteProductImgBean> mainCollectUpvoteProductImgBeanList = null;
    private List<CollectUpvoteProductImgBean> serCollectUpvoteProductImgBeanList = null;
    private List<CollectUpvoteBean> collectUpvoteBeanList = null;

    /**
     * upvoteImpl receives the results of both methods and is dereferenced on every path, so it
     * must not be null.
     */
    public UpvoteListMsgRePter(UpvoteImpl upvoteImpl){
        this.upvoteImpl  =upvoteImpl;
    }

    /**
     * aut and token become the authorization and token headers passed to RetrofitUtils; this
     * variant has no paging or type filter.
     */
    public void getUpvoteListMsg(String aut, String token){
        List<HeaderBean> headerBeanList=new ArrayList<>();
        HeaderBean headerBean1=new HeaderBean("authorization",aut);
        HeaderBean headerBean2=new HeaderBean("token",token);
        headerBeanList.add(headerBean1);
        headerBeanList.add(headerBean2);
        Retrofit retrofit= RetrofitUtils.getRetrofitClient(headerBeanList);
        RequestDataServer requestDataServer=retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> upvoteListMsg=requestDataServer.getMyUpvoteMsg();
        // Network work runs on the IO scheduler; the Observer below runs on the main thread, so
        // UpvoteImpl is called there.
        upvoteListMsg.subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network and parse failures both end here with a null list, the same value a
                // non-"0" code gives, so the argument alone does not tell them apart.
                upvoteImpl.getUpvote(null);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body; the raw text is logged before any parsing.
                    String response = responseBody.string();
                    Log.e(TAG, "获取到的数据=="+response);
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.getString("code");
                    mag = jsonObject.getString("msg");
                    // On Android's org.json, getString returns a nested object or array as its
                    // JSON text, which is why data, lists, query and pro_info are parsed again
                    // below.
                    data = jsonObject.getString("data");
                    // The list is built only when data is a JSON object. Otherwise
                    // collectUpvoteBeanList stays null.
                    collectUpvoteBeanList = null;
                    if (JsonTool.isJsonObject(data)){
                        JSONObject object = new JSONObject(data);
                        // Expected shape: data.lists.query is an array of entries, each with
                        // pro_info, detail and user_info objects. A missing key throws
                        // JSONException and sends the whole response to onError.
                        String lists = object.getString("lists");
                        JSONObject object1 = new JSONObject(lists);
                        String query = object1.getString("query");
                        JSONArray array = new JSONArray(query);
                        // An empty query array leaves collectUpvoteBeanList null, so a
                        // success code can return null data.
                        if (array != null && array.length() > 0){
                            // One bean is added per query entry, in array order.
                            collectUpvoteBeanList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++){
                                // getJSONObject throws if an entry is not an object, so one
                                // malformed entry discards the whole response.
                                JSONObject object2 = array.getJSONObject(i);
                                String pro_info = object2.getString("pro_info");
                                JSONObject object3 = new JSONObject(pro_info);
                                String id = object3.getString("id");
                                String title = object3.getString("title");
                                String description = object3.getString("description");
                                String share_unit_price = object3.getString("share_unit_price");
                                String price_unit = object3.getString("price_unit");
                                mainCollectUpvoteProductImgBeanList = null;
                                serCollectUpvoteProductImgBeanList = null;

                                // product_imgs is required here: a missing key, or text that is
                                // not a JSON array, throws JSONException.
                                String product_imgs = object3.getString("product_imgs");
                                JSONArray object4 = new JSONArray(product_imgs);
                                // The image list is built only when this item has images. An
                                // empty array leaves it null.
                                if (object4 != null && object4.length() > 0){
                                    mainCollectUpvoteProductImgBeanList = new ArrayList<>();
                                    for (int j = 0; j < object4.length(); j++){
                                        JSONObject object5 = object4.getJSONObject(j);
                                        String pmid = object5.getString("id");
                                        String supplier_id = object5.getString("supplier_id");
                                        String path = object5.getString("path");
                                        String name = object5.getString("name");
                                        String url = object5.getString("url");
                                        // Each image keeps id, supplier_id, path, name and url as
                                        // strings, in that constructor order.
                                        CollectUpvoteProductImgBean mainCollectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path, name, url);
                                        mainCollectUpvoteProductImgBeanList.add(mainCollectUpvoteProductImgBean);
                                    }
                                }

                                // product_images is read the same way into the second list. Both
                                // image keys are required in this method, unlike
                                // getUpvoteListMsgTwo, where each is optional.
                                String product_images = object3.getString("product_images");
                                JSONArray object6 = new JSONArray(product_images);
                                if (object6 != null && object6.length() > 0){
                                    serCollectUpvoteProductImgBeanList = new ArrayList<>();
                                    for (int j = 0; j < object6.length(); j++){
                                        JSONObject object7 = object6.getJSONObject(j);
                                        String  pmid = object7.getString("id");
                                        String  supplier_id = object7.getString("supplier_id");
                                        String  path = object7.getString("path");
                                        String  name = object7.getString("name");
                                        String  url = object7.getString("url");
                                        CollectUpvoteProductImgBean serCollectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path, name, url);
                                        serCollectUpvoteProductImgBeanList.add(serCollectUpvoteProductImgBean);
                                    }
                                }

                                // share_unit_price is required here, with no fallback to
                                // expected_unit_price as in getUpvoteListMsgTwo.
                                CollectUpvoteProInfoBean collectUpvoteProInfoBean = new CollectUpvoteProInfoBean(id, title, description, share_unit_price, price_unit, mainCollectUpvoteProductImgBeanList, serCollectUpvoteProductImgBeanList);

                                String detalis = object2.getString("detail");
                                // The detail record keeps its own id, uid, type, pro_id and
                                // created_at, all as strings.
                                JSONObject object8 = new JSONObject(detalis);
                                String deid = object8.getString("id");
                                String uid = object8.getString("uid");
                                String type = object8.getString("type");
                                String pro_id = object8.getString("pro_id");
                                String created_at = object8.getString("created_at");
                                CollectUpvoteDetailsBean collectUpvoteDetailsBean = new CollectUpvoteDetailsBean(deid, uid, type, pro_id, created_at);

                                String user_info = object2.getString("user_info");
                                JSONObject object9 = new JSONObject(user_info);

                                String  usid = object9.getString("id");
                                String  usuid = object9.getString("uid");
                                String  usname = object9.getString("name");
                                String  nickname = object9.getString("nickname");
                                String  head_pic = object9.getString("head_pic");
                                String  authentication_state = object9.getString("authentication_state");

                                // Empty id and uid become "0" so parseInt does not fail on them:
                                // an id of "" gives 0, an id of "42" gives 42.
                                if (usid.equals("")){
                                    usid="0";
                                }

                                if (usuid.equals("")){
                                    usuid="0";
                                }

                                // Only the two ids are converted to int; name, nickname, head_pic
                                // and authentication_state stay strings.
                                UserInfoBean userInfoBean = new UserInfoBean(Integer.parseInt(usid), Integer.parseInt(usuid), usname, nickname, head_pic, authentication_state);

                                CollectUpvoteBean collectUpvoteBean = new CollectUpvoteBean(collectUpvoteProInfoBean, collectUpvoteDetailsBean, userInfoBean);
                                collectUpvoteBeanList.add(collectUpvoteBean);
                            }
                        }
                    }
                    // The callback depends on the server code alone; a parse exception above goes
                    // to onError instead.
                    if (code.equals("0")){
                        upvoteImpl.getUpvote(collectUpvoteBeanList);
                    }else {
                        // A non-"0" code drops any list already parsed from data.
                        upvoteImpl.getUpvote(null);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure partway through leaves collectUpvoteBeanList holding the entries
                    // parsed so far, but onError sends null, not that partial list.
                    onError(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onError(e);
                }
            }
        });
    }



    /**
     * pageNum and pre_page become page and per_page, and type is added as a filter only when it is
     * not empty. For example, pageNum 2, pre_page 10 and type "1" give page=2&per_page=10&type=1.
     * type must not be null; pass "" for no filter.
     */
    public void getUpvoteListMsgTwo(String aut, String token, String type, int pageNum, int pre_page){

        String p_url = "";
        if (!type.equals("")){

            p_url = "https://api.service-host.example/app/user/likes/list?page=" + pageNum + "&per_page=" + pre_page + "&type=" + type;
        }else {
      p_url = "https://api.service-host.example/app/user/likes/list?&page=" + pageNum + "&per_page=" + pre_page;
        }
        // finalUrl is an effectively final copy because p_url is reassigned, and the anonymous
        // class below can only capture effectively final locals.
        String finalUrl = p_url;
        // The Observable emits at most one item per subscription: one onNext with the parsed list,
        // or one onError. subscribeOn runs this OnSubscribe on an IO thread, and observeOn
        // delivers to the Action1 handlers on the main thread.
        Observable.create(new Observable.OnSubscribe<List<CollectUpvoteBean>>() {
            @Override
            public void call(Subscriber<? super List<CollectUpvoteBean>> subscriber) {
                // A new OkHttpClient is made per subscription, apart from the Retrofit client of
                // getUpvoteListMsg, so every header is set on the request itself.
                OkHttpClient client = new OkHttpClient();

                // Besides authorization and token, this request sends a JSON content type and an
                // equipment header with the value android.
                Request request = new Request.Builder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .url(finalUrl)
                        .get()
                        .build();

                Call call = client.newCall(request);
                // enqueue runs the call on OkHttp's own threads, so the callbacks below, and the
                // field writes they make, happen off the thread that subscribeOn chose.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is logged and passed on as an error.
                        Log.e(TAG, "onFailure: " + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-2xx responses are closed and passed on as an error.
                        if (response.isSuccessful()) {
                            try {

                                // string() reads the body and closes it, so only the failure
                                // branch needs an explicit close.
                                String result = response.body().string();
                                Log.e(TAG, "获取到的数据==" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                code = jsonObject.getString("code");
                                mag = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // Reset per response so an earlier page's list is not sent again
                                // when this page has no entries.
                                collectUpvoteBeanList = null;
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject object = new JSONObject(data);
                                    String lists = object.getString("lists");
                                    JSONObject object1 = new JSONObject(lists);
                                    String query = object1.getString("query");
                                    JSONArray array = new JSONArray(query);
                                    if (array != null && array.length() > 0) {
                                        collectUpvoteBeanList = new ArrayList<>();
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object2 = array.getJSONObject(i);
                                            String pro_info = object2.getString("pro_info");
                                            JSONObject object3 = new JSONObject(pro_info);
                                            // Entries have the same structure as in
                                            // getUpvoteListMsg, but missing price and image keys
                                            // are tolerated here.
                                            String id = object3.getString("id");
                                            String title = object3.getString("title");
                                            String description = object3.getString("description");
                                            // share_unit_price starts as "", so a missing price
                                            // reaches the bean as an empty string rather than null.
                                            String share_unit_price = "";
                                            String price_unit;
                                            // falls back to the expected price when no share price is given
                                            if (object3.has("share_unit_price")){
                                                share_unit_price  = object3.getString("share_unit_price");
                                            }else if (object3.has("expected_unit_price")){
                                                share_unit_price  = object3.getString("expected_unit_price");
                                            }

                                             // price_unit is still required; if it is missing the
                                             // whole response goes to subscriber.onError.
                                             price_unit = object3.getString("price_unit");
                                            mainCollectUpvoteProductImgBeanList = null;
                                            serCollectUpvoteProductImgBeanList = null;

                                            // When product_imgs is present, the list is created
                                            // before the length check. An empty array therefore
                                            // gives an empty list, and a missing key leaves null.
                                            if (object3.has("product_imgs")){
                                                String product_imgs = object3.getString("product_imgs");
                                                mainCollectUpvoteProductImgBeanList = new ArrayList<>();
                                                JSONArray object4 = new JSONArray(product_imgs);
                                                if (object4 != null && object4.length() > 0){
                                                    for (int j = 0; j < object4.length(); j++){
                                                        JSONObject object5 = object4.getJSONObject(j);
                                                        String pmid = object5.getString("id");
                                                        String supplier_id = object5.getString("supplier_id");
                                                        String path = object5.getString("path");
                                                        String name = object5.getString("name");
                                                        String url = object5.getString("url");
                                                        CollectUpvoteProductImgBean mainCollectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path, name, url);
                                                        mainCollectUpvoteProductImgBeanList.add(mainCollectUpvoteProductImgBean);
                                                    }
                                                }
                                            }

                                            // product_images creates its list only for a non-empty
                                            // array, so an empty array and a missing key both
                                            // leave null.
                                            if (object3.has("product_images")) {

                                                String product_images = object3.getString("product_images");
                                                JSONArray object6 = new JSONArray(product_images);
                                                if (object6 != null && object6.length() > 0) {
                                                    serCollectUpvoteProductImgBeanList = new ArrayList<>();
                                                    for (int j = 0; j < object6.length(); j++) {
                                                        JSONObject object7 = object6.getJSONObject(j);
                                                        String pmid = object7.getString("id");
                                                        String supplier_id = object7.getString("supplier_id");
                                                        String path = object7.getString("path");
                                                        String name = object7.getString("name");
                                                        String url = object7.getString("url");
                                                        CollectUpvoteProductImgBean serCollectUpvoteProductImgBean = new CollectUpvoteProductImgBean(pmid, supplier_id, path, name, url);
                                                        serCollectUpvoteProductImgBeanList.add(serCollectUpvoteProductImgBean);
                                                    }
                                                }
                                            }
                                            CollectUpvoteProInfoBean collectUpvoteProInfoBean = new CollectUpvoteProInfoBean(id, title, description, share_unit_price, price_unit, mainCollectUpvoteProductImgBeanList, serCollectUpvoteProductImgBeanList);

                                            String detalis = object2.getString("detail");
                                            JSONObject object8 = new JSONObject(detalis);
                                            String deid = object8.getString("id");
                                            String uid = object8.getString("uid");
                                            // From here to the end of the loop body, type means
                                            // the detail record's field, not the method's filter
                                            // parameter.
                                            String type = object8.getString("type");
                                            String pro_id = object8.getString("pro_id");
                                            String created_at = object8.getString("created_at");
                                            CollectUpvoteDetailsBean collectUpvoteDetailsBean = new CollectUpvoteDetailsBean(deid, uid, type, pro_id, created_at);

                                            String user_info = object2.getString("user_info");
                                            JSONObject object9 = new JSONObject(user_info);

                                            String usid = object9.getString("id");
                                            String usuid = object9.getString("uid");
                                            String usname = object9.getString("name");
                                            String nickname = object9.getString("nickname");
                                            String head_pic = object9.getString("head_pic");
                                            String authentication_state = object9.getString("authentication_state");
                                            // The same empty-to-"0" rule as in getUpvoteListMsg
                                            // applies before parseInt.
                                            if (usid.equals("")) {
                                                usid = "0";
                                            }
                                            if (usuid.equals("")) {
                                                usuid = "0";
                                            }
                                            UserInfoBean userInfoBean = new UserInfoBean(Integer.parseInt(usid), Integer.parseInt(usuid), usname, nickname, head_pic, authentication_state);

                                            CollectUpvoteBean collectUpvoteBean = new CollectUpvoteBean(collectUpvoteProInfoBean, collectUpvoteDetailsBean, userInfoBean);
                                            collectUpvoteBeanList.add(collectUpvoteBean);
                                        }
                                    }
                                }
                                // onNext sends the list built for this response.
                                subscriber.onNext(collectUpvoteBeanList);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // An IO or JSON failure emits no list; the error handler further
                                // down turns it into getUpvote(null).
                                subscriber.onError(e);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }

                        } else {
                            // Closing releases the unread body; a 404, for example, becomes an
                            // IOException with the message "HTTP 404".
                            response.close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<CollectUpvoteBean>>() {
            @Override
            public void call(List<CollectUpvoteBean> mdata) {
                // code is the field written in onResponse just before onNext, so a non-"0" code
                // turns the emitted list into null.
                if (code.equals("0")){
                    upvoteImpl.getUpvote(mdata);
                }else {
                    upvoteImpl.getUpvote(null);
                }
            }
        }, new Action1<Throwable>() {
            // Errors reach UpvoteImpl as a null list.
            @Override
            public void call(Throwable throwable) {
                upvoteImpl.getUpvote(null);
            }
        });


    }
}
