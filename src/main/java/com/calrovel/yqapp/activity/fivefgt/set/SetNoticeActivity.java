/*
 * Notification settings screen with two on/off rows, the voice row and the shock row, each toggled
 * by tapping the row. Each tap flips a boolean flag and swaps the row image between switchs and
 * nor_switchs. The flags live only in this instance and start false on every creation, since
 * initData sets nothing.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.impl.BaseActivityImpl;

public class SetNoticeActivity extends BaseActivityManager implements BaseActivityImpl, View
        .OnClickListener {

    private static final String TAG = "SetNoticeActivity";

    private ImageView backBtn;
    private RelativeLayout voiceLayout;
    private RelativeLayout shockLayout;

    private ImageView voiceImg;
    private ImageView shockImg;

    /**
     * True means the voice row shows the switchs image, false means nor_switchs; both rows start
     * false.
     */
    private boolean voiceIsClick = false;
    private boolean shockIsClick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_notice_activity);

        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.set_notice_activity_back);
        voiceLayout = (RelativeLayout) findViewById(R.id.set_notice_activity_voice_layout);
        shockLayout = (RelativeLayout) findViewById(R.id.set_notice_activity_shock_layout);

        voiceImg = (ImageView) findViewById(R.id.set_notice_activity_voice_img);
        shockImg = (ImageView) findViewById(R.id.set_notice_activity_shock_img);

        backBtn.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        shockLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_notice_activity_back:
                finish();
                break;

            case R.id.set_notice_activity_voice_layout:
                // The first tap sets the flag and the switchs image, the next restores false and
                // nor_switchs, so flag and image always agree.
                if (!voiceIsClick) {
                    voiceIsClick = true;
                    voiceImg.setImageResource(R.mipmap.switchs);
                } else {
                    voiceIsClick = false;
                    voiceImg.setImageResource(R.mipmap.nor_switchs);
                }

                break;

            case R.id.set_notice_activity_shock_layout:
                // The same toggle as the voice row but on its own flag, so the two rows change
                // independently.
                if (!shockIsClick) {
                    shockIsClick = true;
                    shockImg.setImageResource(R.mipmap.switchs);
                } else {
                    shockIsClick = false;
                    shockImg.setImageResource(R.mipmap.nor_switchs);
                }
                break;
        }
    }
}
