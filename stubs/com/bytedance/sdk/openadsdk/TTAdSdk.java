/*
 * Stand-in for the Pangle (CSJ, TTAdSdk) ad SDK's start-up: it logs and reports success on the
 * main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

import standin.AdPlaceholder;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Log.i("TTAdSdk", "stand-in init, appId " + config.appId);
        AdPlaceholder.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
