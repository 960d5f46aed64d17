/*
 * Opens the page in the launching intent's "url" extra in a WebView built in code. The default
 * WebViewClient keeps link navigation inside this view instead of handing it to another app.
 */
package com.od.banner;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's landing page (extra "url") in a WebView.
 */
public class ODWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
