/*
 * Writes debug messages to Logcat under "od_" plus the caller's tag. String.valueOf turns a null
 * message into "null".
 */
package com.od.core;

import android.util.Log;

/**
 * Debug log of the ad module.
 */
public class AdLog {

    private static final AdLog INSTANCE = new AdLog();

    public static AdLog getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.d("od_" + tag, String.valueOf(msg));
    }
}
