package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.NDOfferBean;
import com.calrovel.yqapp.bean.NDOfferDetailsBean;
import com.calrovel.yqapp.bean.UserInfoBean;
import com.calrovel.yqapp.impl.NDOfferDataImpl;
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
 * Loads one page of offers for a need and hands the parsed result to the NDOfferDataImpl given at
 * construction. Parsed values are kept in fields and the offer bean is cleared for each response,
 * so a call that fails to parse reports an error instead of passing on an earlier call's values.
 */
public class NeedDetailsOfferPriceRePter {

    private String data;

    private String code;
    private String msg;
    private NDOfferBean ndOfferBean;

    private List<NDOfferDetailsBean> ndOfferDetailsBeanList = null;

    private NDOfferDataImpl ndOfferDataImpl;

    public NeedDetailsOfferPriceRePter(NDOfferDataImpl ndOfferDataImpl) {
        this.ndOfferDataImpl = ndOfferDataImpl;
    }

    /**
     * The arguments are joined into the query string as given, without URL encoding. The page and
     * per_page values only end up in the URL.
     */
    public void getNDOfferDatas(String id, final int page, final int per_page, String sort_type) {

        final String url = "https://api.sample-host.example/api/share/need/offer/list?need_id=" + id + "&page=" + page + "&per_page=" + per_page + "&sort_type=" + sort_type;

        Observable.create(new Observable.OnSubscribe<NDOfferBean>() {
            @Override
            public void call(final Subscriber<? super NDOfferBean> subscriber) {

                // A new OkHttpClient is built on every call. enqueue runs the request on OkHttp's
                // own threads, so the Observable emits from an OkHttp callback thread, not the io
                // scheduler.
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(url).build();
                Call call = okHttpClient.newCall(request);
                // Network failures are passed to the subscriber as errors.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx response is closed and passed to the subscriber as an error.
                        if (response.isSuccessful()) {

                            ndOfferBean = null;
                            try {

                                String string = response.body().string();
                                if (!TextUtils.isEmpty(string)) {
                                    JSONObject jsonObject = new JSONObject(string);

                                    // getString throws JSONException if "code", "msg" or "data" is
                                    // missing. That skips the rest of the parse and the error is
                                    // passed to the subscriber.
                                    code = jsonObject.getString("code");
                                    msg = jsonObject.getString("msg");


                                    data = jsonObject.getString("data");
                                    // When data is not a JSON object, for example an array or a
                                    // null literal, ndOfferBean is not rebuilt. The emitted value
                                    // is then null.
                                    if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)) {


                                        JSONObject jsonObject1 = new JSONObject(data);

                                        String need_id = jsonObject1.getString("need_id");
                                        String lists = jsonObject1.getString("lists");

                                        JSONObject jsonObject2 = new JSONObject(lists);

                                        String lastPage = jsonObject2.getString("lastPage");


                                        String offer_number="";
                                        // query_count is optional. When it is absent, the offer
                                        // count is the empty string.
                                        if (jsonObject2.has("query_count")){

                                            offer_number= jsonObject2.getString("query_count");
                                        }


                                        String query = jsonObject2.getString("query");

                                        JSONArray jsonArray = new JSONArray(query);
                                        // An empty query array leaves ndOfferDetailsBeanList
                                        // null. The bean built below then gets a null list.
                                        ndOfferDetailsBeanList = null;
                                        if (jsonArray != null && jsonArray.length() > 0) {

                                            ndOfferDetailsBeanList = new ArrayList<>();

                                            for (int i = 0; i < jsonArray.length(); i++) {


                                                JSONObject jsonObject3 = jsonArray.getJSONObject(i);


                                                String id = jsonObject3.getString("id");
                                                String name = jsonObject3.getString("supplier_title");
                                                String supplier_id = jsonObject3.getString("supplier_id");
                                                String created_at = jsonObject3.getString("created_at");
                                                String userinfo = jsonObject3.getString("user_info");

                                                // Every offer must carry a user_info object. A
                                                // missing field fails the whole page, not just that
                                                // entry.
                                                JSONObject jsonObject4 = new JSONObject(userinfo);


                                                int user_id = jsonObject4.getInt("id");
                                                int uid = jsonObject4.getInt("uid");
                                                String user_name = jsonObject4.getString("name");
                                                String nickname = jsonObject4.getString("nickname");
                                                String head_pic = jsonObject4.getString("head_pic");
                                                String authentication_state = jsonObject4.getString("authentication_state");

                                                UserInfoBean userInfoBean = new UserInfoBean(user_id, uid, user_name, nickname, head_pic, authentication_state);

                                                NDOfferDetailsBean ndOfferDetailsBean = new NDOfferDetailsBean(id, name, supplier_id, created_at, userInfoBean);


                                                ndOfferDetailsBeanList.add(ndOfferDetailsBean);

                                            }


                                        }

                                        ndOfferBean = new NDOfferBean(offer_number, need_id, lastPage, ndOfferDetailsBeanList);
                                    }


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                                return;
                            }
                            // A parse error returns from the catch above, so this only runs when
                            // parsing did not throw. The subscriber may still receive null.
                            subscriber.onNext(ndOfferBean);
                        } else {
                            response.body().close();
                            subscriber.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<NDOfferBean>() {
                    @Override
                    public void call(NDOfferBean mdata) {

                        // This runs on the main thread because of observeOn. mdata may be null, as
                        // explained above.
                        ndOfferDataImpl.getNDOfferData(mdata);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ndOfferDataImpl.getNDOfferData(null);
                    }
                });

    }
}
