package com.quavolin.core.utils;

/**
 * Helpers of the video pages.
 */
public class BloomVideoUtils {

    /**
     * The string resource, formatted with the arguments.
     */
    public static String getString(int resId, Object... args) {
        return ContextProvider.getApplicationContext().getString(resId, args);
    }
}
