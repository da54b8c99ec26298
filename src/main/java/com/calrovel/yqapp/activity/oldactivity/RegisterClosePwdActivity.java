/*
 * Phone-number step shared by registration ("R") and password reset ("C"), chosen by the "toFrom"
 * extra. Each edit that brings the field to exactly 11 characters in a format accepted by
 * BaseTools.isTelPhoneNO sends the number and mode through IdentPhonePter. A result with code 0
 * enables the next button, which opens VerFCodeActivity with the same mode and the checked number.
 */
package com.calrovel.yqapp.activity.oldactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.IdentPhonePter;
import com.calrovel.yqapp.tools.BaseTools;

/**
 * Describe：注册，和找回密码的手机验证
 */
public class RegisterClosePwdActivity extends BaseActivityManager implements BaseActivityImpl, BaseResultImpl, View.OnClickListener {
    private static final String TAG = "RegisterClosePwdActivity";
    private TextView nextStepBtn;
    private TextView clauseBtn;
    private TextView errText;
    private EditText phoneEdit;
    private String tofrom;
    private TextView activityTitleText;
    private TextView activityHintText;
    /**
     * The number as sent for checking; it is what gets passed on to the next screen.
     */
    private String phoneString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        initActionBarView("");
        nextStepBtn=(TextView)findViewById(R.id.register_next_step_btn);
        clauseBtn=(TextView)findViewById(R.id.register_clause_btn);
        phoneEdit=(EditText)findViewById(R.id.register_phone_edit);
        errText=(TextView)findViewById(R.id.register_err_text);
        activityHintText=(TextView)findViewById(R.id.registerclose_hint);
        activityTitleText=(TextView)findViewById(R.id.registerclose_title);
        nextStepBtn.setOnClickListener(this);
        clauseBtn.setOnClickListener(this);
        // Stays disabled until the server accepts a number in result.
        nextStepBtn.setClickable(false);
    }

    @Override
    public void initData() {
        /**
         * Describe：初始化数据
         */
        tofrom=getIntent().getStringExtra("toFrom");
        // A missing "toFrom" extra throws here; both modes hide the clause button and differ only
        // in their texts.
        if (tofrom.equals("R")){
            activityTitleText.setText(R.string.welcome_string);
            activityHintText.setText(R.string.register_hint);
            clauseBtn.setVisibility(View.INVISIBLE);
        }else if (tofrom.equals("C")){
            activityTitleText.setText(R.string.input_phone);
            activityHintText.setText(R.string.input_phone_hint);
            clauseBtn.setVisibility(View.INVISIBLE);
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 11 characters trigger a format check and then a server request; e.g. 10
                // or 12 characters disable the button again. Retyping to 11 sends a new request
                // each time.
                if (s.length()==11){
                    if (BaseTools.isTelPhoneNO(s.toString())){
                        getIdenPhoneRe();
                    }else{
                        Toast.makeText(getApplicationContext(),"手机号格式不正确！",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    nextStepBtn.setClickable(false);
                    nextStepBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_bg));
                    nextStepBtn.setBackgroundResource(R.drawable.circle_btn_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void getIdenPhoneRe(){
        /**
         * Describe：验证手机号
         */
        phoneString=phoneEdit.getText().toString().trim();
        IdentPhonePter identPhonePter=new IdentPhonePter(this);
        identPhonePter.getPhoneMsg(phoneString,tofrom);
    }

    @Override
    public void result(int code, ResultTwoBean result, String string) {
        // Code 0 turns the button active; any other code only shows the returned string, leaving
        // the button as it was.
        if (code==0){
            nextStepBtn.setClickable(true);
            nextStepBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            nextStepBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
        }else{
            Toast.makeText(this,string,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void error(int code, String error) {
        // Request failures are shown as a toast and the button state is not changed.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        /**
         * Describe：控件点击事件
         */
        switch (v.getId()){
            case R.id.register_next_step_btn:
                // Reachable only after code 0; the mode travels on under the key "toFrom", with
                // the phone under "phone".
                Intent intent=new Intent(this,VerFCodeActivity.class);
                intent.putExtra("toFrom",tofrom);  //“R”代表注册，“C”则代表重置密码
                intent.putExtra("phone",phoneString);
                startActivity(intent);
                break;
        }
    }
}
