package com.quavolin.core.utils;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own.
 */
public class ContextProvider {

    private static Context sApplicationContext;

    public static void init(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }
}
