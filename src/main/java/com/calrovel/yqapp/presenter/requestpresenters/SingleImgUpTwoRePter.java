/*
 * Uploads one image file as a multipart form to the share-image endpoint and hands the outcome to
 * a SingleimgResultImpl on the main thread. getSingleResultMsg builds the request inside an
 * Observable and sends it asynchronously with OkHttp. It parses the JSON reply on the OkHttp
 * callback thread and stores code, msg and data in fields before emitting the parsed bean. The
 * main-thread subscriber then reads those fields: on code "0" it passes the bean on, and otherwise
 * it reports the numeric code and message through getBaseImpl and then passes null. Network and
 * JSON failures end in getSingleimgResult(null).
 */
package com.calrovel.yqapp.presenter.requestpresenters;

import android.util.Log;

import com.calrovel.yqapp.bean.UpImgResultMsgBean;
import com.calrovel.yqapp.impl.SingleimgResultImpl;
import com.calrovel.yqapp.tools.JsonTool;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SingleImgUpTwoRePter
{
    private static final String TAG = "SingleImgUpTwoRePter";
    /**
     * Receiver of every outcome, set in the constructor and called only from the main-thread
     * subscriber.
     */
    private SingleimgResultImpl singleimgResult;
    /**
     * Reset for every response, so a response with non-object data emits null rather than the
     * bean from an earlier upload.
     */
    private UpImgResultMsgBean upImgResultMsgBean;
    /**
     * Server status as text. It is written on the OkHttp thread just before onNext and read by the
     * main-thread subscriber. It is shared by all uploads through this instance, so it holds the
     * values of whichever response was parsed last.
     */
    private String code;
    /**
     * Forwarded to getBaseImpl only when code is not "0".
     */
    private String msg;
    /**
     * Raw text of the "data" member, read only to decide whether it holds a JSON object.
     */
    private String data;


    public SingleImgUpTwoRePter(SingleimgResultImpl singleimgResult)
    {
        this.singleimgResult = singleimgResult;
    }


    /**
     * Starts the upload and returns at once; the outcome arrives later through singleimgResult.
     * token is sent as the "token" header and type as the "type" form field.
     */
    public void getSingleResultMsg(final String token, final String type, final File file)
    {
        Observable.create(new Observable.OnSubscribe<UpImgResultMsgBean>()
        {
            @Override
            public void call(final Subscriber<? super UpImgResultMsgBean> subscriber)
            {
                String url = "https://api.lodging.example//lodging/share/image/create";

                // The file is sent as raw bytes under the part name "image", with the file's own
                // name as the filename.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("image", file.getName(), fileBody)
                        .addFormDataPart("type", type)
                        .build();

                Request request = new Request.Builder()
                        .url(url).post(requestBody)
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader("token", token)
                        .build();

                // A new client is built for each upload. Only the connect and write timeouts are
                // set, so the read timeout stays at OkHttp's default.
                OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
                OkHttpClient okHttpClient = httpBuilder
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .build();
                // enqueue returns immediately and runs the callback on an OkHttp worker thread.
                // Because of this, subscribeOn(io) below only decides where the request is queued,
                // not where the response is parsed.
                okHttpClient.newCall(request).enqueue(new Callback()
                {
                    @Override
                    public void onFailure(Call call, IOException e)
                    {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException
                    {
                        // string() reads the whole body and closes it, so it can be read only
                        // once.
                        String result = response.body().string();

                        Log.i(TAG, "uploadMultiFile() response=" + result);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            code = jsonObject.getString("code");
                            msg = jsonObject.getString("msg");
                            data = jsonObject.getString("data");
                            upImgResultMsgBean = null;

                            // Only an object-shaped "data" fills the bean; otherwise null is
                            // passed on.
                            if (JsonTool.isJsonObject(data))
                            {
                                JSONObject jsonObject1 = new JSONObject(data);
                                // path, name and url are all required. If one is missing,
                                // getString throws a JSONException, and the subscriber reports
                                // null.
                                String path = jsonObject1.getString("path");
                                String name = jsonObject1.getString("name");
                                String url = jsonObject1.getString("url");

                                upImgResultMsgBean = new UpImgResultMsgBean(path, name, url);
                            }

                            // If "code", "msg" or "data" is missing, getString throws first and
                            // the exception is passed on as an error.
                            subscriber.onNext(upImgResultMsgBean);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }

                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<UpImgResultMsgBean>()
                {
                    @Override
                    public void call(UpImgResultMsgBean upImgResultMsgBean)
                    {
                        // This runs on the main thread because of observeOn, and the fields were
                        // set before onNext. Example: {"code":"0","msg":"ok","data":{...}} passes
                        // the bean on. {"code":"401","msg":"x","data":""} calls getBaseImpl(401,
                        // "x") and then getSingleimgResult(null).
                        if (code.equals("0"))
                        {
                            singleimgResult.getSingleimgResult(upImgResultMsgBean);
                        }
                        else
                        {
                            singleimgResult.getBaseImpl(Integer.parseInt(code), msg);
                            singleimgResult.getSingleimgResult(null);
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // Network and JSON failures give only a null result; unlike a non-zero
                        // code, they do not call getBaseImpl.
                        singleimgResult.getSingleimgResult(null);
                    }
                });
    }
}
