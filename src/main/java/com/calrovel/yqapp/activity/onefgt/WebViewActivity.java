package com.calrovel.yqapp.activity.onefgt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.BaseActivityManager;
import com.calrovel.yqapp.activity.threefgt.ReleaseNeedActivity;
import com.calrovel.yqapp.activity.threefgt.ReleaseShareActivity;
import com.calrovel.yqapp.baseset.webviewset.WebViewSets;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.OnClickListener;
import com.calrovel.yqapp.wight.ui.FragmentThreePopWindow;
import com.calrovel.yqapp.wight.ui.SharePopupWindrow;

/**
 * 网页展示界面，可分享当前页面
 */

public class WebViewActivity extends BaseActivityManager implements BaseActivityImpl,View.OnClickListener{
    private final static String TAG = "WebViewActivity";

    /**
     * 1.主要使用Webviewset来管理webview的基本设置；
     * 2.需要传一个webURL过来；
     * 3.需要传递一个分享的标题过来-name；
     * 4.需要传递一个分享的描述过来-desc(描述分享的内容)
     */
    private WebView mWebView;
    private RelativeLayout webLayout;
    private ImageView backBtn,shareBtn;
    private TextView titleText;
    private ProgressBar mProgressBar;
    private WebSettings webSetting;
    private URLMsgBean urlMsgBean;

