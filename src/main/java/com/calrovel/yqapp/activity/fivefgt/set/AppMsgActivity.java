/*
 * Shows the app's about screen: a rounded icon, the app name with the local version, and a company
 * phone line that is partly colored. onCreate binds the views, sends the server version request
 * and then fills in the static data. The reply comes back through result, which restyles the
 * update button and sets it clickable only when APKCheackUpdateManager.isUpdate finds the server
 * version newer than the local one. Tapping that button opens the download dialog, and error
 * ignores failures, so the button keeps its first look.
 */
package com.calrovel.yqapp.activity.fivefgt.set;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.manage.APKCheackUpdateManager;
import com.calrovel.yqapp.presenter.requestpresenters.VersionRepter;
import com.calrovel.yqapp.tools.ApkVersionTool;
import com.calrovel.yqapp.tools.PictureTool;

public class AppMsgActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl {
    private static final String TAG = "AppMsgActivity";

    private ImageView backBtn;//返回

    private ImageView logoImg;//app图标
    private TextView versionText;//app版本号
    private TextView loadText;//更新按钮
    private TextView comMsgText;//公司信息
    private TextView comPhoneText;//公司电话

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_msg_activity);
        initView();
        apkVersionCheack();
        initData();
    }

    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.appmsg_activity_back);

        logoImg = (ImageView) findViewById(R.id.appmsg_activity_app_logo);
        versionText = (TextView) findViewById(R.id.appmsg_activity_app_version);
        loadText = (TextView) findViewById(R.id.appmsg_activity_app_load);

        comMsgText = (TextView) findViewById(R.id.appmsg_activity_com_msg);
        comPhoneText = (TextView) findViewById(R.id.appmsg_activity_com_phone);

        backBtn.setOnClickListener(this);
        loadText.setOnClickListener(this);
        loadText.setClickable(false);
    }

    @Override
    public void initData() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        // The icon resource is decoded to a bitmap and passed through PictureTool.makeRoundCorner
        // with 30 as the corner argument before it is shown.
        logoImg.setImageBitmap(PictureTool.makeRoundCorner(bitmap, 30));

        // The app name and the local version string are joined with three spaces into one label.
        versionText.setText(getResources().getString(R.string.app_name) + "   " + ApkVersionTool.getVerCodes(this));
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.com_phone));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.font_blue_color));
        // The color span runs from index 5 to the end, so the first five characters of com_phone
        // keep the default color. The string must therefore be at least five characters long, or
        // setSpan throws.
        spannableString.setSpan(colorSpan, 5, spannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        comPhoneText.setText(spannableString);
    }

    //请求服务器app版本信息
    public void apkVersionCheack() {
        VersionRepter versionRepter = new VersionRepter(this);
        // The reply is delivered to result or error on this activity, which is passed in as the
        // callback.
        versionRepter.getVersionMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appmsg_activity_back:
                finish();
                break;
            case R.id.appmsg_activity_app_load:
                APKCheackUpdateManager apkCheackUpdateManager = new APKCheackUpdateManager(this);
                apkCheackUpdateManager.showDownloadDialog();
                break;
        }
    }

    @Override
    public void result(int code, ResultTwoBean data, String result) {
        // With a null or empty body there is no version to compare, so the button stays as it was.
        if (result != null && !result.equals("")) {
            String version_code = ApkVersionTool.getVerCodes(this);//当前apk本地的版本号
            String server_version = APKCheackUpdateManager.getAPKVersion(result);//当前apk服务器上的版本号
            //当前apk版本号比服务器端的低的话  让它更新
            if (APKCheackUpdateManager.isUpdate(version_code, server_version)) {
                loadText.setClickable(true);
                loadText.setText(getResources().getString(R.string.has_new_app));
                loadText.setBackgroundResource(R.drawable.circle_bar_yellow_24_line);
                loadText.setTextColor(ContextCompat.getColor(this, R.color.bar_bg));
            }
        }
    }

    @Override
    public void error(int code, String error) {

    }
}
