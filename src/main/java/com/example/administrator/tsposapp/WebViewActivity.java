/*
 * Loads a server page into a WebView and picks both the title and the page path from the static
 * nType. nType is read only in onCreate, so it must hold its value before the screen is created.
 */
package com.example.administrator.tsposapp;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows an agreement page of the server.
 */
public class WebViewActivity extends BaseActivity {

    /** 6 the service agreement, 7 the privacy agreement. */
    public static int nType = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        InitToolbar();
        setTitle(nType == 6 ? "服务协议" : "隐私协议");
        WebView webView = findViewById(R.id.webview);
        // Any value other than 6 gets the second title, but the URL uses the number itself, so 7
        // loads page/7.
        webView.loadUrl(HttpUtils.sBaseUrl + "page/" + nType);
    }
}
