/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK's start-up. The mediation config is there
 * once the SDK has started (on the main thread after initialize); a callback registered before
 * that is told then, once, unless it was unregistered.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class GMMediationAdSdk {

    private static final List<GMSettingConfigCallback> sWaiting = new ArrayList<>();
    private static boolean sConfigLoaded;

    public static void initialize(Context context, GMAdConfig config) {
        Log.i("GMMediationAdSdk", "stand-in init, appId " + config.appId);
        AdPlaceholder.post(() -> {
            sConfigLoaded = true;
            List<GMSettingConfigCallback> waiting = new ArrayList<>(sWaiting);
            sWaiting.clear();
            for (GMSettingConfigCallback callback : waiting) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (sConfigLoaded) {
            AdPlaceholder.post(callback::configLoad);
        } else if (!sWaiting.contains(callback)) {
            sWaiting.add(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        sWaiting.remove(callback);
    }
}
