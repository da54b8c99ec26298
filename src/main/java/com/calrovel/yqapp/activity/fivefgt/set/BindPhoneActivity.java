/*
 * Binds a phone number to a WeChat login, using the WeiXinBean from the intent extras, which
 * carries the access token, refresh token and openid. Requesting an SMS code signs the phone
 * number and identity type and starts a 60-second countdown on the code button. Typing a code
 * enables the confirm button, which sends the WeChat tokens together with the phone number and
 * code. A result with code -2 carries a session token, which is stored and used to fetch the user
 * profile; getUserInfoMsg then calls RongYunManager.connect with the returned token. Errors are
 * shown as toasts.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.bean.WeiXinBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.presenter.requestpresenters.PhoneIdenPter;
import com.calrovel.yqapp.presenter.requestpresenters.UserInfoMsgRePter;
import com.calrovel.yqapp.presenter.requestpresenters.weixin.WeiXinLoginRePter;
import com.calrovel.yqapp.rymanage.RongYunManager;
import com.calrovel.yqapp.utils.MD5Util;

import io.rong.imlib.model.UserInfo;

import java.util.Map;
import java.util.TreeMap;

public class BindPhoneActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl, UserInfoImpl {
    private static final String TAG = "BindPhoneActivity";


    private TextView getCodeBtn;
    private TextView sureBtn;
    private ImageView backBtn;
    private EditText phoneEdit;
    private EditText codeEdit;

    private String toKen;
    private String aut;
    /**
     * Sent as identity_type in the code request and included in its signature.
     */
    private String type = "2";
    private String phoneStr;
    private String codeStr;

    private TimeCount time;

    /**
     * Holds the session token returned by the login result. toKen, by contrast, is only passed to
     * the code request.
     */
    private String token;

    private UserInfo userInfo;

    private WeiXinBean weiXinBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_activity);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.bind_phone_back);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_inputphone);
        codeEdit = (EditText) findViewById(R.id.bind_phone_inputcode);
        getCodeBtn = (TextView) findViewById(R.id.bind_phone_getcode_btn);
        sureBtn = (TextView) findViewById(R.id.bind_phone_sure_btn);

        getCodeBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        sureBtn.setClickable(false);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // weiXinBean stays null when the extras hold no data entry, and then the confirm
            // button sends nothing.
            weiXinBean = (WeiXinBean) getIntent().getExtras().getSerializable("data");
        }

        // The timer runs for 60000 ms and ticks every 1000 ms, so the button label counts down in
        // one-second steps until onFinish enables it again.
        time = new TimeCount(60 * 1000, 1000);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is active only while the code field holds any text, and
                // clearing the field turns it back to the inactive style.
                if (s.length() > 0) {
                    sureBtn.setClickable(true);
                    sureBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    sureBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
                } else {
                    sureBtn.setClickable(false);
                    sureBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_bg));
                    sureBtn.setBackgroundResource(R.drawable.circle_btn_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_back:
                finish();
                break;
            case R.id.bind_phone_getcode_btn:
                // An empty phone field does nothing. Otherwise the old code is cleared first,
                // which through the text watcher disables the confirm button until a new code is
                // typed.
                if (!phoneEdit.getText().toString().trim().isEmpty()) {
                    phoneStr = phoneEdit.getText().toString().trim();
                    codeStr = null;
                    codeEdit.setText("");
                    getPhoneIden();
                    // The countdown's ticks keep this button unclickable until onFinish, which
                    // stops repeated code requests.
                    time.start();
                }
                break;
            case R.id.bind_phone_sure_btn:
                if (!codeEdit.getText().toString().trim().isEmpty()) {
                    codeStr = codeEdit.getText().toString().trim();
                    if(weiXinBean!=null){
                        WeiXinLoginRePter weiXinLoginRePter = new WeiXinLoginRePter(this);
                        // phoneStr is the number from the last code request, not the one currently
                        // typed in the field.
                        weiXinLoginRePter.requestWeiXinLogin(
                                weiXinBean.getAccess_token(),
                                weiXinBean.getRefresh_token(),
                                weiXinBean.getOpenid(),
                                phoneStr,
                                codeStr);
                    }
                }
                break;
        }
    }

    //获取手机验证码接口
    public void getPhoneIden() {
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phoneStr);
        map.put("identity_type", type);
        aut = MD5Util.getAuthorization(map);
        toKen = "YOUR_API_TOKEN";
        PhoneIdenPter phoneIdenPter = new PhoneIdenPter(this);
        phoneIdenPter.getPhoneIdenRe(aut, toKen, phoneStr, type);
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Only code -2 is handled, and its result string is taken as the token. Any other code is
        // ignored here.
        if (code == -2) {
            token = result;
            //  保存手机号 token
            UserMsgData.setUserMsg(this, phoneStr, "", token);
            loadUserInfo();
        }
    }

    @Override
    public void error(int code, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 请求登录信息融云token
     */
    public void loadUserInfo() {
        UserInfoMsgRePter userInfoMsgRePter = new UserInfoMsgRePter(this);
        userInfoMsgRePter.getUserInfoMsg(token);
    }

    @Override
    public void getBaseImpl(int code, String msg) {

    }

    @Override
    public void getUserInfoMsg(UserInfoMsgBean userInfoMsgBean) {
        if (userInfoMsgBean != null) {
            //登录成功 获取到当前用户信息 并且赋值
            userInfo = new UserInfo(userInfoMsgBean.getUid(), userInfoMsgBean.getNickname(), Uri.parse(userInfoMsgBean.getHead_pic()));
            String ry_token = userInfoMsgBean.getRonyun_token();//获取后台返回融云token
            RongYunManager.connect(this, ry_token, userInfo);
        }
    }

    //获取手机验证码 时间倒计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeBtn.setText("重试");
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_blue_color));
            getCodeBtn.setClickable(true);
            getCodeBtn.setBackgroundResource(R.drawable.circle_blue_line);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so for example 59400 ms remaining shows as "59s".
            String secondsText = (millisUntilFinished / 1000) + "s";
            getCodeBtn.setText(secondsText);
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_sec_color));
            getCodeBtn.setClickable(false);
            getCodeBtn.setBackgroundResource(R.drawable.circle_gray_line);
        }
    }

}
