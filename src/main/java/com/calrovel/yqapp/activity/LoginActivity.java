/*
 * Login screen that takes an 11-digit phone number and a password and drives a chain of requests
 * that ends in an instant-messaging connection. Pressing login hashes the password and sends it
 * with the phone to a URL. result() then either passes the returned value and the phone to a login
 * request (code -1) or takes it as the token (code -2), stores phone, password and token, and asks
 * for user info. getUserInfoMsg builds a RongIM UserInfo and connects with its token, and a
 * successful connect sets result 100 and finishes. Other buttons open the password or registration
 * screen, start a WeChat authorization request or go back to MainActivity.
 */
package com.calrovel.yqapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.yqapp.R;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.manage.AppContext;
import com.calrovel.yqapp.presenter.requestpresenters.LoginCodePresenter;
import com.calrovel.yqapp.presenter.requestpresenters.LoginRequestPresenter;
import com.calrovel.yqapp.presenter.requestpresenters.UserInfoMsgRePter;
import com.calrovel.yqapp.rymanage.RongYunManager;
import com.calrovel.yqapp.sqldb.OperateSQLite;
import com.calrovel.yqapp.tools.BaseTools;
import com.calrovel.yqapp.utils.MD5Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class LoginActivity extends BaseActivityManager implements  BaseResultImpl,
        BaseActivityImpl, View.OnClickListener, UserInfoImpl {
    private static final String TAG = "LoginActivity";
    private ImageView userImg;
    private TextView closePwdBtn;
    private TextView registerBtn;
    private TextView errText;
    private ImageView shapeImg;
    private ImageView backBtn;
    private TextView newClosePwdBtn;
    private TextView weixinLogin;
    private EditText userPhoneEdit;
    private EditText userPwdEdit;
    private TextView loginBtn;
    private Context context;

    private boolean isChang                     = false;
    /**
     * Whether the password is currently shown as plain text; flipped by the eye button.
     */
    private boolean isShow                      = false;
    /**
     * Token from the code -2 callback; loadUserInfo sends it with the user-info request.
     */
    private String token;
    /**
     * Phone and password are captured when login is pressed and reused by result(), so they must
     * be set before its callbacks arrive.
     */
    private String userPhone;
    private String userPwd;
    private Thread myThread;
    /**
     * Built in getUserInfoMsg just before connect and handed to RongYunManager when the connection
     * succeeds.
     */
    private UserInfo userInfo                   = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // initView must run first because initData attaches a listener to userPhoneEdit, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        userImg                 = (ImageView)findViewById(R.id.login_user);
        userPhoneEdit           = (EditText)findViewById(R.id.login_phone_edit);
        userPwdEdit             = (EditText)findViewById(R.id.login_pwd_edit);
        loginBtn                = (TextView)findViewById(R.id.login_button);
        closePwdBtn             = (TextView)findViewById(R.id.close_pwd);
        registerBtn             = (TextView)findViewById(R.id.register_btn);
        errText                 = (TextView)findViewById(R.id.login_err_text);
        shapeImg                = (ImageView)findViewById(R.id.login_shape_btn);
        backBtn                 = (ImageView)findViewById(R.id.login_back);
        newClosePwdBtn          = (TextView)findViewById(R.id.login_new_close_pwd);
        weixinLogin             = (TextView)findViewById(R.id.weixin_login);
        weixinLogin.setOnClickListener(this);
        newClosePwdBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        shapeImg.setOnClickListener(this);
        closePwdBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        // The button starts out clickable; the phone text watcher turns it off as soon as the text
        // has any length other than 11.
        loginBtn.setClickable(true);
    }

    @Override
    public void initData() {
        // Stores the current UserProfile name and password together with an empty token.
        UserMsgData.setUserMsg(this, UserProfile.userName, UserProfile.userPwd,"");
        userPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters enable login. Typing the 11th digit looks up a stored head
                // image for that number and styles the button as active; deleting back to 10
                // digits restores the default logo and disables the button.
                if (s.length() == 11){
                    OperateSQLite operateSQLite = new OperateSQLite(LoginActivity.this);
                    String userHeadUrl = operateSQLite.selectLoginRecord(s.toString());
                    // A null URL means no stored record for this number, so the current image
                    // stays; if loading fails, Glide shows circle_logo instead.
                    if (userHeadUrl != null){
                        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                                .error(R.mipmap.circle_logo);
                        Glide.with(getApplicationContext()).load(userHeadUrl).apply(requestOptions).into(userImg);
                    }

                    loginBtn.setClickable(true);
                    loginBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
                    loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                }else {
                    userImg.setImageResource(R.mipmap.circle_logo);
                    loginBtn.setClickable(false);
                    loginBtn.setBackgroundResource(R.drawable.circle_btn_bg);
                    loginBtn.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.font_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Another screen can bring this activity back with tofrom=logined, which ends it with
        // result code 100, the same result a successful connect gives.
        if (intent != null){
            String tofrom = intent.getStringExtra("tofrom");
            if (tofrom != null){
                if (tofrom.equals("logined")){
                    Intent intent11 = new Intent();
                    setResult(100,intent11);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    public void getCode(String url,String userPhone,String userPwd){
        // The password goes into the query only as the MD5Util.getLoginMD5Two hash; the presenter
        // reports back through result().
        String encodedPwd = MD5Util.getLoginMD5Two(userPwd);
        LoginCodePresenter loginCodePresenter = new LoginCodePresenter(this);
        loginCodePresenter.getInChildThread(url + "lodging/user/public/pwd?pwd=" + encodedPwd + "&phone="+ userPhone);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.weixin_login:
                // Sends a WeChat authorization request for the snsapi_userinfo scope through the
                // shared AppContext.api.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                AppContext.api.sendReq(req);
                break;
            case R.id.login_new_close_pwd:
                Intent intent1 = new Intent(this,NewRegisterClosePwdActivity.class);
                intent1.putExtra("toFrom","C");
                startActivity(intent1);
                break;
            case R.id.login_back:
                // Going back opens MainActivity with tofrom=login instead of just finishing, the
                // same path onKeyDown takes when no token is stored.
                Intent intent11 = new Intent(this,MainActivity.class);
                intent11.putExtra("tofrom","login");
                startActivity(intent11);
                finish();
                break;
            case R.id.login_shape_btn:
                // Each press switches between visible-password and hidden-password input types and
                // swaps the matching icon.
                if(!isShow){
                    isShow = true;
                    shapeImg.setImageResource(R.mipmap.shape_open);
                    userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else if(isShow){
                    isShow = false;
                    userPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    shapeImg.setImageResource(R.mipmap.shape);
                }
                break;
            case R.id.login_button:
                // When BaseTools reports the app in the background, a toast is shown instead of a
                // request. An empty trimmed password is rejected before the phone is read.
                if(BaseTools.isApplicationBroughtToBackground(this)){
                    Toast.makeText(this,"没有网络",Toast.LENGTH_SHORT).show();
                }else{
                    if(userPwdEdit.getText().toString().trim().equals("")){
                        Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                    }else{
                        // Both values are stored in fields before the request, so result() can
                        // send the phone on and save both with the token.
                        userPhone = userPhoneEdit.getText().toString().trim();
                        userPwd = userPwdEdit.getText().toString().trim();
                        getCode("https://api.lodging.example/",userPhone,userPwd);
                    }
                }
                break;
            case R.id.close_pwd:
                Intent intent = new Intent(this,NewRegisterClosePwdActivity.class);
                intent.putExtra("toFrom","R");
                startActivity(intent);
                break;
            case R.id.register_btn:
                Intent intent2 = new Intent(this,NewRegisterClosePwdActivity.class);
                intent2.putExtra("toFrom","L");
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void result(int code, ResultTwoBean data,String result) {
        // With code -1 the result and the saved phone go to LoginRequestPresenter. With code -2
        // the result is the token, which is saved with phone and password before user info is
        // requested. Any other code shows the result text as a toast.
        Log.e(TAG,"获取到的pwd  token, code===="+code);
        if(code==-1){
            LoginRequestPresenter loginRequestPresenter = new LoginRequestPresenter(this);
            loginRequestPresenter.getRequestData(userPhone,result);
        }else if(code==-2){
            token = result;
            UserMsgData.setUserMsg(this,userPhone,userPwd,token);
            // 获取用户信息；
            loadUserInfo();
        }else{
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadUserInfo() {
        UserInfoMsgRePter userInfoMsgRePter = new UserInfoMsgRePter(this);
        userInfoMsgRePter.getUserInfoMsg(token);
    }

    @Override
    public void error(int code, String error) {
        // Shows the error as a toast; errText receives the same text but is set to GONE.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
        errText.setText(error);
        errText.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with no stored token (null or empty after reloading UserProfile) opens MainActivity
        // with tofrom=login and finishes, then still lets super handle the key. When a token
        // exists, the key is consumed and nothing happens.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            UserMsgData.getUserMsg(this);
            if(UserProfile.token == null || UserProfile.token.equals("")){
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("tofrom","login");
                startActivity(intent);
                finish();
            }else{
                return true;
            }
        }
        return  super.onKeyDown(keyCode, event);
    }

    public void connect(String token) {

        // Connects only in the app's main process, where the current process name equals the
        // package name; in any other process nothing happens.
        if (getApplicationInfo().packageName.equals(AppContext.getCurProcessName(getApplicationContext()))) {

            /**
             * 建立与服务器的连接
             */
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {

                    Log.e(TAG, "onTokenIncorrect: ");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                    Log.v(TAG, "--------融云连接onSuccess----------" + userid);
                    // If userInfo is null the profile push is skipped, but the token is still
                    // saved and the login still finishes.
                    if (userInfo != null) {
                        RongYunManager.setUserMsg(userInfo);
                        RongYunManager.refreshUserMsg(userInfo);
                    }
                    // Saves the token passed to connect, then ends the login with result 100 for
                    // the caller.
                    UserMsgData.setRongYunToken(LoginActivity.this, token);

                    Intent intent = new Intent();
                    setResult(100,intent);
                    finish();
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    // A failed connection is only logged, so the screen stays open and the user
                    // sees no message.
                    Log.e(TAG, "onError: " + errorCode);
                }
            });
        }

    }


    @Override
    public void getBaseImpl(int code, String msg) {

    }

    @Override
    public void getUserInfoMsg(UserInfoMsgBean userInfoMsgBean) {
        // A null bean is ignored and no connection is made. Otherwise uid, nickname and head_pic
        // build the IM profile, and the bean's Rong token is used for connect.
        if (userInfoMsgBean != null){
            userInfo = new UserInfo(userInfoMsgBean.getUid(), userInfoMsgBean.getNickname(), Uri.parse(userInfoMsgBean.getHead_pic()));
            String ry_token = userInfoMsgBean.getRonyun_token();
            connect(ry_token);
        }
    }
}
