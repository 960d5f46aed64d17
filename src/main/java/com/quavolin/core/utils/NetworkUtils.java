/*
 * Forwards each of four network questions unchanged to SystemEnv and returns its answer, keeping
 * no state of its own.
 */
package com.quavolin.core.utils;

import com.quavolin.core.env.SystemEnv;

/**
 * Network checks, as SystemEnv answers them.
 */
public class NetworkUtils {

    public static int getNetworkType() {
        return SystemEnv.getNetworkType();
    }

    public static boolean isNetworkAvailable() {
        return SystemEnv.isNetAvailable();
    }

    public static boolean isWifi() {
        return SystemEnv.isInWifiNetWork();
    }

    public static boolean isMobileNetwork() {
        return SystemEnv.isInMobileNetwork();
    }
}
