package com.quavolin.core;

import android.app.Application;

import com.mm.appmodule.feed.parser.ConfigInfoParser;
import com.mm.appmodule.feed.serviceapi.CategoryConfigTask;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.api.BBRequest;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.env.SystemEnv;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.utils.BloomVideoConfig;
import com.quavolin.core.utils.ContextProvider;
import com.zhouyou.http.EasyHttp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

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
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(ClosureApi.getBaseUrl());
        requestAppConfig();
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
