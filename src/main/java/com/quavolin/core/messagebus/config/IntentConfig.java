package com.quavolin.core.messagebus.config;

import android.content.Context;
import android.content.Intent;

/**
 * The extras of a screen to open, under the config's class. BBMessage(1, config) opens the
 * Activity that BloomBaseApplication.registerActivity registered for that class, from the
 * config's context.
 */
public class IntentConfig {

    private final Context mContext;
    private final Intent mIntent = new Intent();

    public IntentConfig(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }
}
