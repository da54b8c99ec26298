/*
 * Runs a four-box verification-code screen. On start it maps the "toFrom" extra to a request type,
 * signs the phone and type with MD5Util.getAuthorization, asks PhoneIdenPter to send a code, and
 * starts a one-minute TimeCount that keeps the resend area disabled. Each box's TextWatcher
 * re-reads all four boxes through getEditValu and moves focus on; once every box holds text it
 * calls sendPhoneIden, which posts the joined code through SendIdenPter. Replies come back through
 * result and error: code -1 opens InputPwdActivity, and any error clears the boxes.
 */
package com.calrovel.yqapp.activity.oldactivity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.presenter.requestpresenters.PhoneIdenPter;
import com.calrovel.yqapp.presenter.requestpresenters.SendIdenPter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

public class VerFCodeActivity extends BaseActivityManager implements BaseResultImpl, BaseActivityImpl, View.OnClickListener {

    private static final String TAG = "VerFCodeActivity";
    private EditText oneEdit, twoEdit, threeEdit, fourEdit ;
    private ImageView reSentBtn ;
    private TextView timeText ;

    /**
     * Trimmed text of each box, or "" when empty. getEditValu refreshes them before every
     * completeness check, so they are only current right after a watcher has run.
     */
    private String oneStr,twoStr,threeStr,fourStr ;
    /**
     * aut, toKen, phone and tofrom are set once in initData and reused by every request; type is
     * reassigned, first for requesting a code and later for checking it.
     */
    private String toKen ,iden ,tofrom ,phone ,type ,aut ;
    private TimeCount time ; //倒计时
    private LinearLayout reSendLayout ;

