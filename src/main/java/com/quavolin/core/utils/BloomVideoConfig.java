/*
 * Builds the app's storage paths under a working root, which is external storage when mounted and
 * writable and otherwise the app's internal files directory. Most paths put the app name after the
 * root, so init should run before paths are read; it sets the name and creates the no-media file,
 * the cache, log and download directories. The root is cached only once external storage proves
 * writable, so the internal fallback is checked again on every call.
 */
package com.quavolin.core.utils;

import android.os.Environment;

import java.io.File;

public final class BloomVideoConfig {

    /**
     * Default app name, used until init supplies a non-blank one.
     */
    private static String sAppName = "bloom";

    @Deprecated
    public static final String IMAGE_CACHE_DIR = "/.image/";


    /**
     * Holder idiom: these Files are created on first access to the holder and capture the root and
     * app name current at that moment.
     */
    private static class ImgCacheFileHolder {
        private static final File imgCacheSDCardFile = new File(
                getImageCachePath());
        private static final File imgCacheMemoryFile = new File(
                getNoSdCardPath() + "/.image/");
    }

    /**
     * A blank name is ignored, and then no directories are created.
     */
    public static void init(String appName
    ) {
        if (StringUtils.isBlank(appName)) {
            return;
        }
        sAppName = appName;

        initAllDir();
    }

    private static void initAllDir() {
        FileUtils.createFile(getNoMediaFilePath());
        String[] tempArray = new String[]{
                getImageCachePath(), getErrorLogPath(),
                getPlayerLogPath(), getDownloadPath()
        };

        for (String tempStr : tempArray) {
            FileUtils.createDir(tempStr);
        }
        FileUtils.createFile(getDownloadNoMediaFilePath());
    }

    public static String getImageCachePath() {
        return getGlobalWorkingPath() + sAppName + IMAGE_CACHE_DIR;
    }

    public static String getErrorLogPath() {
        return getGlobalWorkingPath() + sAppName + "/errorLog/";
    }

    private static String getNoMediaFilePath() {
        return getGlobalWorkingPath() + sAppName;
    }

    public static String getDownloadNoMediaFilePath() {
        return getDownloadPath();
    }

    public static String getAppRoot() {//与getNoMediaFilePath一样，正常条件下不会为空
        return getGlobalWorkingPath() + sAppName;
    }

    /**
     * The download folder sits directly under the root, not under the app name; for example, root
     * "/storage/" gives "/storage/antdown/".
     */
    public static String getDownloadPath() {
        String path = "/antdown/";
        return getGlobalWorkingPath() + path;
    }

    public static String getPlayerLogPath() {
        return getGlobalWorkingPath() + sAppName + "/player_log/";
    }

    private static String sWorkingPath;

    /**
     * get the global working path
     */
    public static String getGlobalWorkingPath() {
        if (sWorkingPath != null) {
            return sWorkingPath;
        } else if (null == getSDPath()) {
            return getNoSdCardPath();
        } else {
            File file = new File(getSDPath());
            if (!file.canWrite()) {
                return getNoSdCardPath();
            } else {
                sWorkingPath = getSDPath();
                return sWorkingPath;
            }
        }
    }

    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        } else {
            return null;
        }
        // The returned path ends with a slash, so callers can append names directly.
        return sdDir != null ? sdDir.toString() + "/" : null;
    }

    /**
     * Internal fallback from the application context's files directory, also ending in a
     * separator.
     */
    public static String getNoSdCardPath() {
        return ContextProvider.getApplicationContext().getFilesDir().toString() + File.separator;
    }

    private BloomVideoConfig() {

    }
}
