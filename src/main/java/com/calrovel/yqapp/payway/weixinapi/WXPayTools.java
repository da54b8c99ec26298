/*
 * Turns a server-supplied JSON payment string into a WeChat PayReq and sends it through the given
 * API handle. payInfo returns nothing: a missing or malformed field is only logged, and the payer
 * receives no callback.
 */
package com.calrovel.yqapp.payway.weixinapi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：把服务器返回的支付参数交给微信，微信把结果发回付款页面（callbackClassName），
 * 由其 onNewIntent 交给 handleIntent，再到它的 onResp
 */
public class WXPayTools {
    private static final String TAG = "WXPayTools";
    private IWXAPI api;
    private Activity payer;

    public WXPayTools(IWXAPI api, Activity payer) {
        this.api = api;
        this.payer = payer;
    }

    /**
     * @param payInfo 支付参数JSON：appid、partnerid、prepayid、package、noncestr、timestamp、sign
     */
    public void payInfo(String payInfo) {
        try {
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            // getString throws on any absent key, so all seven fields are required. If one is
            // missing, sendReq is skipped entirely.
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            //支付结果回到正在付款的页面实例
            req.options = new PayReq.Options();
            req.options.callbackClassName = payer.getClass().getName();
            // SINGLE_TOP lets a payer instance already on top receive the result through
            // onNewIntent instead of a new copy being started.
            req.options.callbackFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            api.sendReq(req);
        } catch (JSONException e) {
            Log.e(TAG, "payInfo: ", e);
        }
    }
}
