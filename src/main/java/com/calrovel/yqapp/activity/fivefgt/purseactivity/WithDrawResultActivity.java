/*
 * Shows a fixed result screen. initData shows the second layout, hides the first, and colours the
 * tail of the take text blue. Only the back button reacts to taps, and it closes the screen.
 */
package com.calrovel.yqapp.activity.fivefgt.purseactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.impl.BaseActivityImpl;

public class WithDrawResultActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener{

    private static final String ATG = "WithDrawResultActivity";

    private ImageView backBtn;
    private TextView comBtn;

    private LinearLayout oneLayout;
    private LinearLayout twoLayout;
    private TextView takeOneText;
    private TextView applyBtn;
    private TextView takeTwoBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_result_activity);

        initView();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView)findViewById(R.id.withdraw_result_activity_back);
        comBtn = (TextView)findViewById(R.id.withdraw_result_activity_select);
        oneLayout = (LinearLayout)findViewById(R.id.withdraw_result_activity_one_layout);
        twoLayout = (LinearLayout)findViewById(R.id.withdraw_result_activity_two_layout);
        takeOneText = (TextView)findViewById(R.id.withdraw_result_activity_take_one);
        applyBtn = (TextView)findViewById(R.id.withdraw_result_activity_apply);
        takeTwoBtn = (TextView)findViewById(R.id.withdraw_result_activity_take);

        backBtn.setOnClickListener(this);
        comBtn.setOnClickListener(this);
        applyBtn.setOnClickListener(this);
        takeTwoBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The two layouts' visibility is set only here in this class, so the second layout is
        // always the one shown.
        twoLayout.setVisibility(View.VISIBLE);
        oneLayout.setVisibility(View.GONE);

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.take));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.font_blue_color));
        // The blue span runs from index 7 to the end of the take string, so that string must be at
        // least 7 characters long or setSpan throws. For example, a 12-character text gets its
        // last 5 characters coloured.
        spannableString.setSpan(colorSpan,7,spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        takeOneText.setText(spannableString);

    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled. Taps on comBtn, applyBtn and takeTwoBtn reach this switch
        // but match no case.
        switch (v.getId()){
            case R.id.withdraw_result_activity_back:
                finish();
                break;
        }
    }
}
