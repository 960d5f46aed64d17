package com.quavolin.core.utils;

import android.os.Build;

/**
 * Which maker's system the app runs on, from the build's manufacturer and brand.
 */
public class RomUtil {

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
