/*
 * Stand-in for JeffMony VideoDownloader's VideoDownloadUtils (not served by a registry): the
 * configuration that VideoDownloadManager.initConfig set, and the hash that names a task's folder.
 */
package com.jeffmony.downloader.utils;

import com.jeffmony.downloader.VideoDownloadConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VideoDownloadUtils {

    private static volatile VideoDownloadConfig sConfig;

    public static VideoDownloadConfig getDownloadConfig() {
        return sConfig;
    }

    public static void setDownloadConfig(VideoDownloadConfig config) {
        sConfig = config;
    }

    /** The MD5 of the text as 32 lower-case hex digits; "" for null. */
    public static String computeMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
