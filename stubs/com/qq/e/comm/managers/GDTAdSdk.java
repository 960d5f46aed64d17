/*
 * Stand-in for the Tencent GDT (YLH) ad SDK's start-up: it keeps the app id, and its manager is
 * there once the SDK is started, null before.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTAdSdk {

    private static GDTAdSdk sManager;

    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
        Log.i("GDTAdSdk", "stand-in init, appId " + appId);
        sManager = new GDTAdSdk();
    }

    public static GDTAdSdk getGDTAdManger() {
        return sManager;
    }
}
