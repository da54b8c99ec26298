/*
 * Lets the user edit a signature received in the "aut" extra, submit it, and hand it back to the
 * caller. initData fills the editor and attaches a live character counter. The confirm click
 * builds a key-sorted token/sign_tips map, derives an authorization string from it with MD5Util,
 * and passes both to UpdataUserAutRePter. This activity is given to the presenter as the
 * BaseResultImpl, so the outcome comes back through result or error. On success the trimmed text
 * is returned with result code 12; on error code 1102 LoginActivity opens, and a login that
 * returns result code 100 reloads user data and asks for a retry.
 */
package com.calrovel.yqapp.activity.fivefgt.personal;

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
import com.calrovel.yqapp.presenter.requestpresenters.UpdataUserAutRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 设置签名
 */
public class SetAutActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener,BaseResultImpl {
    private static final String TAG="SetAutActivity";
    private ImageView backBtn;
    private TextView sureBnt;
    private EditText conEdit;
    private TextView numText;
    /**
     * Holds the incoming signature first, then the trimmed text last submitted; result sends this
     * value back, so it must be set before the request goes out.
     */
    private String conStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_aut_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.set_aut_back);
        sureBnt = (TextView) findViewById(R.id.set_aut_sure);
        numText=(TextView) findViewById(R.id.set_aut_num);
        conEdit = (EditText) findViewById(R.id.set_aut_edit);
        backBtn.setOnClickListener(this);
        sureBnt.setOnClickListener(this);
    }

    @Override
    public void initData() {
        conStr=getIntent().getStringExtra("aut");
        conEdit.setText(conStr);
     // The counter is formatted from R.string.num_all with a length and the limit 40; here the
     // length is taken from the text already set, and the watcher below updates it.
     numText.setText(String.format(getResources().getString(R.string.num_all),conEdit.length(),40));
        conEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths up to 40 update the counter, e.g. 12 characters give the format values
                // 12 and 40; longer text is not cut, the counter keeps its last value, and every
                // further change shows a toast.
                if (s.length()<=40){
                    numText.setText(String.format(getResources().getString(R.string.num_all),s.length(),40));
                }else{
                    Toast.makeText(SetAutActivity.this,"最多填写40个字",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_aut_back:
                finish();
                break;
            case R.id.set_aut_sure:
                // Whitespace-only input counts as empty, so it only shows a toast and sends no
                // request.
                if (!conEdit.getText().toString().trim().isEmpty()){
                    conStr=conEdit.getText().toString().trim();
                    // TreeMap keeps the keys sorted before MD5Util.getAuthorization; the same
                    // token and text are then passed separately to the presenter, so they must
                    // match what was signed.
                    Map<String, String> map = new TreeMap<>();
                    map.put("token", UserProfile.token);
                    map.put("sign_tips",conStr);
                    String aut = MD5Util.getAuthorization(map);
                    UpdataUserAutRePter updataUserAutRePter =new UpdataUserAutRePter(this);
                    updataUserAutRePter.updataUserAut(aut,UserProfile.token,conStr);
                }else{
                    Toast.makeText(this,"请先填写签名",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // The server message is toasted for every result; only code 0 counts as success.
        mToastString(result);
        if (code==0){
            Intent intent=new Intent();
            intent.putExtra("aut",conStr);
            // The caller receives result code 12 with the "aut" extra; the screen closes only on
            // success, so the user can try again after any other code.
            setResult(12,intent);
            finish();
        }
    }

    @Override
    public void error(int code, String error) {
        mToastString(error);
        // Error code 1102 starts LoginActivity with request code 98, whose return is handled in
        // onActivityResult.
        if (code==1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only that login returning result code 100 reloads user data through UserMsgData and asks
        // the user to submit again; the edit is not resent automatically.
        if (requestCode==98&&resultCode==100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
