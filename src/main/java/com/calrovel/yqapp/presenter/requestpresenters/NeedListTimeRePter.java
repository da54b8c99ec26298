/*
 * Builds a query URL from the caller's parameters, sends a GET with both auth headers through
 * OkHttp, parses the nested JSON reply into a ShareNeedTimeListBean, and hands it to the listener
 * on the Android main thread. The Observable wraps the asynchronous OkHttp call: onFailure becomes
 * onError, and a successful HTTP reply becomes a single onNext. Both Action1 subscribers at the
 * end route into getNeedListTimeData. Parsing goes top-down. The "lists" block yields the paging
 * counts and one details bean per time-axis entry, and each of those beans holds its own list of
 * need items. The "user_center" block then yields the counters and a UserInfoMsgBean.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.ShareNeedTimeListBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsBean;
import com.calrovel.yqapp.bean.ShareNeedTimeListDetailsTwoBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.NeedListTimeImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
 * Fetches a user's needs grouped by time-axis entries, plus that user's profile counters, and
 * delivers the result to NeedListTimeImpl. Response values are held per request, so overlapping
 * calls on the same presenter do not overwrite each other's values.
 */
public class NeedListTimeRePter {
    private String code, msg, data;
    private NeedListTimeImpl shareNeedListTime;
    private List<ShareNeedTimeListDetailsBean> shareNeedTimeListDetailsBeanList = null;
    private List<ShareNeedTimeListDetailsTwoBean> shareNeedTimeListDetailsTwoBeanList = null;
    private ShareNeedTimeListBean shareNeedTimeListBean;

    /**
     * The listener is kept for the presenter's lifetime and receives each value or error that
     * getNeedListTime delivers, where a null argument means no usable data.
     */
    public NeedListTimeRePter(NeedListTimeImpl shareNeedListTime) {
        this.shareNeedListTime = shareNeedListTime;
    }

