/*
 * Exercises SystemEnv and InternalDeviceIdHelper against Robolectric's shadow system services. The
 * device-id test walks through which id is chosen as the privacy agreement, the phone-state
 * permission and the telephony id change. The network test installs a new active network on the
 * shadow connectivity manager and then fires its registered callbacks, so that listeners re-read
 * the network before the type codes are checked.
 */
package com.quavolin.core.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.utils.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SystemEnvTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdOrder() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        // Before the privacy agreement, the unique id is a random 32-character lowercase hex
        // string, and the same value is what the helper keeps in preferences.
        String random = InternalDeviceIdHelper.getUniqueId();
        assertTrue(random, random.matches("[0-9a-f]{32}"));
        assertEquals(random, InternalDeviceIdHelper.getRandomIdFromSp());

        BloomPreferenceHelper.putConfigUserprivacyAgree(app, true);
        // Once the user has agreed, the ANDROID_ID written above is used in place of the random
        // id.
        assertEquals("android-id", InternalDeviceIdHelper.getUniqueId());

        // With READ_PHONE_STATE granted, the telephony device id becomes readable, and after
        // getDeviceId reads it the IMEI saved in preferences matches it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", SystemEnv.getDeviceId());
        assertEquals("860000000000001", InternalDeviceIdHelper.getImeiFromSp());

        // A later change of the telephony id does not change the unique id, which stays on the
        // first IMEI read.
        shadowOf(tm).setDeviceId("860000000000002");
        assertEquals("860000000000001", InternalDeviceIdHelper.getUniqueId());
    }

    @Test
    public void networkTypeCodesFollowChanges() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkUtil.getNetworkType();

        connect(cm, ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(SystemEnv.NETWORK_TYPE_WIFI, SystemEnv.getNetworkType());
        assertTrue(SystemEnv.isInWifiNetWork());

        // Mobile subtypes map to generations: LTE gives the 4G code, HSPA gives 3G and EDGE gives
        // 2G.
        connect(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(SystemEnv.NETWORK_TYPE_4G, SystemEnv.getNetworkType());
        assertTrue(SystemEnv.isInMobileNetwork());
        connect(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(SystemEnv.NETWORK_TYPE_3G, SystemEnv.getNetworkType());
        connect(cm, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(SystemEnv.NETWORK_TYPE_2G, SystemEnv.getNetworkType());

        // With no active network, the type is NONE, the network counts as unavailable and the IP
        // is an empty string.
        shadowOf(cm).setActiveNetworkInfo(null);
        changed(cm);
        try {
            assertEquals(SystemEnv.NETWORK_TYPE_NONE, SystemEnv.getNetworkType());
            assertFalse(SystemEnv.isNetAvailable());
            assertEquals("", SystemEnv.getIp(app));
        } finally {
            // The type is cached process-wide: later tests must not inherit "no network".
            connect(cm, ConnectivityManager.TYPE_WIFI, 0);
        }
    }

    /**
     * Makes a connected NetworkInfo of the given type and subtype the active network, then signals
     * the change so that cached readers pick it up.
     */
    private static void connect(ConnectivityManager cm, int type, int subType) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType,
                true, NetworkInfo.State.CONNECTED));
        changed(cm);
    }

    /**
     * onLost(null) is sent for every change, a new connection included. The assertions after each
     * call show that the listeners re-read the active network rather than acting on which callback
     * fired.
     */
    private static void changed(ConnectivityManager cm) {
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
    }
}
