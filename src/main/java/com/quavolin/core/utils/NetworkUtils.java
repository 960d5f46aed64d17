package com.quavolin.core.utils;

/**
 * Network checks by the type codes of NetworkUtil.getNetworkType().
 */
public class NetworkUtils {

    public static int getNetworkType() {
        return NetworkUtil.getNetworkType();
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType() != 0;
    }

    public static boolean isWifi() {
        return getNetworkType() == 1;
    }

    public static boolean isMobileNetwork() {
        return getNetworkType() >= 2;
    }
}