    /**
     * aut and token are sent as the authorization and token headers, and map supplies the query
     * string. The method returns at once, and the result arrives later through
     * getNeedListTimeData.
     */
    public void getNeedListTime(final String aut, final String token, Map<String, String> map) {

        StringBuilder stringb = new StringBuilder();
        String url = null;

        // Join the params as "&key=value", then turn the leading "&" into "?"
        for (Map.Entry<String, String> m : map.entrySet()) {
            // Keys and values are appended as given, with no URL encoding, in the map's iteration
            // order; for example {page=1, size=10} builds "&page=1&size=10".
            stringb.append("&" + m.getKey() + "=" + m.getValue());
        }

        // Continuing the example, "&page=1&size=10" becomes "?page=1&size=10". With an empty map
        // the builder is empty, replace clamps the end of the range, and the result is just "?",
        // so the URL ends in a bare question mark.
        stringb.replace(0, 1, "?");
        url = "https://api.rentshare.example/rentshare/share/need/user/list" + stringb;

        // A final copy is needed because the anonymous OnSubscribe class captures it.
        final String finalUrl = url;
        // Nothing runs until subscribe at the end. subscribeOn(io) runs this OnSubscribe, which
        // only enqueues the call, and observeOn(mainThread) makes both Action1 callbacks run on
        // the UI thread.
        Observable.create(new Observable.OnSubscribe<ShareNeedTimeListBean>() {
            @Override
            public void call(final Subscriber<? super ShareNeedTimeListBean> subscriber) {
                // A new OkHttpClient is built for every call to getNeedListTime rather than
                // reused.
                OkHttpClient okHttpClient = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(finalUrl)
                        .addHeader("authorization", aut)
                        .addHeader("token", token)
                        .build();
                Call call = okHttpClient.newCall(request);
                // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so
                // the subscriber is fed from that thread until observeOn moves delivery to the
                // main thread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // An I/O failure such as no connection or a timeout reaches the error
                        // action, which logs it and passes null to the listener.
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // These locals hold this response's values, so overlapping calls do not
                        // share them.
                        String code = null, msg, data;
                        List<ShareNeedTimeListDetailsBean> shareNeedTimeListDetailsBeanList;
                        List<ShareNeedTimeListDetailsTwoBean> shareNeedTimeListDetailsTwoBeanList;
                        ShareNeedTimeListBean shareNeedTimeListBean = null;
                        // A non-2xx response emits nothing, so getNeedListTimeData is never
                        // called for it. onFailure signals an error instead.
                        if (response.isSuccessful()) {
                            // string() reads the whole body into memory and closes it, so this
                            // branch needs no separate close.
                            String str = response.body().string();
                            Log.e("ShareListTimeRePter", "onResponse: ====" + str);

                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // Android's getString coerces a numeric value to text, so a JSON
                                // code of 0 still compares equal to "0" below.
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                // "data" is read as text and parsed further only when
                                // JsonTool.isJsonObject accepts it. Otherwise
                                // shareNeedTimeListBean stays null.
                                data = jsonObject.getString("data");
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // "lists" is fetched as its JSON text and parsed again into an
                                    // object. A missing key throws JSONException and leaves the
                                    // bean null.
                                    String lists = jsonObject1.getString("lists");
                                    JSONObject jsonObject2 = new JSONObject(lists);
                                    // total_count, query_count and lastPage are copied straight
                                    // into the result bean.
                                    int total_count = jsonObject2.getInt("total_count");
                                    int query_count = jsonObject2.getInt("query_count");
                                    int lastPage = jsonObject2.getInt("lastPage");
                                    String query = jsonObject2.getString("query");
                                    JSONArray jsonArray = new JSONArray(query);
                                    shareNeedTimeListDetailsBeanList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                                        String uid = jsonObject3.getString("uid");
                                        String time_axis = jsonObject3.getString("time_axis");
                                        String time_axis_year = jsonObject3.getString("time_axis_year");
                                        String time_axis_month = jsonObject3.getString("time_axis_month");
                                        String time_axis_day = jsonObject3.getString("time_axis_day");
                                        String time_exis_data_count = jsonObject3.getString("time_exis_data_count");
                                        String time_axis_data = jsonObject3.getString("time_axis_data");

                                        JSONArray jsonArray1 = new JSONArray(time_axis_data);
                                        // A new inner list is created per time-axis entry, so each
                                        // details bean holds only the need items of its own entry.
                                        shareNeedTimeListDetailsTwoBeanList = new ArrayList<>();

                                        for (int j = 0; j < jsonArray1.length(); j++) {
                                            JSONObject jsonObject4 = jsonArray1.getJSONObject(j);
                                            String detail = jsonObject4.getString("detail");
                                            // Each element of time_axis_data wraps its need in a
                                            // "detail" object, whose fields become one
                                            // ShareNeedTimeListDetailsTwoBean.
                                            JSONObject jsonObject5 = new JSONObject(detail);
                                            String id = jsonObject5.getString("id");
                                            String duid = jsonObject5.getString("uid");
                                            String created_at = jsonObject5.getString("created_at");
                                            String title = jsonObject5.getString("title");
                                            String description = jsonObject5.getString("description");
                                            // expected_unit_price is optional and defaults to an
                                            // empty string. Every other detail field must be
                                            // present, or the whole parse stops at the catch
                                            // below.
                                            String share_unit_price = "";
                                            if (jsonObject5.has("expected_unit_price")) {
                                                share_unit_price = jsonObject5.getString("expected_unit_price");
                                            }
                                            String price_unit = jsonObject5.getString("price_unit");
                                            // No image field is read from the detail, so this
                                            // value is always the empty string.
                                            String product_main_img_json = "";
                                            ShareNeedTimeListDetailsTwoBean shareNeedTimeListDetailsTwoBean
                                                    = new ShareNeedTimeListDetailsTwoBean(id, duid, created_at, title, description, share_unit_price, price_unit, product_main_img_json);
                                            shareNeedTimeListDetailsTwoBeanList.add(shareNeedTimeListDetailsTwoBean);
                                        }
                                        ShareNeedTimeListDetailsBean shareNeedTimeListDetailsBean =
                                                new ShareNeedTimeListDetailsBean(uid, time_axis, time_axis_year, time_axis_month, time_axis_day, time_exis_data_count, shareNeedTimeListDetailsTwoBeanList);
                                        shareNeedTimeListDetailsBeanList.add(shareNeedTimeListDetailsBean);
                                    }
                                    // user_center sits beside lists inside data and supplies the
                                    // flags, counters and user_info for the result bean.
                                    String user_center = jsonObject1.getString("user_center");
                                    JSONObject jsonObject6 = new JSONObject(user_center);
                                    boolean self = jsonObject6.getBoolean("self");
                                    int likes_number = jsonObject6.getInt("likes_number");
                                    int attention_number = jsonObject6.getInt("attention_number");
                                    int fans_number = jsonObject6.getInt("fans_number");
                                    boolean is_attention = jsonObject6.getBoolean("is_attention");
                                    String user_info = jsonObject6.getString("user_info");
                                    JSONObject jsonObject7 = new JSONObject(user_info);
                                    String head_pic = jsonObject7.getString("head_pic");
                                    // This uid comes from user_info and is separate from the
                                    // per-entry uid read inside the loop above.
                                    String uid = jsonObject7.getString("uid");
                                    String name = jsonObject7.getString("name");
                                    String nickname = jsonObject7.getString("nickname");
                                    String sex = jsonObject7.getString("sex");
                                    String sex_name = jsonObject7.getString("sex_name");
                                    String sign_tips = jsonObject7.getString("sign_tips");
                                    String authentication_state = jsonObject7.getString("authentication_state");
                                    String background_image = jsonObject7.getString("background_image");

                                    UserInfoMsgBean userInfoMsgBean = new UserInfoMsgBean(uid, name, nickname, head_pic, sex, sex_name, sign_tips, authentication_state, background_image);
                                    // Argument order is the three paging counts, the three user
                                    // counters, then is_attention before self, followed by the
                                    // time-axis list and the profile bean.
                                    shareNeedTimeListBean = new ShareNeedTimeListBean(total_count, query_count, lastPage, likes_number, attention_number, fans_number, is_attention, self, shareNeedTimeListDetailsBeanList, userInfoMsgBean);
                                }

                            } catch (JSONException e) {
                                // After a JSONException, execution still reaches onNext below,
                                // which emits null, as the bean is only built once every field
                                // has parsed.
                                e.printStackTrace();
                            }

                            // This emits once per successful HTTP response and never calls
                            // onCompleted. Any code other than "0" emits null.
                            subscriber.onNext("0".equals(code) ? shareNeedTimeListBean : null);
                        } else {
                            // Closing the unread response releases its connection.
                            response.close();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ShareNeedTimeListBean>() {
                    @Override
                    public void call(ShareNeedTimeListBean mdata) {
                        // mdata is null unless this response's code was the string "0", and a
                        // null value delivers null to the listener.
                        if (mdata != null) {
                            shareNeedListTime.getNeedListTimeData(mdata);
                        } else {
                            shareNeedListTime.getNeedListTimeData(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure is logged with its stack trace and then reported as null,
                        // the same value the listener gets for a bad code or a parse failure, so
                        // the listener cannot tell these cases apart.
                        Log.e("ShareListTimeRePter", "onError: ====", throwable);
                        shareNeedListTime.getNeedListTimeData(null);
                    }
                });

    }
}
