/*
 * Stand-in for the Xiaomi Mimo ad SDK: start-up only logs.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {

    public static void init(Context context) {
        Log.i("MimoSdk", "stand-in init");
    }
}
