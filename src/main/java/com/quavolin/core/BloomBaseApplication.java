package com.quavolin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.env.SystemEnv;
import com.quavolin.core.messagebus.config.IntentConfig;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.BloomVideoConfig;
import com.quavolin.core.utils.ContextProvider;
import com.quavolin.core.utils.LogInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BloomBaseApplication extends Application {

    /**
     * BBMessage id that opens the Activity registered for the config class it carries.
     */
    private static final int MSG_START_ACTIVITY = 1;

    private static BloomBaseApplication sInstance;

    private final Map<Class<?>, Class<? extends Activity>> mActivityConfigs = new HashMap<>();
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private VideoListBean mVideoList;

    public static BloomBaseApplication getInstance() {
        return sInstance;
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(sInstance);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ContextProvider.init(this);
        SystemEnv.init("bloom_device_id");
        BloomVideoConfig.init("bloom");
        registerActivityLifecycleCallbacks(new TopActivityTracker());
        GlobalMessageManager.getInstance().registerHandler(MSG_START_ACTIVITY, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                startConfiguredActivity(message.getData());
            }
        });
        // The app config job starts here.
    }

    /**
     * From now on BBMessage(1, config) with a config of class configClass opens activityClass.
     */
    public void registerActivity(Class<?> configClass, Class<? extends Activity> activityClass) {
        mActivityConfigs.put(configClass, activityClass);
    }

    /**
     * The last resumed Activity that is not yet destroyed, or null.
     */
    public Activity getTopActivity() {
        return mTopActivity.get();
    }

    public void setmVideoList(VideoListBean videoList) {
        mVideoList = videoList;
    }

    /**
     * Callers start screens from the application context, which Android allows only for a new
     * task.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    private void startConfiguredActivity(Object data) {
        if (!(data instanceof IntentConfig)) {
            LogInfo.log("BloomBaseApplication", "message 1 without a config: " + data);
            return;
        }
        IntentConfig config = (IntentConfig) data;
        Class<? extends Activity> activityClass = mActivityConfigs.get(config.getClass());
        if (activityClass == null) {
            LogInfo.log("BloomBaseApplication", "no activity registered for " + config.getClass().getName());
            return;
        }
        Context context = config.getContext() != null ? config.getContext() : this;
        Intent intent = config.getIntent().setClass(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private class TopActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            mTopActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mTopActivity.get() == activity) {
                mTopActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
