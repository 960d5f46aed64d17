/*
 * Shows a web page from intent extras. The toolbar title comes from "loadType", and flags can hide
 * the toolbar or make the window full screen. JavaScript and DOM storage are on. Any "playHeader"
 * map is turned into string headers for the first request only. Back steps through the page
 * history before leaving, and the WebView is destroyed with the activity.
 */
package com.quavolin.android.client.component.activity;

import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.android.client.component.config.WebViewActivityConfig;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A web page: loads the "url" extra, sending the "playHeader" extra's headers with the request,
 * under the title of the "loadType" extra. Back goes back in the page's history first.
 */
public class BaseNewWebActivity extends IBaseActivity {

    protected WebView mWebView;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_web;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getIntent().getStringExtra("loadType"));
        // The toolbar is hidden only when SHOW_TITLE is set to false. A missing extra keeps it
        // visible.
        if (!getIntent().getBooleanExtra(WebViewActivityConfig.SHOW_TITLE, true)) {
            setToolBarVisible(View.GONE);
        }
        // Full screen only when FULL_SCREEN is set to true. It is off by default.
        if (getIntent().getBooleanExtra(WebViewActivityConfig.FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void initUiAndListener() {
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside the page instead of another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView stays blank.
        if (url == null) {
            return;
        }
        Map<String, String> headers = headers();
        // An empty header map uses the plain loadUrl.
        if (headers.isEmpty()) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(url, headers);
        }
    }

    /**
     * Accepts only a Map extra. Entries with a null key or value are dropped, and the rest become
     * strings. For example, {"Referer": "a", "b": null} gives just Referer=a. Anything that is not
     * a Map gives an empty map.
     */
    private Map<String, String> headers() {
        Serializable extra = getIntent().getSerializableExtra("playHeader");
        Map<String, String> headers = new HashMap<>();
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headers.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        return headers;
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the activity only when there is
        // none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // mWebView is null if initUiAndListener never ran.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
