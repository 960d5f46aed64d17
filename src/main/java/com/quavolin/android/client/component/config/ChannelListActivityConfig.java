package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.messagebus.config.IntentConfig;

/**
 * Opens the album list of a channel (BBMessage 1).
 */
public class ChannelListActivityConfig extends IntentConfig {

    public static final String CHANNEL_ID = "channel_id";
    public static final String CATEGORY_EN = "category_en";
    public static final String AREA_EN = "area_en";

    public ChannelListActivityConfig(Context context) {
        super(context);
    }

    public ChannelListActivityConfig createForChannel(String channelId, String categoryEn, String areaEn) {
        getIntent().putExtra(CHANNEL_ID, channelId)
                .putExtra(CATEGORY_EN, categoryEn)
                .putExtra(AREA_EN, areaEn);
        return this;
    }
}
