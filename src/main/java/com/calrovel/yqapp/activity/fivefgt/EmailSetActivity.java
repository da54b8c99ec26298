/*
 * A screen with an email input field. onCreate inflates the layout, then initView binds the back,
 * title, confirm and edit views, and then initData reads the static UserProfile.email. initView
 * must run first so that the views exist before initData.
 */
package com.calrovel.yqapp.activity.fivefgt;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.basedata.UserProfile;
import com.calrovel.yqapp.impl.BaseActivityImpl;

public class EmailSetActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener {
    private static final String ATG = "EmailSetActivity";
    private ImageView backBtn;
    private TextView titleText,sureBtn;
    private EditText emailEdit;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_set_activity);
        initView();
        initData();
    }
    @Override
    public void initView() {
        // The view ids come from email_set_activity; each cast must match the widget type declared
        // in that layout, or the cast fails at startup.
        backBtn = (ImageView) findViewById(R.id.email_set_activity_back);
        titleText = (TextView) findViewById(R.id.email_set_activity_title);
        sureBtn = (TextView) findViewById(R.id.email_set_activity_sure);
        emailEdit = (EditText) findViewById(R.id.email_set_activity_edit);
        backBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if(UserProfile.email!=null){
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the back image closes this screen and returns to the activity beneath it.
            case R.id.email_set_activity_back:
                finish();
                break;
        }
    }
}