    private String tofrom = "";
    /**
     * webUrl, urlName and urlDesc start out as the intent values and are later rewritten by the
     * share_url script callback in loadData.
     */
    private String webUrl;//加载的URL
    private String urlName = "";//分享的标题
    private String urlDesc = "";//分享的描述

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_details_activity);
        initView();
        // initView must run first, since initData sets the share button visibility and the title
        // text on views it finds.
        initData();

    }

    @Override
    public void initView() {

        mWebView = (WebView) findViewById(R.id.banner_details_webview);
        webLayout = (RelativeLayout) findViewById(R.id.webview_title_layout);
        backBtn = (ImageView) findViewById(R.id.webview_back_btn);
        shareBtn = (ImageView) findViewById(R.id.webview_share_btn);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        titleText = (TextView) findViewById(R.id.webview_activity_title);

        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent() != null){
            Bundle urlBundle = getIntent().getExtras();
            if (urlBundle != null){
                urlMsgBean = (URLMsgBean) urlBundle.getSerializable("webData");
            }
        }
        webUrl = urlMsgBean.getUrl();
        urlName = urlMsgBean.getName();
        urlDesc = urlMsgBean.getDesc();

        // An empty name hides the share button, but the page can still reveal it through the
        // isShare action.
        if (urlName.equals("")){
            shareBtn.setVisibility(View.GONE);
        }else {
            shareBtn.setVisibility(View.VISIBLE);
        }

        // Any URL that contains "schoolseason" gets a fixed title; every other URL shows the share
        // name.
        if (webUrl.indexOf("schoolseason") != -1){//如果URL参数中包含招生令
            titleText.setText("学长学姐招募令");
        }else {
            titleText.setText("" + urlName);
        }


        loadData(webUrl);



    }


    private void loadData(String url){
        webSetting = mWebView.getSettings();
        // JavaScript is needed for the share_url lookup run in onLoadResource.
        webSetting.setJavaScriptEnabled(true);//设置可以支持js

        WebViewSets webViewSets = new WebViewSets(this,webSetting);
        webViewSets.webSettingSet();//通用设置
        webViewSets.cacheMethod();//设置缓存
        webViewSets.cacheNotIntent();

        // Both clients are attached right after loadUrl within the same call, before control
        // returns to the WebView's message loop.
        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new WebViewClient(){

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This overload covers Lollipop and later and applies the same rules as the String
                // overload used by older versions.
                boolean result;
                Log.e(TAG, "shouldOverrideUrlLoading: "+request.getUrl() );
                String url = String.valueOf(request.getUrl());
                if (request.getUrl().toString().indexOf("yiqibnb://") != -1){//应用自定义协议，由本地处理
                    if (url.indexOf("yqapp_action=back") != -1){
                        finish();
                    }else if (url.indexOf("yqapp_action=isShare") != -1){
                        shareBtn.setVisibility(View.VISIBLE);
                    }else if (url.indexOf("yqapp_action=release") != -1){
                        showFragmentView();
                    }
                    view.stopLoading();
                    result = true;
                }else{
                    // Ordinary links go to the default WebViewClient handling, which lets the
                    // WebView load them itself.
                    result = super.shouldOverrideUrlLoading(view,request);
                }
                return result;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result;
                if (url.indexOf("yiqibnb://") != -1){//应用自定义协议，由本地处理
                    if (url.indexOf("yqapp_action=back") != -1){
                        finish();
                    }else if (url.indexOf("yqapp_action=isShare") != -1){
                        shareBtn.setVisibility(View.VISIBLE);
                    }else if (url.indexOf("yqapp_action=release") != -1){
                        showFragmentView();
                    }
                    view.stopLoading();
                    result = true;
                }else{
                    result = super.shouldOverrideUrlLoading(view,url);
                }
                return result;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Runs for every resource the page loads, so the share_url lookup repeats many
                // times per page.
                Log.i(TAG, "onLoadResource: "+url);

                //加载分享页面数据
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                    view.loadUrl("javascript:void(document.getElementById('share_url').innerText)");
                }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    // evaluateJavascript returns the result as a JSON value, so text abc arrives
                    // as "abc" in quotes; the quotes are stripped just below before the text
                    // becomes the share URL.
                    view.evaluateJavascript("document.getElementById('share_url').innerText", new android.webkit.ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.e(TAG, "onReceiveValue: "+value);
                            // A page without share_url answers "null"; its share data stays as it is.
                            if (value.equals("null")) {
                                return;
                            }
                            webUrl = value.toString();
                            webUrl = webUrl.replace("\"","");
                            // Once a value arrives, the share description and title are replaced
                            // with fixed texts no matter what the intent supplied.
                            urlDesc = "乐途助力领大红包，人人有份，100%中奖，还等什么，快来！";
                            urlName = "考验友谊的时刻到了，快来帮我助力一下↓↓↓";
                        }
                    });
                }


                super.onLoadResource(view, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden for good; nothing in this activity makes it visible
                // again for later loads.
                if (newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Calls the page's callJS function; the returned value is not used.
     */
    public void loadJsData(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            mWebView.loadUrl("javascript:callJS()");
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            mWebView.evaluateJavascript("javascript:callJS()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // Only the back and share buttons are registered with this listener in initView.
        switch (view.getId()){
            case R.id.webview_back_btn:
                finish();
                break;
            case R.id.webview_share_btn:
                sharePopupWindowShow();
                break;
        }
    }

    public void sharePopupWindowShow(){
        // The popup gets the share fields as they stand at the moment of the tap.
        final SharePopupWindrow sharePopupWindrow = new SharePopupWindrow(WebViewActivity.this);
        sharePopupWindrow.setImgAndLogo(R.mipmap.share_logo,R.mipmap.share_logo);
        sharePopupWindrow.setUrl(urlName,urlDesc,webUrl);
        sharePopupWindrow.showPopupWindow();//弹出框显示


        // The popup's click callback only dismisses it.
        sharePopupWindrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //回调点击分享事件消失；
                sharePopupWindrow.dismiss();
            }
        });
    }


    /**
     * Each choice in the release popup, need, share or dismiss, closes the popup and then finishes
     * this activity; the first two also start the matching release screen.
     */
    public void showFragmentView(){
        final FragmentThreePopWindow fragmentPopWindow = new FragmentThreePopWindow(WebViewActivity.this);
        fragmentPopWindow.showPopupWindow();
        fragmentPopWindow.setOnNeedClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebViewActivity.this, ReleaseNeedActivity.class);
                startActivity(intent);
                fragmentPopWindow.dismiss();
                finish();
            }
        });

        fragmentPopWindow.setOnShareClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebViewActivity.this, ReleaseShareActivity.class);
                startActivity(intent);
                fragmentPopWindow.dismiss();
                finish();
            }
        });

        fragmentPopWindow.setOnDissClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentPopWindow.dismiss();
                finish();
            }
        });



    }




}
