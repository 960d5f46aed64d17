package com.rentero.app.mymv.util;

import java.util.Locale;

/**
 * Size texts of the download lists.
 */
public class Utils {

    /** 3145728 gives "3.00MB". */
    public static String getBytesToMBString(long bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / 1024f / 1024f);
    }

    /** "1.50MB/3.00MB"; while the total is unknown, only the bytes so far. */
    public static CharSequence getProgressDisplayLine(long current, long total) {
        return total > 0 ? getBytesToMBString(current) + "/" + getBytesToMBString(total) : getBytesToMBString(current);
    }
}
