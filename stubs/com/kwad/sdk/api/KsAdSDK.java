/*
 * Stand-in for the Kuaishou (KsAdSDK) ad and content SDK. Its load manager is there once the SDK
 * is started, and null before.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {

    private static KsLoadManager sLoadManager;

    public static void init(Context context, SdkConfig config) {
        Log.i("KsAdSDK", "stand-in init, appId " + config.appId);
        sLoadManager = new KsLoadManager();
    }

    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
