/*
 * Receives WeChat callback intents through the shared AppContext.api and acts only on a successful
 * login authorisation. For such a response it exchanges the returned code for token data with an
 * OkHttp GET and parses the JSON into WeiXinBean with Gson. Back on the UI thread it passes the
 * bean to getWeiXinToken, which starts BindPhoneActivity with it and closes this screen. In each
 * of these cases the screen finishes without a message: an unhandled first intent, an error
 * response, a network failure, or a missing openid.
 */
package com.calrovel.yqapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calrovel.yqapp.activity.fivefgt.set.BindPhoneActivity;
import com.calrovel.yqapp.bean.WeiXinBean;
import com.calrovel.yqapp.impl.WeiXinTokenImpl;
import com.calrovel.yqapp.manage.AppContext;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信回调：登录授权返回的code换取access_token、openid，再去绑定手机号
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, WeiXinTokenImpl {
    private static final String TAG = "WXEntryActivity";
    //微信开放平台 AppSecret（占位）
    private static final String APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the SDK cannot handle the intent that launched this screen, there is nothing to
        // process and the activity closes.
        if (!AppContext.api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see this callback rather
        // than the intent that first created the activity.
        setIntent(intent);
        AppContext.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp, errCode = " + resp.errCode);
        // Only a login response with ERR_OK goes on. Share results, and cancelled or denied
        // logins, all reach the else branch and close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    //用code换取access_token、refresh_token、openid
    private void getAccessToken(String code) {
        // A plain GET with appid, secret, code and grant_type as query parameters. The JSON reply
        // is read into WeiXinBean below.
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + AppContext.APP_ID
                        + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code")
                .build();
        // enqueue runs the call on OkHttp's worker threads and calls back there. That is why the
        // parsed bean is passed through runOnUiThread before any activity is started.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final WeiXinBean weiXinBean = new Gson().fromJson(response.body().string(), WeiXinBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply with no openid field leaves getOpenid null, which ends the flow
                        // without binding.
                        if (weiXinBean.getOpenid() != null) {
                            //换取的结果里没有昵称
                            getWeiXinToken(weiXinBean, weiXinBean.getOpenid(), null);
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getWeiXinToken(WeiXinBean mWeiXinBean, String openid, String nickname) {
        // The whole bean goes into the extras under "data" as a Serializable, which
        // BindPhoneActivity reads back. This activity finishes right after, leaving the bind
        // screen on top.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mWeiXinBean);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
