package com.quavolin.android.client.component.config;

import android.content.Context;
import android.text.TextUtils;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.messagebus.config.IntentConfig;

import java.util.List;

/**
 * Opens the album list of a channel (BBMessage 1), the screen that ChannelDetailItemActivityConfig
 * also opens: it carries that screen's channel too.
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
                .putExtra(AREA_EN, areaEn)
                .putExtra(ChannelDetailItemActivityConfig.NAVIGATION_ITEM, findChannel(channelId, categoryEn, areaEn));
        return this;
    }

    /**
     * The channel of that categoryEn in the stored channel list; else one whose albums are asked for
     * by the given id, or by its categoryEn when the id is blank.
     */
    private ChannelCategoryBean.NavigationItem findChannel(String channelId, String categoryEn, String areaEn) {
        List<ChannelCategoryBean.CategoryItem> channels = BloomPreferenceHelper.getDataList(getContext(),
                BloomPreferenceHelper.CONFIG_CHANNELS_TAG, ChannelCategoryBean.CategoryItem.class);
        for (ChannelCategoryBean.CategoryItem item : channels) {
            if (categoryEn != null && categoryEn.equals(item.categoryEn)) {
                return ChannelCategoryBean.getNavigationItem(item);
            }
        }
        ChannelCategoryBean.NavigationItem channel = new ChannelCategoryBean.NavigationItem();
        channel.id = TextUtils.isEmpty(channelId) ? categoryEn : channelId;
        channel.navi_name = categoryEn;
        channel.categoryEn = categoryEn;
        channel.areaEn = areaEn;
        return channel;
    }
}
