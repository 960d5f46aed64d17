package com.quavolin.android.client.component.messagemodel;

import android.app.Activity;
import android.view.View;

/**
 * Payloads of the download page messages.
 */
public class DownloadPageLaunchConfig {

    /**
     * BBMessage 101: open the download choice for the current album, anchored at a view.
     */
    public static class LaunchToDownloadPage {
        public final Activity activity;
        public final View anchor;

        public LaunchToDownloadPage(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }
    }
}
