/*
 * Lets the user edit a nickname received in the "name" extra, clear it with a delete button, and
 * submit it. The confirm click signs a key-sorted token/nick_name map with MD5Util and passes it
 * to UpdateUserNickNameRePter, whose outcome arrives in result or error. Success returns the
 * trimmed name with result code 13 and closes the screen. Error code 1102 opens LoginActivity, and
 * a login that returns result code 100 reloads user data and asks for a retry.
 */
package com.calrovel.yqapp.activity.fivefgt.personal;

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
import com.calrovel.yqapp.presenter.requestpresenters.UpdateUserNickNameRePter;
import com.calrovel.yqapp.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 设置昵称
 */
public class SetUserNameActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener,BaseResultImpl {

    private static final String TAG="SetUserNameActivity";
    private ImageView backBtn;
    private ImageView detectBtn;
    private TextView sureBtn;
    private EditText nameEdit;
    /**
     * Starts as the incoming nickname, is emptied by the delete button, and is replaced by the
     * trimmed text on submit; result sends this value back.
     */
    private String userNameStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_username_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn=(ImageView) findViewById(R.id.set_username_back);
        detectBtn=(ImageView) findViewById(R.id.set_username_detect);
        sureBtn=(TextView) findViewById(R.id.set_username_sure);
        nameEdit=(EditText) findViewById(R.id.set_username_edit);

        backBtn.setOnClickListener(this);
        detectBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userNameStr=getIntent().getStringExtra("name");
        nameEdit.setText(userNameStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.set_username_back:
                finish();
                break;
            case R.id.set_username_detect:
                // Clearing the field and the stored value together keeps them in step; the confirm
                // branch then refuses to submit until text is typed.
                nameEdit.setText("");
                userNameStr="";
                break;
            case R.id.set_username_sure:
                // Only the trimmed text is checked and sent, so leading or trailing spaces never
                // reach the request.
                if (!nameEdit.getText().toString().trim().isEmpty()){
                    userNameStr=nameEdit.getText().toString().trim();
                    // TreeMap sorts the keys before MD5Util.getAuthorization; the token and name
                    // are then sent unchanged beside the authorization string.
                    Map<String, String> map = new TreeMap<>();
                    map.put("token", UserProfile.token);
                    map.put("nick_name",userNameStr);
                    String aut = MD5Util.getAuthorization(map);
                    UpdateUserNickNameRePter updateUserNickNameRePter =new UpdateUserNickNameRePter(this);
                    updateUserNickNameRePter.updataUserNickName(aut,UserProfile.token,userNameStr);
                }else{
                    Toast.makeText(this,"请先填写名称",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        mToastString(result);
        // Any result message is toasted; only code 0 returns the name with result code 13 and
        // finishes, and other codes leave the screen open for another attempt.
        if (code==0){
            Intent intent=new Intent();
            intent.putExtra("name",userNameStr);
            setResult(13,intent);
            finish();
        }
    }

    @Override
    public void error(int code, String error) {
        mToastString(error);
        // Request code 98 links the login's return to onActivityResult below.
        if (code==1102){
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 98 and result code 100 must match before UserMsgData reloads the user
        // and the retry toast appears.
        if (requestCode==98&&resultCode==100){
            UserMsgData.getUserMsg(this);
            Toast.makeText(this,"请重新操作",Toast.LENGTH_SHORT).show();
        }
    }
}
