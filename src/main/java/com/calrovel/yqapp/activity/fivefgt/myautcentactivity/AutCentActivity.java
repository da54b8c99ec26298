/*
 * Shows the certification centre: onCreate loads stored user data, binds the views, then asks
 * UserInfoMsgRePter for the user's info using the saved token. The presenter answers through the
 * UserInfoImpl callbacks. getUserInfoMsg turns the returned status code into texts for the
 * real-name and company rows. getBaseImpl reacts to code 1102 by showing the message and opening
 * LoginActivity, whose result 100 for request 98 reloads user data and asks the user to retry.
 */
package com.calrovel.yqapp.activity.fivefgt.myautcentactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.LoginActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.presenter.requestpresenters.UserInfoMsgRePter;

public class AutCentActivity extends BaseActivityManager implements BaseActivityImpl,
        View.OnClickListener, UserInfoImpl {
    private static final String TAG = "AutCentActivity";
    private ImageView backBtn;
    private LinearLayout realNameLayout;
    private LinearLayout conAutLayout;
    private TextView realNameStatusText;
    private TextView comAutStatusText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aut_cent_activity);
        // Runs before initData, so whatever it loads is done before UserProfile.token is read for
        // the request.
        UserMsgData.getUserMsg(getApplicationContext());
        // Views are bound before the request starts, so the status TextViews the callback writes
        // to are already set.
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.aut_cent_activity_back);
        realNameLayout = (LinearLayout) findViewById(R.id.aut_cent_real_name_layout);
        conAutLayout = (LinearLayout) findViewById(R.id.aut_cent_com_aut_layout);
        realNameStatusText = (TextView) findViewById(R.id.aut_cent_real_name_status);
        comAutStatusText = (TextView) findViewById(R.id.aut_cent_com_aut_status);

        realNameLayout.setOnClickListener(this);
        conAutLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The activity passes itself as the callback target; the result arrives in getUserInfoMsg,
        // or in getBaseImpl for the codes handled there.
        UserInfoMsgRePter userInfoMsgRePter = new UserInfoMsgRePter(this);
        userInfoMsgRePter.getUserInfoMsg(UserProfile.token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aut_cent_activity_back:
                finish();
                break;
            // Both rows open their screen whatever status label is shown; no status check happens
            // before starting them.
            case R.id.aut_cent_real_name_layout:
                Intent intent = new Intent(this, PersonalAutActivity.class);
                startActivity(intent);
                break;
            case R.id.aut_cent_com_aut_layout:
                    Intent intent1 = new Intent(this, CompanyAutActivity.class);
                    startActivity(intent1);
                break;
        }
    }

    @Override
    public void getUserInfoMsg(UserInfoMsgBean userInfoMsgBean) {
        // A null bean leaves both labels as the layout set them.
        if (userInfoMsgBean != null) {
            // Map the certification status code to the real-name and company status labels
            String rzType = userInfoMsgBean.getCertified_status();
            // For example "4" shows the real-name row as passed and the company row as under
            // review; codes 2 and 5, 0 and 6, and 1 and 7 give identical label pairs, and any
            // other code changes nothing.
            if ("0".equals(rzType)) {
                realNameStatusText.setText("申请认证");
                comAutStatusText.setText("不可认证");
            } else if ("2".equals(rzType)) {
                realNameStatusText.setText("认证通过");
                comAutStatusText.setText("认证通过");
            } else if ("1".equals(rzType)) {
                realNameStatusText.setText("认证通过");
                comAutStatusText.setText("申请认证");
            } else if ("3".equals(rzType)) {
                realNameStatusText.setText("认证审核中");
                comAutStatusText.setText("不可认证");
            } else if ("4".equals(rzType)) {
                realNameStatusText.setText("认证通过");
                comAutStatusText.setText("认证审核中");
            } else if ("5".equals(rzType)) {
                realNameStatusText.setText("认证通过");
                comAutStatusText.setText("认证通过");
            }else if ("6".equals(rzType)) {
                realNameStatusText.setText("申请认证");
                comAutStatusText.setText("不可认证");
            }else if ("7".equals(rzType)) {
                realNameStatusText.setText("认证通过");
                comAutStatusText.setText("申请认证");
            }

        }
    }

    @Override
    public void getBaseImpl(int code, String msg) {
        // Only code 1102 is handled; other codes are dropped with no feedback. Request code 98
        // ties the login screen to the check in onActivityResult.
        if (code == 1102) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 98);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request code 98 and result code 100 must match; the info request is not resent
        // here, so the labels keep their old text while the user is asked to redo the action.
        if (requestCode == 98 && resultCode == 100) {
            UserMsgData.getUserMsg(this);
            Toast.makeText(this, "请重新操作", Toast.LENGTH_SHORT).show();
        }
    }
}
