package com.quavolin.core.utils;

import android.text.TextUtils;

/**
 * Helpers for the videos' addresses.
 */
public class BloomVideoUtils {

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
