/*
 * Lets a signed-in user replace the bound phone number in two steps: request a verification code
 * for the typed number, then submit that number together with the code. Each request builds a
 * sorted key map, signs it with MD5Util.getAuthorization and passes it, with UserProfile.token, to
 * a presenter that replies through result or error. The phone box decides whether the confirm
 * button is enabled. A 60-second TimeCount locks the code button after each request, and a failed
 * result rolls both buttons back. phoneStr is set only by the code request, so that request must
 * run before confirming.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.content.Intent;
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
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.UpdatePhoneCodeRePter;
import com.calrovel.yqapp.presenter.requestpresenters.UpdatePhoneRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 修改手机号
 */
public class SetPhoneActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {
    private static final String TAG = "SetPhoneActivity";
    private ImageView backBtn; //返回按钮
    private TextView getCodeBtn; //获取验证码按钮
    private TextView sureBtn; //确定绑定按钮 
    private EditText codeEdit; //验证码
    private EditText phoneEdit; //手机号
    private TextView titleText; //标题
    private String codeStr; //验证码
    private String phoneStr; //手机号
    /**
     * Built in onCreate with 60000 ms in total and 1000 ms ticks, so it counts down one minute a
     * second at a time; each code request starts it and a non-zero result cancels it.
     */
    private TimeCount time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_phone_activity);
        initView();
        initData();
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    //初始化控件
    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.set_phone_activity_back);
        getCodeBtn = (TextView) findViewById(R.id.set_phone_activity_getcode);
        sureBtn = (TextView) findViewById(R.id.set_phone_activity_sure);
        codeEdit = (EditText) findViewById(R.id.set_phone_activity_code_edit);
        phoneEdit = (EditText) findViewById(R.id.set_phone_activity_phone_edit);
        titleText = (TextView) findViewById(R.id.set_phone_activity_title);
        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);
    }

    //加载数据
    @Override
    public void initData() {
        // Confirm starts disabled and grey; only the phone watcher below can enable it.
        sureBtn.setClickable(false);
        sureBtn.setText("确认绑定");
        sureBtn.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
        sureBtn.setBackgroundResource(R.drawable.circle_btn_gray_bg);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only at exactly 11 characters: typing the 11th enables it, while
                // deleting back to 10 or typing a 12th returns it to the disabled grey state.
                if (s.length() == 11) { //完成输入
                    sureBtn.setClickable(true);
                    sureBtn.setText("验证后绑定手机号");
                    sureBtn.setTextColor(ContextCompat.getColor(SetPhoneActivity.this, R.color.white));
                    sureBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
                } else {
                    sureBtn.setClickable(false);
                    sureBtn.setText("确认绑定");
                    sureBtn.setTextColor(ContextCompat.getColor(SetPhoneActivity.this, R.color.font_sec_color));
                    sureBtn.setBackgroundResource(R.drawable.circle_btn_gray_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_phone_activity_back:  //返回
                finish();
                break;
            case R.id.set_phone_activity_getcode://获取验证码
                // Blank or whitespace-only input sends nothing and does not start the countdown.
                if (!phoneEdit.getText().toString().trim().isEmpty()) {
                    // The trimmed number is kept in phoneStr because the confirm step reuses it
                    // instead of rereading the box, so editing the box after this click does not
                    // change the number that is submitted.
                    phoneStr = phoneEdit.getText().toString().trim();
                    UpdatePhoneCodeRePter updatePhoneCodeRePter = new UpdatePhoneCodeRePter(this);
                    // TreeMap keeps its keys in sorted order, so getAuthorization sees phone
                    // before token no matter the put order; the same values also go to the
                    // presenter as separate arguments.
                    Map<String, String> map = new TreeMap<>();
                    map.put("token", UserProfile.token);
                    map.put("phone", phoneStr);
                    String aut = MD5Util.getAuthorization(map);
                    updatePhoneCodeRePter.updatePhoneCodeRe(aut, UserProfile.token, phoneStr);
                    // The countdown starts as soon as the request is sent, without waiting for the
                    // reply.
                    time.start();
                }
                break;

            case R.id.set_phone_activity_sure: //确定
                if (phoneStr == null) {
                    Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                } else if (!codeEdit.getText().toString().trim().isEmpty()) {
                    codeStr = codeEdit.getText().toString().trim();
                    Map<String, String> map = new TreeMap<>();
                    map.put("token", UserProfile.token);
                    map.put("phone", phoneStr);
                    map.put("code", codeStr);
                    // Signs the sorted code, phone and token values, with phone taken from the
                    // last code request.
                    String aut = MD5Util.getAuthorization(map);
                    UpdatePhoneRePter updatePhoneRePter = new UpdatePhoneRePter(this);
                    updatePhoneRePter.updatePhoneRe(aut, UserProfile.token, phoneStr, codeStr);
                } else
                    Toast.makeText(this, "请先填写验证码", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //请求返回数据

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Every reply message is shown. Code 0 leaves the screen as it is, while any other code
        // stops the countdown and restores both buttons to their starting state.
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        if (code != 0) {
            time.cancel();
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_main_color));
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setClickable(true);
            sureBtn.setClickable(false);
            sureBtn.setText("确认绑定");
            sureBtn.setTextColor(ContextCompat.getColor(this, R.color.font_sec_color));
            sureBtn.setBackgroundResource(R.drawable.circle_btn_gray_bg);
        }
    }

    //错误
    @Override
    public void error(int code, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        if (code == 1102) { //token错误
            Intent intent = new Intent(this, LoginActivity.class);
            // Request code 98 is matched in onActivityResult to reload user data after login.
            startActivityForResult(intent, 98);
        }
    }

    //时间计时器
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_main_color));
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division drops the remainder: with 59400 ms left the button shows 59.
            long seconds = millisUntilFinished / 1000;
            getCodeBtn.setText(String.format(Locale.CHINA, "%d秒后重试", seconds));
            // Each tick disables the button again, so it stays locked until onFinish or a failed
            // result enables it.
            getCodeBtn.setClickable(false);
            getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_sec_color));

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // User data is reloaded only when the login screen returns with result code 100; the user
        // then has to repeat the action, as the toast asks.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}
