/*
 * Fetches the category menu and parses it into top-level categories, each with its own list of
 * subcategories. The request runs on an IO thread and onNext runs on the main thread, where it
 * parses the body and picks the listener call from the response code. The listener gets the list
 * on code 0. On a non-zero code, a parse failure or a network error it gets null. Parse results
 * live in instance fields that later calls overwrite.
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
 * 获取共享分类菜单（一级分类及其子分类）
 */

public class ClassifyMenuRePter {
    private ClassifyImpl classifyImpl;
    private ClassifyMenuBean classifyMenuBean;
    private ClassifyBean classifyBean;
    private String data,code,msg;
    private List<ClassifyMenuBean> classifyMenuBeanList = null;
    private List<ClassifyBean> classifyBeanList= null;

    public ClassifyMenuRePter(ClassifyImpl classifyImpl) {
        this.classifyImpl = classifyImpl;
    }

    public void getClassifyMenuList(){

        // The header list is left empty, so this request carries no token header.
        List<HeaderBean> headerBeens = new ArrayList<>();

        Retrofit client = RetrofitUtils.getRetrofitClient(headerBeens);
        RequestDataServer requestDataServer = client.create(RequestDataServer.class);

        requestDataServer.getClassifyMenu()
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
                        // A network or HTTP-level error is reported only as a null list, with no
                        // code or message.
                        classifyImpl.getClassifyData(null);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (responseBody != null){
                            try {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                msg = jsonObject.getString("msg");
                                code = jsonObject.getString("code");
                                data = jsonObject.getString("data");

                                // classifyBeanList is rebuilt only when data is a JSON object.
                                // Otherwise the code check below runs with whatever list the field
                                // already holds.
                                if (JsonTool.isJsonObject(data)){
                                    JSONObject dataJsonObject = new JSONObject(data);
                                    String lists = dataJsonObject.getString("lists");
                                    JSONArray listsJsonArray = new JSONArray(lists);

                                    // Example: lists
                                    // [{"id":1,"p_id":0,"name":"A","s":[{"id":5,"p_id":1,"name":"B"}]}]
                                    // yields one ClassifyBean(1, 0, "A"), whose child list holds
                                    // ClassifyMenuBean(5, 1, "B").
                                    classifyBeanList = new ArrayList<>();
                                    for (int i = 0; i < listsJsonArray.length(); i++){
                                        JSONObject listsjsonObject = listsJsonArray.getJSONObject(i);

                                        int idfather = listsjsonObject.getInt("id");
                                        int pidfather = listsjsonObject.getInt("p_id");
                                        String namefather = listsjsonObject.getString("name");
                                        // The "s" key is required, since getString throws when it
                                        // is missing. An empty string means the category has no
                                        // children, and it gets an empty list.
                                        String childrenlist = listsjsonObject.getString("s");

                                        // A new list per parent keeps each category's children
                                        // separate; reusing one list would make every category
                                        // share all children.
                                        classifyMenuBeanList = new ArrayList<>();
                                        if (childrenlist != null && !childrenlist.equals("")){
                                            // getString returns the array as JSON text, so it is
                                            // parsed a second time here.
                                            JSONArray childrenJsonArray = new JSONArray(childrenlist);
                                            for (int j = 0; j <childrenJsonArray.length() ; j++) {
                                                JSONObject childrenJsonObject = childrenJsonArray.getJSONObject(j);

                                                int idchildren = childrenJsonObject.getInt("id");
                                                int pidchildren = childrenJsonObject.getInt("p_id");
                                                String namechildren = childrenJsonObject.getString("name");

                                                classifyMenuBean = new ClassifyMenuBean(idchildren,pidchildren,namechildren);
                                                classifyMenuBeanList.add(classifyMenuBean);
                                            }
                                        }

                                        classifyBean = new ClassifyBean(idfather,pidfather,namefather,classifyMenuBeanList);
                                        classifyBeanList.add(classifyBean);
                                    }
                                }

                            } catch (JSONException e) {
                                // A parse or body-read failure returns early. The code check below
                                // never runs, and the listener gets null exactly once.
                                e.printStackTrace();
                                classifyImpl.getClassifyData(null);
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                classifyImpl.getClassifyData(null);
                                return;
                            }

                            // code holds the text of the response's code field, for example "0"
                            // from {"code":0}. Any other number hands null to getClassifyData and
                            // then passes code and msg to getBaseImpl.
                            if (Integer.parseInt(code) == 0){
                                classifyImpl.getClassifyData(classifyBeanList);
                            }else {
                                classifyImpl.getClassifyData(null);
                                classifyImpl.getBaseImpl(Integer.parseInt(code),msg);
                            }
                        }

                    }
                });
    }
}
