package com.quavolin.core.utils;

import android.util.Log;

public class LogInfo {

    public static void log(String msg) {
        log("LogInfo", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
