/*
 * Requests the company tag tree using the caller's token and passes it to a ClassifyImpl. The
 * request runs on the IO scheduler and the reply is handled on the Android main thread. There
 * onNext parses the JSON body into ClassifyBean parents, each holding the ClassifyMenuBean
 * children from its "s" array. The parse results are kept in instance fields, so every response
 * overwrites the same presenter state. A handled reply ends in getClassifyData, with the list on
 * code 0 and null on failure; a non-zero code also goes to getBaseImpl.
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import com.calrovel.yqapp.bean.ClassifyBean;
import com.calrovel.yqapp.bean.ClassifyMenuBean;
import com.calrovel.yqapp.bean.HeaderBean;
import com.calrovel.yqapp.impl.ClassifyImpl;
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

/**
 * 获取公司分类标签及其子标签
 */

public class CompanyClassifyRePter {
    /**
     * Receives the parsed list, or null whenever the request, the read or the parse fails.
     */
    private ClassifyImpl classifyImpl;
    private ClassifyMenuBean classifyMenuBean;
    private ClassifyBean classifyBean;
    /**
     * These hold the last response's values and are overwritten by each reply this instance
     * receives.
     */
    private String data,code,msg;
    /**
     * Replaced by a fresh list for every parent in the loop, so each ClassifyBean keeps its own
     * children list.
     */
    private List<ClassifyMenuBean> classifyMenuBeanList = null;
    private List<ClassifyBean> classifyBeanList= null;

    public CompanyClassifyRePter(ClassifyImpl classifyImpl) {
        this.classifyImpl = classifyImpl;
    }

    /**
     * Builds a Retrofit client with a single "token" header and subscribes, then returns at once;
     * the outcome arrives later through classifyImpl.
     */
    public void companyClassifyData(String token){

        List<HeaderBean> headerBeens = new ArrayList<>();

        HeaderBean headerBean = new HeaderBean("token",token);
        headerBeens.add(headerBean);

        Retrofit client = RetrofitUtils.getRetrofitClient(headerBeens);
        RequestDataServer requestDataServer = client.create(RequestDataServer.class);

        requestDataServer.getCompanyType()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and HTTP failures hand null to getClassifyData, so the callback
                        // must treat null as no data.
                        classifyImpl.getClassifyData(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody != null){
                            // Cleared before parsing so a list from an earlier response is never
                            // delivered again; code 0 then delivers null unless a new tree is
                            // built.
                            classifyBeanList = null;
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                msg = jsonObject.getString("msg");
                                code = jsonObject.getString("code");
                                data = jsonObject.getString("data");

                                // The tree is rebuilt only when "data" is a JSON object. Otherwise
                                // classifyBeanList stays null.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject dataJsonObject = new JSONObject(data);
                                    // "lists" is read as a string and parsed again as an array; a
                                    // missing key throws JSONException, and the catch reports
                                    // null.
                                    String lists = dataJsonObject.getString("lists");
                                    JSONArray listsJsonArray = new JSONArray(lists);

                                    if (listsJsonArray != null){
                                        classifyBeanList = new ArrayList<>();

                                        for (int i = 0; i < listsJsonArray.length(); i++){
                                            JSONObject listsjsonObject = listsJsonArray.getJSONObject(i);

                                            // Each parent must carry id, p_id, tag_name and s; if
                                            // any one is missing, the exception abandons the whole
                                            // list, not just that entry.
                                            int idfather = listsjsonObject.getInt("id");
                                            int pidfather = listsjsonObject.getInt("p_id");
                                            String tagNamefather = listsjsonObject.getString("tag_name");
                                            String childrenlist = listsjsonObject.getString("s");

                                            // With two parents holding 3 and 0 children, this
                                            // gives child lists of size 3 and 0 rather than one
                                            // shared list of 3.
                                            classifyMenuBeanList = new ArrayList<>();
                                            // An empty "s" string leaves the parent with an empty,
                                            // non-null child list.
                                            if (childrenlist != null && !childrenlist.equals("")){

                                                JSONArray childrenJsonArray = new JSONArray(childrenlist);
                                                for (int j = 0; j <childrenJsonArray.length() ; j++) {
                                                    JSONObject childrenJsonObject = childrenJsonArray.getJSONObject(j);

                                                    int idchildren = childrenJsonObject.getInt("id");
                                                    int pidchildren = childrenJsonObject.getInt("p_id");
                                                    String tagNamechildren = childrenJsonObject.getString("tag_name");

                                                    classifyMenuBean = new ClassifyMenuBean(idchildren,pidchildren,tagNamechildren);
                                                    classifyMenuBeanList.add(classifyMenuBean);
                                                }
                                            }

                                            classifyBean = new ClassifyBean(idfather,pidfather,tagNamefather,classifyMenuBeanList);
                                            classifyBeanList.add(classifyBean);
                                        }
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                classifyImpl.getClassifyData(null);
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                classifyImpl.getClassifyData(null);
                                return;
                            }

                            // code is parsed only after the try has finished; on 0 the list is
                            // delivered, which may be null when "data" was not an object.
                            if (Integer.parseInt(code) == 0){
                                classifyImpl.getClassifyData(classifyBeanList);
                            }else {
                                classifyImpl.getClassifyData(null);
                                // A non-zero code first sends null as the data, then passes the
                                // numeric code and the server message to getBaseImpl.
                                classifyImpl.getBaseImpl(Integer.parseInt(code),msg);
                            }
                        }

                    }
                });
    }
}
