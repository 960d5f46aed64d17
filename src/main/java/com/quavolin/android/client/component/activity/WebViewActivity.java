package com.quavolin.android.client.component.activity;

/**
 * The in-app web page opened by URL; the same page as BaseNewWebActivity.
 */
public class WebViewActivity extends BaseNewWebActivity {
}