    // ==============================================生命周期========================
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verf_code_activity);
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

    // ===============================================接口实现============================
    @Override
    public void initView() {
        initActionBarView("");
        oneEdit = (EditText) findViewById(R.id.verf_code_one_edit) ;
        twoEdit = (EditText) findViewById(R.id.verf_code_two_edit) ;
        threeEdit = (EditText) findViewById(R.id.verf_code_three_edit) ;
        fourEdit = (EditText) findViewById(R.id.verf_code_four_edit) ;
        reSentBtn = (ImageView) findViewById(R.id.verf_again_sent_btn) ;
        timeText = (TextView) findViewById(R.id.verf_code_title) ;
        reSendLayout = (LinearLayout) findViewById(R.id.verf_resend_layout) ;
        reSendLayout.setOnClickListener(this);
        // The resend area starts unclickable. Only TimeCount.onFinish enables it, so it cannot be
        // tapped before a countdown ends.
        reSendLayout.setClickable(false);
    }

    @Override
    public void initData() {
        tofrom = getIntent().getStringExtra("toFrom");
        phone = getIntent().getStringExtra("phone");
        // "R" gives request type "0" and "C" gives "1". Any other value leaves type unassigned
        // here.
        if (tofrom.equals("R")){
            type = "0" ;
        }else if (tofrom.equals("C")){
            type = "1" ;
        }
        // TreeMap keeps its keys sorted, so getAuthorization sees "identity_type" before "phone"
        // whatever the insertion order. The signature is computed once from this first type and
        // reused for the later submit.
        Map<String,String> map =  new TreeMap<String,String>() ;
        map.put("phone" ,phone );
        map.put("identity_type" ,type );
        aut = MD5Util.getAuthorization(map);
        toKen = "YOUR_API_TOKEN" ;

        // The code request goes out before the countdown and the box watchers are set up.
        getPhoneIden(type) ;

        //倒计时1分钟
        time = new TimeCount(1*60*1000 , 1*1000);
        // onTick fires about once a second and shows whole seconds left. After 60 seconds onFinish
        // re-enables resending.
        time.start();

        oneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reading all boxes first lets the completeness check below see this box's new
                // text alongside the others' current text.
                getEditValu();
                // Exactly one character counts as filled, so focus moves to the next box and the
                // border turns blue. Any other length, including clearing, grays the border and
                // keeps focus here.
                if (s.length() == 1){
                    twoEdit.setFocusable(true);
                    twoEdit.setFocusableInTouchMode(true);
                    twoEdit.requestFocus();
                    oneEdit.setBackgroundResource(R.drawable.circle_blue_line);
                    // Submission happens only when all four trimmed values are non-empty, so
                    // filling the last empty box, in whatever order, triggers sendPhoneIden.
                    if (!oneStr.equals("") && !twoStr.equals("") && !threeStr.equals("") && !fourStr.equals("")){
                        sendPhoneIden();
                    }
                }else {
                    oneEdit.requestFocus();
                    oneEdit.setBackgroundResource(R.drawable.circle_gray_line);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        twoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getEditValu();
                if (s.length() == 1){
                    threeEdit.setFocusable(true);
                    threeEdit.setFocusableInTouchMode(true);
                    threeEdit.requestFocus();
                    twoEdit.setBackgroundResource(R.drawable.circle_blue_line);
                    if (!oneStr.equals("") && !twoStr.equals("") && !threeStr.equals("") && !fourStr.equals("")) {
                        sendPhoneIden();
                    }
                }else {
                    // Unlike the first box, clearing this one does not pull focus back.
                    twoEdit.setBackgroundResource(R.drawable.circle_gray_line);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        threeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getEditValu();
                if (s.length() == 1){
                    fourEdit.setFocusable(true);
                    fourEdit.setFocusableInTouchMode(true);
                    fourEdit.requestFocus();
                    threeEdit.setBackgroundResource(R.drawable.circle_blue_line);
                    if (!oneStr.equals("") && !twoStr.equals("") && !threeStr.equals("") && !fourStr.equals("")){
                        sendPhoneIden();
                    }
                }else {
                    threeEdit.setBackgroundResource(R.drawable.circle_gray_line);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getEditValu();
                if (s.length() == 1){
                    // There is no box after the fourth, so it only recolors and may submit.
                    fourEdit.setBackgroundResource(R.drawable.circle_blue_line);
                    if (!oneStr.equals("") && !twoStr.equals("") && !threeStr.equals("") && !fourStr.equals("")){
                        sendPhoneIden();
                    }
                }else {
                    fourEdit.setBackgroundResource(R.drawable.circle_gray_line);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Trimming means a box holding only a space counts as empty here, even though its length of 1
     * marked it blue in the watcher.
     */
    public void getEditValu(){
        if (!oneEdit.getText().toString().trim().isEmpty()){
            oneStr = oneEdit.getText().toString().trim() ;
        }else {
            oneStr = "" ;
        }

        if (!twoEdit.getText().toString().trim().isEmpty()){
            twoStr =  twoEdit.getText().toString().trim() ;
        }else {
            twoStr = "" ;
        }

        if (!threeEdit.getText().toString().trim().isEmpty()){
            threeStr = threeEdit.getText().toString().trim() ;
        }else {
            threeStr = "" ;
        }

        if (!fourEdit.getText().toString().trim().isEmpty()){
            fourStr = fourEdit.getText().toString().trim() ;
        }else {
            fourStr = "" ;
        }
    }
    /**
     * Before submitting, type switches to the check values: "1" for "R" and "3" for "C".
     */
    public void sendPhoneIden(){
        if (tofrom.equals("R")){
            type = "1" ;
        }else if (tofrom.equals("C")){
            type = "3" ;
        }
        // The code is joined in box order, so "1","2","3","4" gives "1234". It is stored in iden
        // so that result can forward it.
        iden = oneStr+twoStr+threeStr+fourEdit.getText().toString().trim() ;

        SendIdenPter sendIdenPter = new SendIdenPter(this) ;
        sendIdenPter.sendPhoneIdenRe(aut ,toKen ,type ,phone ,iden);
    }

    /**
     * The presenter gets this activity as its callback, so the reply arrives in result or error.
     */
    public void getPhoneIden(String type){
        PhoneIdenPter phoneIdenPter = new PhoneIdenPter(this) ;
        phoneIdenPter.getPhoneIdenRe(aut ,toKen ,phone ,type);
    }

    /**
     * Each setText("") fires that box's watcher, which grays the border. Because every box ends up
     * empty, no submission is triggered.
     */
    public void cancleEdit(){
        oneEdit.setText("");
        twoEdit.setText("");
        threeEdit.setText("");
        fourEdit.setText("");
    }
    // ---------------------------------------------结果回调-------------------------------
    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Only code -1 navigates; other codes are ignored. The outgoing key is "tofrom", not the
        // incoming "toFrom".
        if (code == -1){
            Intent intent = new Intent(this , InputPwdActivity.class) ;
            intent.putExtra("tofrom" ,tofrom);
            intent.putExtra("phone", phone);
            intent.putExtra("iden" ,iden);
            startActivity(intent);
        }
    }

    @Override
    public void error(int code, String error) {
        // Clearing the boxes forces the whole code to be typed again before another submit.
        cancleEdit();
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    // ---------------------------------------------监听回调-------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.verf_resend_layout:
                cancleEdit();
                // A fresh timer is started, and its ticks make the resend area unclickable again
                // until it finishes.
                if (tofrom.equals("R")){
                    type = "0" ;
                }else if (tofrom.equals("C")){
                    type = "1" ;
                }
                getPhoneIden(type);
                //倒计时1分钟
                time = new TimeCount(1*60*1000 , 1*1000);
                time.start();
                break ;
            default:
                break;
        }
    }
    // ---------------------------------------------工具类-------------------------------
    class TimeCount extends CountDownTimer {
        /**
         * * @param millisInFuture 表示以毫秒为单位 倒计时的总数
         *
         * 例如 millisInFuture=10000 表示一共倒计时10秒
         *
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *
         * 例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         *
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { //计时完毕时触发
            // The finished countdown switches the label to its retry color and icon and turns
            // resending back on.
            timeText.setText(getResources().getString(R.string.resent_code ,"重试"));
            timeText.setTextColor(ContextCompat.getColor(getApplicationContext() ,R.color.font_blue_color));
            reSendLayout.setClickable(true);
            reSentBtn.setBackgroundResource(R.mipmap.resent);
        }
        @Override
        public void onTick(long millisUntilFinished) { //计时过程显示
            // Integer division truncates, so 42,500 ms left shows "42秒后重试".
            String resendText = millisUntilFinished / 1000 + "秒后重试";
            timeText.setText(getResources().getString(R.string.resent_code ,resendText));
            timeText.setTextColor(ContextCompat.getColor(getApplicationContext() ,R.color.font_sec_color));
            // Every tick reasserts the disabled state, so the area stays locked for the whole
            // countdown.
            reSendLayout.setClickable(false);
            reSentBtn.setBackgroundResource(R.mipmap.no_resent);
        }
    }
}
