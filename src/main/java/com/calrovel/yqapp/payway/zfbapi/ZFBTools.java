/*
 * Runs an Alipay payment on a background thread and reports the outcome to a PayResultMsgImpl as
 * one of two fixed strings. payMsgUp starts the thread, which blocks in PayTask.payV2 and posts
 * the result map to mHandler. The handler runs on the looper of the thread that built this object
 * and calls the callback there.
 */
package com.calrovel.yqapp.payway.zfbapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.calrovel.yqapp.impl.PayResultMsgImpl;
import com.calrovel.yqapp.utils.zfbutils.PayResult;

import java.util.Map;

public class ZFBTools {
    private static final int SDK_AUTH_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    public static final String PAY_SUCCESS ="支付成功";
    public static final String PAY_FAIL="支付失败";
    private PayResultMsgImpl payResultMsgImpl;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Any status other than "9000" is reported as failure, including cancellation.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payResultMsgImpl.payResultMsg(PAY_SUCCESS);
                    } else {
                        payResultMsgImpl.payResultMsg(PAY_FAIL);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public ZFBTools(PayResultMsgImpl payResultMsg) {
        payResultMsgImpl = payResultMsg;
    }


    public void payMsgUp(Activity activity, String payinfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payinfo, true);
                // The result map goes back through the handler so that payResultMsg runs on the
                // handler's thread and not on this worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
