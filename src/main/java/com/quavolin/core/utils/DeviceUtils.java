/*
 * Device facts read through Android system services and the app's own build flags.
 */
package com.quavolin.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    /**
     * The IMEI, or "" without READ_PHONE_STATE or a telephony service.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI() {
        // The catch turns any failure into "", such as a SecurityException without the permission
        // or a missing application context.
        try {
            TelephonyManager tm = (TelephonyManager) ContextProvider.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isApkInDebug(Context context) {
        // FLAG_DEBUGGABLE reflects the manifest of the installed build, so the answer does not
        // change while the app runs.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
