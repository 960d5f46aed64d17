/*
 * Derives a per-install device id and keeps it in the SharedPreferences file named through
 * setSharedPreferenceName. getUniqueId tries, in order, the stored device id, the IMEI, the
 * Android ID, a stored random id and finally a newly generated one. Only the IMEI and the random
 * id are written back. Two ValueHolder instances share that file, and each keeps an in-memory copy
 * of its value.
 */
package com.quavolin.core.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavolin.core.utils.ContextProvider;

import java.util.UUID;

class InternalDeviceIdHelper {
    /**
     * Null until set; while it is null or empty, getUniqueId runs with no preference file, so
     * nothing is read or stored.
     */
    private static String sSpName;

    private static final String PREFERENCE_DEVICE_ID_KEY = "bm_desktop#device_id";
    private static final String PREFERENCE_RANDOM_ID_KEY = "bm_desktop#random_id";

    private static ValueHolder sDeviceIdHolder = new ValueHolder(PREFERENCE_DEVICE_ID_KEY);
    private static ValueHolder sRandomIdHolder = new ValueHolder(PREFERENCE_RANDOM_ID_KEY);

    static void setSharedPreferenceName(String sharedPreferenceName) {
        sSpName = sharedPreferenceName;
    }

    /**
     * Caches one preference string in memory; an empty cached value causes a re-read from the
     * preferences on the next getValue.
     */
    private static class ValueHolder {
        private String key;
        private String value = "";

        ValueHolder(String key) {
            this.key = key;
        }

        String getValue(SharedPreferences sp) {
            // With no preference file this returns "" even if an earlier putValue filled the
            // memory copy.
            if (sp == null) {
                return "";
            }
            if (TextUtils.isEmpty(value)) {
                value = sp.getString(key, "");
            }
            return value;
        }

        void putValue(SharedPreferences sp, String value) {
            if (sp != null) {
                // apply() writes asynchronously, so the memory copy is what later reads in this
                // process see first.
                sp.edit().putString(key, value).apply();
            }
            this.value = value;
        }
    }

    static String getUniqueId() {
        String sharedId = "";
        SharedPreferences sp = null;
        // No name means sp stays null, and every holder lookup below then yields "".
        if (!TextUtils.isEmpty(sSpName)) {
            sp = ContextProvider.getApplicationContext().getSharedPreferences(sSpName, Context.MODE_PRIVATE);
        }
        try {
            sharedId = sDeviceIdHolder.getValue(sp);
            if (!TextUtils.isEmpty(sharedId)) {
                return sharedId;
            }
            sharedId = getIMEI();
            if (TextUtils.isEmpty(sharedId)) {
                // The Android ID is not persisted, so it is read again on later calls; when it
                // comes back empty too, the random id below is used.
                sharedId = getAndroidId(ContextProvider.getApplicationContext());
            } else {
                sDeviceIdHolder.putValue(sp, sharedId);
            }
            if (TextUtils.isEmpty(sharedId)) {
                // Reusing the stored random id keeps the same value across launches when neither
                // IMEI nor Android ID is available.
                sharedId = sRandomIdHolder.getValue(sp);
                if (TextUtils.isEmpty(sharedId)) {
                    sharedId = genRandomId();
                    sRandomIdHolder.putValue(sp, sharedId);
                }
            }
        } catch (Exception e) {
            // On failure the method returns whatever sharedId held at that point, which may be "".
            e.printStackTrace();
        }
        return sharedId;
    }

    static String getSpName() {
        return sSpName;
    }

    static String getImeiFromSp() {
        Context context = ContextProvider.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(sSpName, Context.MODE_PRIVATE);
        return sDeviceIdHolder.getValue(sp);
    }

    static String getRandomIdFromSp() {
        Context context = ContextProvider.getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(sSpName, Context.MODE_PRIVATE);
        return sRandomIdHolder.getValue(sp);
    }

    private static String getIMEI() {
        return SystemEnv.getDeviceIMEI();
    }

    static String getAndroidId(Context context) {
        return SystemEnv.getOpenUDID(context);
    }

    private static String genRandomId() {
        UUID uuid = UUID.randomUUID();
        String rndId = uuid.toString();
        // Dropping the dashes turns the 36-character form, e.g.
        // 123e4567-e89b-12d3-a456-426614174000, into 32 hex characters,
        // 123e4567e89b12d3a456426614174000.
        rndId = rndId.replace("-", "");
        return rndId;
    }

}
