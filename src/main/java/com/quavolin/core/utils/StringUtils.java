package com.quavolin.core.utils;

public class StringUtils {

    /**
     * True for null, "" and the text "null".
     */
    public static boolean equalsNull(String str) {
        return str == null || str.length() == 0 || "null".equalsIgnoreCase(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
