package com.quavolin.core.constant;

/**
 * Download limits.
 */
public class DownloadConstant {

    /** The highest maximum of downloads at once that can be chosen, unless tip 2000063 gives one. */
    public static int DEFAULT_MAX_DOWNLOAD_JOB_NUM_LIMIT = 3;
}
