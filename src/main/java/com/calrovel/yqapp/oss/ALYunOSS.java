/*
 * Builds an OSS client in two network steps, chained through this object's own callbacks, and then
 * uploads files with it. The STS credentials from the first step are held in aLiYunMsgbean until
 * the second step supplies the bucket and key prefix. Only then is the client created. Upload
 * results arrive on an SDK worker thread and are posted to the activity's UI thread before they
 * reach the listener.
 */
package com.calrovel.yqapp.oss;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ALiYunAddressBean;
import com.calrovel.yqapp.bean.ALiYunMsgbean;
import com.calrovel.yqapp.impl.ALYunAddressImpl;
import com.calrovel.yqapp.impl.ALYunResultImpl;
import com.calrovel.yqapp.impl.AlYunMsgImpl;
import com.calrovel.yqapp.presenter.requestpresenters.ALYunAddressRepter;
import com.calrovel.yqapp.presenter.requestpresenters.ALYunRepter;

/**
 * 阿里云OSS视频上传。创建时先取临时凭证（ALYunRepter），再取 bucket 和目录前缀（ALYunAddressRepter），
 * 就绪后回调 alyunInit(0, msg)，失败时回调非0的code；upVideoFile 上传成功回调 returnALYunMsg(0, objectKey)，
 * 失败回调 returnALYunMsg(1, 错误信息)。回调都在主线程。
 */
public class ALYunOSS implements AlYunMsgImpl, ALYunAddressImpl {
    private static final String TAG = "ALYunOSS";
    private static final String endPoint = "https://oss-cn-hangzhou.aliyuncs.com";

    private Activity activity;
    private ALYunResultImpl alYunResultImpl;
    private ALiYunMsgbean aLiYunMsgbean;
    private String bucket;
    private String objectPrefix;
    private OSS oss;

    public ALYunOSS(Activity activity, ALYunResultImpl alYunResultImpl) {
        this.activity = activity;
        this.alYunResultImpl = alYunResultImpl;
        // Creating the object starts the token request at once, using whatever UserProfile.token
        // holds at that moment.
        new ALYunRepter(this).getALYunTokenMsg(UserProfile.token);
    }

    @Override
    public void getALiYunMsg(ALiYunMsgbean aLiYunMsgbean, int statusCode, String ResultData) {
        if (statusCode == 0 && aLiYunMsgbean != null) {
            this.aLiYunMsgbean = aLiYunMsgbean;
            new ALYunAddressRepter(this).getALYunAddressMsg(UserProfile.token);
        } else {
            // A zero status with a null bean still counts as failure and is reported as -1. For
            // example, (null, 0, text) gives alyunInit(-1, text), and the address request is never
            // made.
            alYunResultImpl.alyunInit(statusCode != 0 ? statusCode : -1, ResultData);
        }
    }

    @Override
    public void getALYunAddress(ALiYunAddressBean mALiYunAddressBean, int STSIsretry, String STSError) {
        if (STSIsretry == 0 && mALiYunAddressBean != null) {
            bucket = mALiYunAddressBean.getBucket();
            objectPrefix = mALiYunAddressBean.getObjectPrefix();
            // The key id, secret and security token come from the first step, so this branch
            // relies on getALiYunMsg having stored aLiYunMsgbean.
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    aLiYunMsgbean.getAccessKeyId(), aLiYunMsgbean.getAccessKeySecret(), aLiYunMsgbean.getSecurityToken());
            ClientConfiguration conf = new ClientConfiguration();
            // 域名按系统方式解析，同应用的其他请求
            conf.setHttpDnsEnable(false);
            oss = new OSSClient(activity.getApplicationContext(), endPoint, credentialProvider, conf);
            // This is the only readiness signal. oss, bucket and objectPrefix are all set before
            // it, which is why upVideoFile must wait for alyunInit(0, ...).
            alYunResultImpl.alyunInit(0, STSError);
        } else {
            alYunResultImpl.alyunInit(STSIsretry != 0 ? STSIsretry : -1, STSError);
        }
    }

    /**
     * 上传本地视频，object 为目录前缀加 videoName
     * @param localPath 本地文件路径
     */
    public void upVideoFile(String localPath, String videoName) {
        // Example: prefix "video/" and name "a.mp4" give the key "video/a.mp4". No separator is
        // inserted, so the prefix must end with its own.
        final String objectKey = objectPrefix + videoName;
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The SDK invokes this off the main thread, so the result is posted through the
                // activity before the listener sees it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alYunResultImpl.returnALYunMsg(0, objectKey);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A client-side error message (network or local file) is preferred; otherwise the
                // server's raw message is used.
                final String error = clientException != null ? clientException.getMessage() : serviceException.getRawMessage();
                Log.e(TAG, "upVideoFile: " + error);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alYunResultImpl.returnALYunMsg(1, error);
                    }
                });
            }
        });
    }
}
