package com.quavolin.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.appmodule.feed.parser.ConfigInfoParser;
import com.mm.appmodule.feed.serviceapi.CategoryConfigTask;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.feedback.utils.FeedbackUtils;
import com.quavolin.core.api.BBRequest;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.env.SystemEnv;
import com.quavolin.core.messagebus.config.IntentConfig;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.utils.BloomVideoConfig;
import com.quavolin.core.utils.ContextProvider;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.TipUtils;
import com.zhouyou.http.EasyHttp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloomBaseApplication extends Application {

    /**
     * BBMessage id that opens the Activity registered for the config class it carries.
     */
    private static final int MSG_START_ACTIVITY = 1;
    /**
     * BBMessage id of the player's error report; it carries the player's Activity.
     */
    private static final int MSG_REPORT_PLAY_ERROR = 102;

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
        EasyHttp.init(this);
        Fresco.initialize(this);
        EasyHttp.getInstance().setBaseUrl(ClosureApi.getBaseUrl());
        registerActivityLifecycleCallbacks(new TopActivityTracker());
        DownloadManager.init(this);
        GlobalMessageManager.getInstance().registerHandler(MSG_START_ACTIVITY, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                startConfiguredActivity(message.getData());
            }
        });
        GlobalMessageManager.getInstance().registerHandler(MSG_REPORT_PLAY_ERROR, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                // The error is reported through the feedback page, about the episode the player shows.
                FeedbackUtils.setFeedbackExtInfo(String.valueOf(((Activity) message.getData()).getTitle()));
                FeedbackAPI.openFeedbackActivity();
            }
        });
        requestAppConfig();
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

    /**
     * Asks the server for the app config and stores each section under the tag its readers use,
     * then stores the channel list of the category config.
     */
    public void requestAppConfig() {
        new BBRequest<>(ConfigInfoBean.class).setUrl(ClosureApi.getAppConfigUrl()).setParser(new ConfigInfoParser())
                .setCallback(new SimpleResponse<ConfigInfoBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<ConfigInfoBean> request, ConfigInfoBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                            saveAppConfig(result, JsonParser.parseString(hull.sourceData).getAsJsonObject().getAsJsonObject("data"));
                        }
                    }
                }).add();
        CategoryConfigTask.getInstance().getCategoryConfig(this, new CategoryConfigTask.CategoryConfigCallback() {
            @Override
            public void onDataError(VolleyResponse.NetworkResponseState state) {
            }

            @Override
            public void onDataResponse(ChannelCategoryBean result) {
                if (result != null) {
                    BloomPreferenceHelper.setDataList(BloomBaseApplication.this, BloomPreferenceHelper.CONFIG_CHANNELS_TAG, result.categoryList);
                }
            }
        });
    }

    private void saveAppConfig(ConfigInfoBean config, JsonObject data) {
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, config.module_adsBean);
        BloomPreferenceHelper.setDataList(this, BloomPreferenceHelper.CONFIG_CHANNEL_ADS_TAG, config.channel_ads_list);
        BloomPreferenceHelper.setDataList(this, BloomPreferenceHelper.CONFIG_SERCH_KEYWORDS_TAG, config.search_keyword);
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_SOURCE_PLAY_RULE, config.source_playruleMap);
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_FLOATBALL, config.floatBallBean);
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_NOTICE, config.noticeBean);
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_PARTNERAD, config.partnerAdBean);
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_MYSELFAD, config.myselfAdBean);
        BloomPreferenceHelper.setObjectData(this, BloomPreferenceHelper.CONFIG_SETTINGBUSINESS, config.settingBusinessBean);
        if (config.rankList_new != null) {
            BloomPreferenceHelper.putConfigNewRankListOpen(this, config.rankList_new);
            BloomPreferenceHelper.putConfigShortVideoListShow(this, config.shortVideoList_show);
            BloomPreferenceHelper.putConfigYilanSwitchOn(this, config.yilan_entrance_show);
        }
        BloomPreferenceHelper.setDataList(this, BloomPreferenceHelper.CONFIG_DOMAIN_TAG, strings(data.getAsJsonArray("cdomain")));
        JsonObject tips = data.getAsJsonObject("tips");
        if (tips != null) {
            for (Map.Entry<String, JsonElement> tip : tips.entrySet()) {
                TipUtils.putTipMessage(tip.getKey(), tip.getValue().getAsString());
            }
        }
        JsonArray navi = data.getAsJsonArray("channel_navi");
        if (navi != null) {
            List<ConfigInfoBean.NavConfigBean> list = new ArrayList<>();
            for (JsonElement element : navi) {
                list.add(new Gson().fromJson(element, ConfigInfoBean.NavConfigBean.class));
            }
            BloomPreferenceHelper.setDataList(this, BloomPreferenceHelper.CONFIG_CHANNEL_NAVI_TAG, list);
        }
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(element.getAsString());
            }
        }
        return list;
    }
}
