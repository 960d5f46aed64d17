/*
 * Reads and writes single values in the "sp_utils" preferences of the application context. Both
 * methods open the preferences on each call; put picks the editor method from the value's runtime
 * type and get picks the getter from the default's type, so a value must be read back with a
 * default of the type it was stored with.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavolin.core.utils.ContextProvider;

/**
 * Small values kept in the app's "sp_utils" preferences; the type of a value follows the type of
 * the default given to get or of the value given to put.
 */
public class SPUtils {

    private static SharedPreferences prefs() {
        return ContextProvider.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    /**
     * Anything other than Integer, Boolean, Long or Float is stored as its toString, e.g. a Double
     * 1.5 becomes the string "1.5"; a null value goes to putString as null, which removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while the in-memory value is visible at once.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // Preferences throw ClassCastException when the stored type differs: after put("n", 3),
        // get("n", 0) returns 3 but get("n", 0L) throws.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, or null, reads a string; e.g. a Double default 1.5 becomes the
        // default "1.5".
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
