/*
 * Classifies the active connection as a small integer, and tells registered listeners when any
 * network appears or goes away. Listeners are kept in a static list, but the system callback that
 * drives them is attached lazily, through watch, inside getNetworkType on the ConnectivityManager
 * it gets. Until getNetworkType has run once with a context, no notifications arrive. A
 * notification carries no data, so listeners call getNetworkType again to learn the new state.
 */
package com.quavolin.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkUtil {

    public interface OnNetworkChangeListener {
        void onNetworkChanged();
    }

    /**
     * Copy-on-write, so the callback thread can iterate while other threads add. Adding the same
     * listener twice makes it notified twice.
     */
    private static final List<OnNetworkChangeListener> sListeners = new CopyOnWriteArrayList<>();
    /**
     * The manager the callback was registered on. It is compared by identity so that each instance
     * is registered only once.
     */
    private static ConnectivityManager sWatched;

    /**
     * Needs no Context: the system callback is registered by the first getNetworkType() that
     * finds the application context.
     */
    public static void registerNetworkChangeListener(OnNetworkChangeListener listener) {
        sListeners.add(listener);
    }

    /**
     * 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 another mobile network (the SystemEnv codes).
     */
    public static int getNetworkType() {
        Context context = ContextProvider.getApplicationContext();
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Runs before the connectivity checks, so even a call made while offline attaches the
        // callback.
        watch(cm);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Covers every subtype not listed above, such as NETWORK_TYPE_NR, as well as an
            // unknown subtype.
            default:
                return 5;
        }
    }

    private static synchronized void watch(ConnectivityManager cm) {
        if (cm == null || cm == sWatched) {
            return;
        }
        sWatched = cm;
        // An empty request matches every network, so joining or losing any network, not just the
        // active one, triggers a notification.
        cm.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyChanged();
            }

            @Override
            public void onLost(Network network) {
                notifyChanged();
            }
        });
    }

    private static void notifyChanged() {
        for (OnNetworkChangeListener listener : sListeners) {
            listener.onNetworkChanged();
        }
    }
}
