/*
 * Lets a logged-in user change the login password using a verification code. On creation it
 * requests a code for the stored phone number and shows that number's last four characters.
 * Pressing confirm checks both inputs, then sends the new password, hashed with MD5Util, to a
 * first endpoint. A result callback with code -1 then sends a second, signed request that carries
 * the returned string as the password together with phone, type and code. An error with code 1102
 * opens LoginActivity for request 98, and a result of 100 reloads user data and asks the user to
 * retry.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calrovel.yqapp.presenter.requestpresenters.LoginCodePresenter;
import com.calrovel.yqapp.presenter.requestpresenters.ModifyPwdCodeRePter;
import com.calrovel.yqapp.presenter.requestpresenters.ModifyPwdRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 修改登录密码
 */

public class ModifyPwdActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {
    private static final String TAG = "ModifyPwdActivity";

    private ImageView backBtn;
    private TextView phoneText;
    private EditText codeEdit;
    private EditText pwdEdit;
    private TextView sureText;
    /**
     * Holds the last trimmed password accepted by upModifyPwdData; getCode receives the same value
     * directly as its argument.
     */
    private String newPwdStr = "";
    /**
     * Fixed type value that is both signed and sent with the second request; nothing in this class
     * changes it.
     */
    private String typeStr = "1";
    /**
     * Trimmed verification code, set by upModifyPwdData before getCode runs, so it is already
     * filled when result() builds the second request.
     */
    private String codeStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_pwd_activity);

        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.modify_pwd_activity_back);
        phoneText = (TextView) findViewById(R.id.modify_pwd_activity_phone_title);
        codeEdit = (EditText) findViewById(R.id.modify_pwd_activity_code);
        pwdEdit = (EditText) findViewById(R.id.modify_pwd_activity_newpwd);
        sureText = (TextView) findViewById(R.id.modify_pwd_activity_sure);

        backBtn.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    public void getCode(String url, String userPhone, String userPwd) {
        // The password never goes out as typed: only its hash is sent, as the pwd query parameter
        // next to the phone number.
        String md5Pwd = MD5Util.getLoginMD5Two(userPwd);
        LoginCodePresenter loginCodePresenter = new LoginCodePresenter(this);
        loginCodePresenter.getInChildThread(url + "shareapp/user/public/pwd?" + "pwd=" + md5Pwd + "&phone=" +
                userPhone);
    }

    @Override
    public void initData() {
        // TreeMap keeps keys sorted, so the authorization is computed over phone then token
        // whatever order they are put in.
        Map<String, String> map = new TreeMap<>();
        map.put("token", UserProfile.token);
        map.put("phone", UserProfile.userName);
        String aut = MD5Util.getAuthorization(map);

        //发送验证码
        ModifyPwdCodeRePter modifyPwdCodeRePter = new ModifyPwdCodeRePter(this);
        modifyPwdCodeRePter.modifyPwdCodeRe(aut, UserProfile.token, UserProfile.userName);


        // Shows only the last four characters, e.g. a userName ending in 5678 puts 5678 into the
        // formatted string; userName needs at least four characters or substring throws.
        phoneText.setText(String.format(getResources().getString(R.string.modify_pwd), UserProfile.userName.substring(UserProfile.userName.length() - 4, UserProfile.userName
                .length
                        ())));
    }

    //提交信息
    public void upModifyPwdData() {
        // The code is checked before the password, so with both fields empty only the code prompt
        // appears.
        if (!codeEdit.getText().toString().trim().isEmpty()) {
            codeStr = codeEdit.getText().toString().trim();

            if (!pwdEdit.getText().toString().trim().isEmpty()) {
                newPwdStr = pwdEdit.getText().toString().trim();

                getCode("https://api.shareapp.example/", UserProfile
                        .userName, newPwdStr);
            } else {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_pwd_activity_back:
                finish();
                break;

            case R.id.modify_pwd_activity_sure:
                upModifyPwdData();
                break;
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Code -1 is the go-ahead: the result string becomes the password in both the signed map
        // and the request, and the map's sorted keys are code, password, phone, type.
        if (code == -1) {
            ModifyPwdRePter modifyPwdRePter = new ModifyPwdRePter(this);
            Map<String, String> map = new TreeMap<>();
            map.put("phone", UserProfile.userName);
            map.put("password", result);
            map.put("type", typeStr);
            map.put("code", codeStr);
            String aut = MD5Util.getAuthorization(map);
            modifyPwdRePter.modifyPwdPwdRe(aut, result, UserProfile.userName, typeStr, codeStr);
        } else {
            // Any other code only shows the result text; no second request is sent.
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void error(int code, String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // The toast shows for every error, but only 1102 sends the user to log in again.
        if (code == 1102) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 98 with result 100 reloads stored user data but resends nothing, so the user
        // must press confirm again.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }

}
