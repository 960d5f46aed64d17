package com.quavolin.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file: from(context) is the app's default file, from(context, name) a named one.
 */
public class BloomPreferenceManager {

    private final SharedPreferences mPreferences;

    private BloomPreferenceManager(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static BloomPreferenceManager from(Context context) {
        return from(context, context.getPackageName() + "_preferences");
    }

    public static BloomPreferenceManager from(Context context, String fileName) {
        return new BloomPreferenceManager(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
