/*
 * Keeps navigation inside the WebView: every link is loaded into the same view and reported as
 * handled, so the system does not hand it elsewhere.
 */
package com.calrovel.yqapp.baseset.webviewset;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在当前WebView中打开
 */
public class WebViewClients extends WebViewClient {
    private Context context;

    public WebViewClients(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
