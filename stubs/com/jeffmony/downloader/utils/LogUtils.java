/*
 * Stand-in for JeffMony VideoDownloader's LogUtils (not served by a registry): the warning log the
 * app calls.
 */
package com.jeffmony.downloader.utils;

import android.util.Log;

public class LogUtils {

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
