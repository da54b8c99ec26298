/*
 * A feedback form. As the user types, a counter shows the current length out of 500. The confirm
 * button sends the trimmed text together with the token through OpinionUpRePter. The presenter
 * answers through result, which shows the returned message, or through error, which opens
 * LoginActivity on code 1102. Coming back from login with result 100 reloads the user data and
 * asks the user to submit again.
 */
package com.calrovel.yqapp.activity.fivefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calrovel.yqapp.presenter.requestpresenters.OpinionUpRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

public class OpinionUpActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {
    private static final String TAG = "OpinionUpActivity";
    private ImageView backBtn;
    private TextView numText,sureBtn;
    private EditText conEdit;
    /**
     * Holds the trimmed text from the most recent submit, which upData reads.
     */
    private String conStr;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_up_activity);
        initView();
        initData();
    }
    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.opinion_up_activity_back);
        numText = (TextView) findViewById(R.id.opinion_up_activity_num);
        sureBtn = (TextView) findViewById(R.id.opinion_up_activity_sure);
        conEdit = (EditText) findViewById(R.id.opinion_up_activity_edit);
        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The counter starts at 0 of 500 and is formatted with the str_str string resource from
        // the two values.
        numText.setText(String.format(getResources().getString(R.string.str_str),"0","500"));
        conEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw text, including the spaces that submitting later trims. Example:
                // "  ok " shows 5.
                numText.setText(String.format(getResources().getString(R.string.str_str),""+s.length(),"500"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.opinion_up_activity_back:
                finish();
                break;
            case R.id.opinion_up_activity_sure:
                // Blank or whitespace-only text sends nothing and shows no message.
                if(!conEdit.getText().toString().trim().isEmpty()){
                    conStr = conEdit.getText().toString().trim();
                    upData();
                }
                break;
        }
    }
    public void upData(){
        // Token and content go into a TreeMap, so MD5Util.getAuthorization receives them in key
        // order. The resulting aut is sent with the same token and content.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token",UserProfile.token);
        map.put("content",conStr);
        String aut = MD5Util.getAuthorization(map);

        OpinionUpRePter opinionUpRePter = new OpinionUpRePter(this);
        opinionUpRePter.opinionUpRequest(aut,UserProfile.token,conStr);


    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // Shows the returned message whatever the code. The form keeps its text and the screen
        // stays open.
        Toast.makeText(this,result,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void error(int code, String error) {
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
        // Code 1102 opens LoginActivity with request code 98, which onActivityResult checks.
        if(code == 1102){
            Intent intent = new Intent(this,LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from request 98 with result code 100 reloads the user data. The feedback
        // is not resent, so the user is asked to submit again.
        if(requestCode == 98&&resultCode == 100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
