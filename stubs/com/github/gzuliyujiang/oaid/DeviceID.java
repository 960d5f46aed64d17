/*
 * Stand-in for the Android-OAID library (gzuliyujiang). No vendor ID service is there to ask, so
 * registering only logs.
 */
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.util.Log;

public class DeviceID {

    public static void register(Application application) {
        Log.i("DeviceID", "stand-in: no OAID provider on this device");
    }
}
