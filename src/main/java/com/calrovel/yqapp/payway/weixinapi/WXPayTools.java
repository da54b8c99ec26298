package com.calrovel.yqapp.payway.weixinapi;

import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：把服务器返回的支付参数交给微信，结果由微信回调 WXPayEntryActivity
 */
public class WXPayTools {
    private static final String TAG = "WXPayTools";
    private IWXAPI api;

    public WXPayTools(IWXAPI api) {
        this.api = api;
    }

    /**
     * @param payInfo 支付参数JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign
     */
    public void payInfo(String payInfo) {
        try {
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            Log.e(TAG, "payInfo: ", e);
        }
    }
}
