/*
 * Loads range records from the server through the Retrofit RequestDataServer interface and hands
 * them to a ShareRangeImpl. getShareRangeData parses the {code, msg, data:{lists:[...]}} reply
 * into ShareRangeBean objects held in mList. On the main thread it passes mList when code is "0",
 * and passes null for any other code or on failure.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.bean.ShareRangeBean;
import com.calrovel.yqapp.impl.ShareRangeImpl;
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

public class ShareRangeRePter {
    public static final String TAG = "ShareRangeRePter";
    /**
     * code is kept as the raw string and compared with "0", unlike the int code in
     * ShareProvideRePter.
     */
    private String code;
    private String msg;
    private String data;
    /**
     * Set to null for each reply before parsing, so a delivered list never holds entries from an
     * earlier reply.
     */
    private List<ShareRangeBean> mList = null;

    public ShareRangeImpl shareRangeImpl;
    public ShareRangeRePter(ShareRangeImpl shareRangeImpl) {
        this.shareRangeImpl = shareRangeImpl;
    }

    public void getShareRangeData(){
        // No HeaderBean entries are supplied, unlike the authorization and token headers used by
        // the other presenters here.
        List<HeaderBean> list = new ArrayList<>();
        Retrofit retrofit = RetrofitUtils.getRetrofitClient(list);
        RequestDataServer dataServer = retrofit.create(RequestDataServer.class);
        // The request runs on the io scheduler and onNext and onError run on the main thread,
        // where ShareRangeImpl is called.
        dataServer.getShareRange()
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

                    // On error ShareRangeImpl receives null, as for a non-zero code.
                    @Override
                    public void onError(Throwable e) {
                        shareRangeImpl.getShareRangeData(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // An empty body skips parsing and makes no callback at all.
                            String string = responseBody.string();
                            if (!TextUtils.isEmpty(string)){
                                JSONObject jsonObject = new JSONObject(string);
                                code = jsonObject.getString("code");
                                msg = jsonObject.getString("msg");
                                data = jsonObject.getString("data");
                                mList = null;
                                if (!TextUtils.isEmpty(data) && JsonTool.isJsonObject(data)){
                                    JSONObject jsonObject1 = new JSONObject(data);
                                    // Entries sit under lists inside data. getString gives the
                                    // array's JSON text, which is parsed again below.
                                    String mlists = jsonObject1.getString("lists");
                                    JSONArray jsonArray = new JSONArray(mlists);
                                    // With an empty array mList stays null, so a code 0 response
                                    // can deliver null.
                                    if (jsonArray != null && jsonArray.length()>0){
                                        mList = new ArrayList<>();
                                        for (int i = 0;i<jsonArray.length();i++){
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            String id = obj.getString("id");
                                            String range_unit = obj.getString("range_unit");
                                            String range = obj.getString("range");
                                            String created_at = obj.getString("created_at");
                                            String updated_at = obj.getString("updated_at");
                                            // All five arguments are Strings in the order id,
                                            // range_unit, range, created_at, updated_at, so the
                                            // order must match the ShareRangeBean constructor.
                                            ShareRangeBean shareRangeBean = new ShareRangeBean(id,range_unit,range,created_at,updated_at);
                                            mList.add(shareRangeBean);
                                        }
                                    }

                                }
                                // For "0" mList is delivered, which may be null when data was not
                                // an object or the array was empty. Any other code delivers only
                                // null.
                                if (code.equals("0")){
                                    //将数据返回去
                                    shareRangeImpl.getShareRangeData(mList);
                                }else {
                                    shareRangeImpl.getShareRangeData(null);
                                }
                            }
                        } catch (IOException e) {
                            // Read and parse failures are logged and reported through onError.
                            e.printStackTrace();
                            onError(e);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }
}
