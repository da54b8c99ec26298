/*
 * Requests the bank list with no extra headers, turns the JSON reply into BanksBean objects and
 * passes them to the BanksListImpl callback. getBanksRequest builds a Retrofit service and
 * subscribes on the io scheduler, and observeOn moves onNext and onError to the Android main
 * thread. onNext reads the code, msg and data envelope and builds the list from data.lists.
 * getBanks receives the list only when code is "0", and receives null for any other code or a
 * transport error. The parsed fields and banksBeanList are instance state kept across calls.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.text.TextUtils;

import com.calrovel.yqapp.bean.BanksBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.BanksListImpl;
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

public class BanksListRePter {

    private String code;
    private String msg;
    private String data;
    private BanksListImpl banksListImpl;
    /**
     * Starts null and is replaced only when a non-empty "lists" array arrives. An empty array, or
     * data that is not an object, leaves the value from an earlier response on this instance in
     * place.
     */
    private List<BanksBean> banksBeanList=null;

    public BanksListRePter(BanksListImpl banksListImpl){
        this.banksListImpl=banksListImpl;
    }

    public void getBanksRequest(){
        // No headers are added, so this request carries neither the authorization nor the token
        // values that the other presenters send.
        List<HeaderBean> headerList=new ArrayList<HeaderBean>();
        Retrofit retrofit=RetrofitUtils.getRetrofitClient(headerList);
        RequestDataServer rds=retrofit.create(RequestDataServer.class);

        Observable<ResponseBody> banksRes=rds.getBanksMsg();
        banksRes.subscribeOn(Schedulers.io())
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

                            // A transport failure gives the caller the same null that a non-zero
                            // code gives.
                            banksListImpl.getBanks(null);
                        }

                        @Override
                        public void onNext(ResponseBody response) {
                            try {
                                // string() consumes the body. An empty body skips every branch
                                // below, so getBanks is not called at all.
                                String jsonResponse = response.string();
                                if(!TextUtils.isEmpty(jsonResponse)){
                                    JSONObject objectOwn=new JSONObject(jsonResponse);
                                    code=objectOwn.getString("code");
                                    msg=objectOwn.getString("msg");
                                    data=objectOwn.getString("data");
                                    // data arrives as a string and is parsed a second time. If it
                                    // is not a JSON object, the list is not rebuilt, but the code
                                    // check below still runs.
                                    if(JsonTool.isJsonObject(data)){
                                        JSONObject objectData=new JSONObject(data);
                                        String lists=objectData.getString("lists");
                                        JSONArray arrayLists=new JSONArray(lists);

                                        if(arrayLists!=null&&arrayLists.length()>0){
                                            // A new list is made for each non-empty reply, so a
                                            // list already passed to getBanks is not changed. For
                                            // example, a "lists" array of three objects yields
                                            // three BanksBean in array order.
                                            banksBeanList=new ArrayList<BanksBean>();
                                            for (int j = 0; j < arrayLists.length(); j++) {
                                                //遍历每个lists对象
                                                JSONObject objectList=arrayLists.getJSONObject(j);
                                                // Each entry needs both s_class_id and c_name. If
                                                // either is missing, getString throws and the catch
                                                // below is reached before any callback runs.
                                                String s_class_id=objectList.getString("s_class_id");
                                                String c_name=objectList.getString("c_name");
                                                BanksBean bankBean=new BanksBean(s_class_id,c_name);
                                                banksBeanList.add(bankBean);
                                            }
                                        }
                                    }
                                    // code is compared as a string. "0" delivers banksBeanList,
                                    // which can still be null if no list was ever parsed. Any
                                    // other value, such as "1", delivers null.
                                    if(code.equals("0")){
                                        banksListImpl.getBanks(banksBeanList);
                                    }else {
                                        banksListImpl.getBanks(null);}
                                }

                            } catch (IOException e) {
                                // Read and parse failures are only printed, so neither
                                // getBanks(null) nor any other callback fires for them.
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

    }
}
