/*
 * Builds an intent for WebViewActivity carrying the URL and two display switches, and starts it
 * from any Context.
 */
package com.quavolin.android.client.component.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavolin.android.client.component.activity.WebViewActivity;

/**
 * Opens a URL in WebViewActivity.
 */
public class WebViewActivityConfig {

    public static final String SHOW_TITLE = "show_title";
    public static final String FULL_SCREEN = "full_screen";

    private final Context mContext;

    public WebViewActivityConfig(Context context) {
        mContext = context;
    }

    /**
     * from tells where the page was opened from; the page does not use it.
     */
    public void launch(String url, boolean showTitle, boolean fullScreen, int from) {
        // The url extra uses a bare string key rather than a constant, so a reader must ask for
        // "url" exactly.
        Intent intent = new Intent(mContext, WebViewActivity.class)
                .putExtra("url", url)
                .putExtra(SHOW_TITLE, showTitle)
                .putExtra(FULL_SCREEN, fullScreen);
        // A context that is not an Activity, such as the application, cannot start an activity
        // without FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
