/*
 * Stand-in for the Pangle (CSJ) feed ad: a self-rendered placeholder ad (see TTNativeAd).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd() {
    }

    /** A placeholder ad downloads no app. */
    public void setActivityForDownloadApp(Activity activity) {
    }
}
