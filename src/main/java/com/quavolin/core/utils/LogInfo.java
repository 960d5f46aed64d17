/*
 * Thin wrappers over android.util.Log. Message-only calls use the tag LogInfo, and throwables go
 * to the error level.
 */
package com.quavolin.core.utils;

import android.util.Log;

public class LogInfo {

    private static final String TAG = "LogInfo";

    public static void log(String msg) {
        // String.valueOf logs a null message as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * A message of a numbered kind, logged with that number.
     */
    public static void log(String msg, int type) {
        Log.d(TAG, type + " " + msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, Throwable error) {
        // Passing the throwable makes Log print its stack trace as well.
        Log.e(tag, String.valueOf(error), error);
    }
}
