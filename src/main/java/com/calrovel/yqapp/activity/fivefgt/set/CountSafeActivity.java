/*
 * Account security menu: the back arrow closes the screen and the password row opens
 * ModifyPwdActivity. Both rows and the back arrow share this activity as their click listener, and
 * onClick dispatches on the view id. initData does no work.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.impl.BaseActivityImpl;

public class CountSafeActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener {
    private static final String TAG = "CountSafeActivity";

    private ImageView backBtn;//返回

    private RelativeLayout phoneLayout;//电话
    private RelativeLayout pwdLayout;//密码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.count_safe_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.count_safe_activity_back);

        phoneLayout = (RelativeLayout) findViewById(R.id.count_saf_activity_phone_layout);
        pwdLayout = (RelativeLayout) findViewById(R.id.count_saf_activity_pwd_layout);
        pwdLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.count_safe_activity_back:
                finish();
                break;
            case R.id.count_saf_activity_pwd_layout://修改密码
                // Each tap starts a new ModifyPwdActivity without finishing this screen, so going
                // back returns here.
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
        }
    }
}
