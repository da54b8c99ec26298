/*
 * Downloads a three-level area tree and delivers it to CityMsgImpl as a list of
 * LocationCityThreeBean. The reply's data.areas holds top areas, and each node carries v, n, p_id,
 * pinyin, short_name, hot_city and a nested "s" array of children. The parse builds the innermost
 * LocationCityBean list first, wraps it in a LocationCityTwoBean, and then wraps that level in a
 * LocationCityThreeBean. After parsing, getCityMsg receives the tree when code is "0" and null
 * otherwise. A network error also delivers null.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.LocationCityBean;
import com.calrovel.yqapp.bean.LocationCityThreeBean;
import com.calrovel.yqapp.bean.LocationCityTwoBean;
import com.calrovel.yqapp.impl.CityMsgImpl;
import com.calrovel.yqapp.presenter.httphelper.retrofithelper.RetrofitUtils;
import com.calrovel.yqapp.presenter.requestdataserver.RequestDataServer;
import com.calrovel.yqapp.sqldb.OperateSQLite;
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

public class CityMessageRePter {
    private static final String TAG = "CityMessageRePter";
    private String code;
    private String msg;
    private String data;
    private CityMsgImpl cityMsgImpl;
    private OperateSQLite operateSQLite;
    private Context context;
    /**
     * These three lists are fields that are reassigned during parsing. mListThree is the delivered
     * result, and mListTwo and mList end up holding only the last-built child lists.
     */
    private List<LocationCityThreeBean> mListThree;
    private List<LocationCityTwoBean> mListTwo;
    private List<LocationCityBean> mList;

    public CityMessageRePter(Context context,CityMsgImpl cityMsgImpl) {
        this.cityMsgImpl = cityMsgImpl;
        this.context=context;
    }

    public void getCityMessage() {
        // The header list is left empty, so no authorization or token is sent for this lookup.
        List<HeaderBean> headerList = new ArrayList<HeaderBean>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(headerList);
        RequestDataServer rds = retrofit.create(RequestDataServer.class);
        Observable<ResponseBody> cityMsg = rds.getCityMsgArea();
        cityMsg.subscribeOn(Schedulers.io())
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
                        // Network errors are logged and cityMsgImpl receives null.
                        Log.e(TAG, "onError: "+e.getLocalizedMessage());
                        cityMsgImpl.getCityMsg(null);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        String res;
                        try {
                            res = response.string();
                            // An empty body skips parsing, so the check at the end uses whatever
                            // code and mListThree already hold on this instance.
                            if (!TextUtils.isEmpty(res)) {
                                JSONObject jsonObject = new JSONObject(res);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                // If data is not a JSON object, mListThree is not rebuilt.
                                if (JsonTool.isJsonObject(data)) {
                                    JSONObject areaObject = new JSONObject(data);
                                    String areas = areaObject.getString("areas");
                                    JSONArray areasArray = new JSONArray(areas);
                                    // A fresh list for each response means a list handed to
                                    // getCityMsg earlier is not modified. Example: an "areas"
                                    // array of four elements yields three top-level beans, from
                                    // indices one to three.
                                    mListThree = new ArrayList<LocationCityThreeBean>();
                                    // The loop starts at index 1: the first element of "areas"
                                    // is the "请选择" placeholder (v 0, no children) and is
                                    // never added.
                                    for (int i = 1; i < areasArray.length(); i++) {
                                        JSONObject object = areasArray.getJSONObject(i);
                                        String vAreaThree = object.getString("v");
                                        String nAreaThree = object.getString("n");
                                        String p_idAreaThree = object.getString("p_id");
                                        String pinyinAreaThree = object.getString("pinyin");
                                        String short_nameAreaThree = object.getString("short_name");
                                        String hot_cityAreaThree = object.getString("hot_city");
                                        // The children array is read as a string and parsed again.
                                        // A node without "s", or with an "s" that is not an array,
                                        // throws and abandons the whole tree.
                                        String sOne = object.getString("s");
                                        JSONArray childTwoArray = new JSONArray(sOne);
                                        // A new list for each top area gives every
                                        // LocationCityThreeBean its own children. Reusing one list
                                        // would merge the children of all areas.
                                        mListTwo = new ArrayList<LocationCityTwoBean>();
                                        for (int j = 0; j < childTwoArray.length(); j++) {
                                            JSONObject oneObject = childTwoArray.getJSONObject(j);
                                            String vAreaTwo = oneObject.getString("v");
                                            String nAreaTwo = oneObject.getString("n");
                                            String pinyinAreaTwo = oneObject.getString("pinyin");
                                            String shorAreaTwo = oneObject.getString("short_name");
                                            String hotAreaTwo = oneObject.getString("hot_city");
                                            String pid = oneObject.getString("p_id");
                                            String sString = oneObject.getString("s");
                                            JSONArray childOneArray = new JSONArray(sString);
                                            // This list is likewise recreated for each
                                            // second-level node, so each LocationCityTwoBean keeps
                                            // only its own leaves.
                                            mList = new ArrayList<LocationCityBean>();
                                            for (int k = 0; k < childOneArray.length(); k++) {
                                                JSONObject childrenOneObject = childOneArray.getJSONObject(k);
                                                String vAreaOne = childrenOneObject.getString("v");
                                                String nAreaOne = childrenOneObject.getString("n");
                                                String pinyinAreaOne = childrenOneObject.getString("pinyin");
                                                String shortAreaOne = childrenOneObject.getString("short_name");
                                                String hotAreaOne = childrenOneObject.getString("hot_city");
                                                String pOneStr = childrenOneObject.getString("p_id");
                                                // The constructor takes p_id third, after v and n,
                                                // even though it is read last above.
                                                LocationCityBean bean = new LocationCityBean(vAreaOne,
                                                        nAreaOne, pOneStr, pinyinAreaOne, shortAreaOne,
                                                        hotAreaOne);
                                                mList.add(bean);
                                            }
                                            LocationCityTwoBean beanTwo = new LocationCityTwoBean(vAreaTwo,
                                                    nAreaTwo, pid, pinyinAreaTwo, shorAreaTwo,hotAreaTwo,
                                                    mList);
                                            mListTwo.add(beanTwo);
                                        }
                                        // A top area is added only after all of its children
                                        // parse. A failure deeper in the tree therefore leaves the
                                        // partial list, which the catch blocks then neutralise.
                                        LocationCityThreeBean beanThree = new LocationCityThreeBean(vAreaThree,
                                                nAreaThree, p_idAreaThree, pinyinAreaThree, short_nameAreaThree,
                                                hot_cityAreaThree, mListTwo);
                                        mListThree.add(beanThree);

                                    }
                                }
                            }

                        } catch (IOException e) {
                            // A failure part way through clears code, so a partly filled
                            // mListThree is not delivered by the code check below.
                            code = null;
                            e.printStackTrace();
                        } catch (JSONException e) {
                            code = null;
                            e.printStackTrace();
                        }

                        // This runs even after a caught exception; if no "code" was read,
                        // null is delivered.
                        if ("0".equals(code)) {
                            // Receives the freshly built tree, or, after an empty body, the tree
                            // kept from the previous successful call.
                            cityMsgImpl.getCityMsg(mListThree);

                        } else {
                            cityMsgImpl.getCityMsg(null);
                        }

                    }

                });
    }
}
