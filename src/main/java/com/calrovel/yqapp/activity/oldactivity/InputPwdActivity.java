/*
 * Password step reached with the extras "tofrom" ("R" for registering, "C" for changing a
 * password), "phone" and "iden" (the verification code). initData sets the title for the mode,
 * builds an authorization value from those extras and enables the done button once the password
 * has more than five characters. Tapping done sends the hashed password and the phone through
 * LoginCodePresenter. Every presenter reports back to result, which for code 0 or -11 saves the
 * user and opens MainActivity. For code -1 it sends a follow-up register or change request built
 * from the returned string, whose reply comes back to result too.
 */
package com.calrovel.yqapp.activity.oldactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.MainActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CloseRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.LoginCodePresenter;
import com.calrovel.yqapp.presenter.requestpresenters.RegisterRequstPter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Describe：设置密码界面
 */
public class InputPwdActivity extends BaseActivityManager implements BaseActivityImpl, BaseResultImpl, View.OnClickListener {
    private static final String TAG = "InputPwdActivity";
    private TextView donedBtn;//完成注册按钮
    private TextView titleText;//标题
    private EditText pwdEdit;//密码输入
    private ImageView shapeBtn;//密码状态按钮
    private String tofrom;//从注册还是更改密码
    private String phone;//手机号
    private String iden;//验证验证码
    /**
     * False shows the password masked; the eye button flips it.
     */
    private boolean isShow=false;//明文状态
    private String pwdStr;//用户密码
    private String aut;//密码验证
    private String toKen;//文字密钥
    private String type;//更改密码时的类型参数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputpwd_activity);
        // initView has to run first, because initData writes to titleText and pwdEdit.
        initView();
        initData();
    }

    @Override
    public void initView() {
        initActionBarView("");
        titleText=(TextView)findViewById(R.id.inputpwd_activity_title);
        donedBtn=(TextView)findViewById(R.id.inputpwd_doned_btn);
        pwdEdit=(EditText)findViewById(R.id.inputpwd_pwd_edit);
        shapeBtn=(ImageView)findViewById(R.id.inputpwd_shape_btn);
        shapeBtn.setOnClickListener(this);
        donedBtn.setOnClickListener(this);
        donedBtn.setClickable(false);
    }

    @Override
    public void initData() {
        tofrom=getIntent().getStringExtra("tofrom");
        phone=getIntent().getStringExtra("phone");
        iden=getIntent().getStringExtra("iden");
        // A missing "tofrom" extra throws here; a value other than "R" or "C" leaves the title
        // unchanged and aut null.
        if (tofrom.equals("R")){
            titleText.setText("输入密码完成注册");
        }else if (tofrom.equals("C")){
            titleText.setText("重设密码");
        }
        if (tofrom.equals("R")){
            // The TreeMap keeps the keys in sorted order (code, phone) when iterated.
            Map<String, String> params = new TreeMap<>();
            params.put("phone", phone);
            params.put("code", iden);
            aut = MD5Util.getAuthorization(params);
        }else if (tofrom.equals("C")){
            // "2" is both part of the signed parameters and passed again to the change-password
            // request in result.
            type="2";
            Map<String, String> params = new TreeMap<>();
            params.put("phone", phone);
            params.put("type",type);
            params.put("code", iden);
            aut = MD5Util.getAuthorization(params);
        }
        // Used only by the register request made on code -1.
        toKen="YOUR_APP_TOKEN";
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six or more characters enable the button; e.g. five characters keep it grey and
                // unclickable. The count includes spaces, so six spaces enable it, yet
                // initViewData trims them and shows the empty-password toast.
                if (s.length()>5){
                    donedBtn.setClickable(true);
                    donedBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
                    donedBtn.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                }else{
                    donedBtn.setClickable(false);
                    donedBtn.setBackgroundResource(R.drawable.circle_btn_bg);
                    donedBtn.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.font_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void initViewData(){
        // Trimming here means spaces alone count as empty and spaces around a password are not
        // sent.
        if (!pwdEdit.getText().toString().trim().isEmpty()){
            pwdStr=pwdEdit.getText().toString().trim();
            getCode("https://api.stay-app.example/",phone,pwdStr);
        }else{
            Toast.makeText(getApplicationContext(),"密码为空,请先填写密码",Toast.LENGTH_SHORT).show();
        }
    }

    public void getCode(String url,String userPhone,String userPwd) {
        /**
         * Describe：获取请求返回
         */
        String encodedPwd= MD5Util.getLoginMD5Two(userPwd);
        LoginCodePresenter loginCodePresenter=new LoginCodePresenter(this);
        loginCodePresenter.getInChildThread(url+"yiqibnb/user/public/pwd?pwd="+encodedPwd+"&phone="+userPhone);
    }

    @Override
    public void result(int code, ResultTwoBean result, String string) {
        // Success shows the returned string, saves phone, password and that string, and opens
        // MainActivity; finish takes this screen off the back stack.
        if (code==0){
            Toast.makeText(getApplicationContext(),string,Toast.LENGTH_SHORT).show();
            //赋值给下一个界面的相关属性
            UserMsgData.setUserMsg(this,phone,pwdStr,string);
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else if (code==-1){
            if (tofrom.equals("R")){
                RegisterRequstPter registerRequstPter=new RegisterRequstPter(this);
                registerRequstPter.registerRe(aut,toKen,phone,string,iden);
            }else if (tofrom.equals("C")){
                CloseRequestPter closeRequestPter=new CloseRequestPter(this);
                closeRequestPter.getClosePwdRe(aut,string,phone,type,iden);
            }
        }else if (code==-11){
            Toast.makeText(getApplicationContext(),result.getMessage(),Toast.LENGTH_SHORT).show();
            UserMsgData.setUserMsg(this,phone,pwdStr,string);
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
    @Override
    public void error(int code, String error) {
        // Failures only show the error text, so the user can tap done again.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //完成注册
            case R.id.inputpwd_doned_btn:
                initViewData();
                break;
            //隐藏，显示密码
            case R.id.inputpwd_shape_btn:
                // Switches between a visible and a masked password input type and swaps the eye
                // icon to match.
                if (!isShow){
                    isShow=true;
                    shapeBtn.setImageResource(R.mipmap.shape_open);
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else if (isShow){
                    isShow=false;
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    shapeBtn.setImageResource(R.mipmap.shape);
                }
                break;
        }
    }
}
