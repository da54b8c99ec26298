/*
 * A help and feedback screen. A WebView shows a help page when the screen opens and again when the
 * all-problems row is tapped. The notice row opens OpinionUpActivity so the user can write
 * feedback. loadData sets up the WebView's settings through WebViewSets, starts loading the page
 * and attaches WebViewClients and a progress callback. It runs on every load, so the settings and
 * clients are applied again each time.
 */
package com.calrovel.yqapp.activity.fivefgt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.baseset.webviewset.WebViewClients;
import com.calrovel.yqapp.baseset.webviewset.WebViewSets;
import com.calrovel.yqapp.impl.BaseActivityImpl;

public class HelpAndFedBackActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener  {
    private LinearLayout allPrombleLayout,noticeLayout;
    private WebView mWebView;
    private WebSettings webSetting;

    private ImageView backBtn;
    private static final String TAG = "HelpAndFedBackActivity";
    private String webUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_and_fedback_activity);
        initView();
        initData();
    }
    @Override
    public void initView() {
        backBtn = (ImageView) findViewById(R.id.help_and_fedback_activity_back);
        allPrombleLayout = (LinearLayout) findViewById(R.id.help_and_fedback_activity_allpromble);
        noticeLayout = (LinearLayout) findViewById(R.id.help_and_fedback_activity_notice);
        mWebView = (WebView) findViewById(R.id.help_and_fedback_activity_webview);
        backBtn.setOnClickListener(this);
        allPrombleLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This is the same address that the all-problems row loads, so the first view and a later
        // tap on that row show the same page.
        webUrl = "https://www.app-host.example/helper/index";
        loadData(webUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.help_and_fedback_activity_allpromble:
                webUrl = "https://www.app-host.example/helper/index";
                loadData(webUrl);
                break;
            case R.id.help_and_fedback_activity_back:
                finish();
                break;
            case R.id.help_and_fedback_activity_notice:
                // Feedback is entered on a separate screen, and this activity stays underneath it
                // on the back stack.
                Intent intent = new Intent(this,OpinionUpActivity.class);
                startActivity(intent);
                break;
        }
    }
    private void loadData(String urls) {
        // JavaScript is switched on before WebViewSets applies its own setup to the same
        // WebSettings object, so the WebViewSets calls run last.
        webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        WebViewSets webViewSets = new WebViewSets(this,webSetting);
        webViewSets.webSettingSet();
        webViewSets.cacheMethod();
        webViewSets.cacheNotIntent();
        mWebView.loadUrl(urls);
        mWebView.setWebViewClient(new WebViewClients(this));
        // The progress callback only calls the default implementation, so load progress has no
        // visible effect on this screen.
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
