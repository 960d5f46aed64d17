package com.quavolin.core;

import android.app.Application;

import com.quavolin.core.env.SystemEnv;
import com.quavolin.core.utils.BloomVideoConfig;
import com.quavolin.core.utils.ContextProvider;

public class BloomBaseApplication extends Application {

    private static BloomBaseApplication sInstance;

    public static BloomBaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ContextProvider.init(this);
        SystemEnv.init("bloom_device_id");
        BloomVideoConfig.init("bloom");
    }
}
