/*
 * Shows the user's current email in masked form. onCreate inflates the layout and initView binds
 * the views and registers the back, update and cancel buttons; update opens EmailSetActivity to
 * enter a new email. initData then passes the static UserProfile.email through
 * BaseTools.hideEmail into emailText. The views must be bound before initData runs, because it
 * writes to emailText.
 */
package com.calrovel.yqapp.activity.fivefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.tools.BaseTools;

public class EmailUpdateActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener {
    private ImageView backBtn;
    private TextView updateBtn,cancelBtn,emailText;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_update_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        emailText = (TextView) findViewById(R.id.email_set_activity_email);
        updateBtn = (TextView) findViewById(R.id.email_set_activity_update);
        cancelBtn = (TextView) findViewById(R.id.email_set_activity_cancel);
        backBtn = (ImageView) findViewById(R.id.email_set_activity_back);
        updateBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The shared static profile field is read once, at creation. A later change to
        // UserProfile.email is not shown until this activity is created again.
        emailText.setText(BaseTools.hideEmail(UserProfile.email));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.email_set_activity_back:
                finish();
                break;
            case R.id.email_set_activity_update:
                startActivity(new Intent(this, EmailSetActivity.class));
                break;
        }
    }
}
