/*
 * Shows a confirmation screen whose only behaviour is closing: the back icon and the confirm text
 * both call finish, returning to whichever activity started it.
 */
package com.calrovel.yqapp.activity.fivefgt.myautcentactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.impl.BaseActivityImpl;

public class AutSuccessActivity extends BaseActivityManager implements BaseActivityImpl ,
        View.OnClickListener {
    private static final String TAG = "AutSuccessActivity";
    private ImageView backbtn;
    private  TextView sureBtn;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aut_success_activity);
        initView();
        initData();
    }

    @Override
    public void initView() {
        backbtn= (ImageView) findViewById(R.id.aut_success_activity_back);
        sureBtn= (TextView) findViewById(R.id.aut_success_activity_sure);
        backbtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    /**
     * Nothing to load; it stays empty to satisfy BaseActivityImpl, which onCreate calls after
     * initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Both ids reach the same finish call and no result is set, so the caller sees the same
        // outcome for either tap.
        switch (v.getId()){
            case  R.id.aut_success_activity_back:
                finish();
                break;
            case R.id.aut_success_activity_sure:
                finish();
                break;
        }
    }
}
