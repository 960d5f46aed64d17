/*
 * Stand-in for JeffMony VideoDownloader's VideoStorageUtils (not served by a registry): the size
 * text the app logs.
 */
package com.jeffmony.downloader.utils;

import java.util.Locale;

public class VideoStorageUtils {

    /** 512 gives "512B", 1536 "1.50KB", 3145728 "3.00MB". */
    public static String getSizeStr(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
