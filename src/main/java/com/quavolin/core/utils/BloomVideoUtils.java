package com.quavolin.core.utils;

import android.text.TextUtils;

/**
 * Helpers of the video pages and the videos' addresses.
 */
public class BloomVideoUtils {

    /**
     * The string resource, formatted with the arguments.
     */
    public static String getString(int resId, Object... args) {
        return ContextProvider.getApplicationContext().getString(resId, args);
    }

    /**
     * The link trimmed, with "http://" put in front when it names no scheme ("//host/x" becomes
     * "http://host/x"); null gives "".
     */
    public static String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return url.contains("://") ? url : "http://" + url;
    }
}
