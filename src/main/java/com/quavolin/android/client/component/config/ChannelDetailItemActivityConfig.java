/*
 * Builds the intent for a channel's album list, packing as extras the channel, whether the filter
 * row shows, the preselected filter key and a title.
 */
package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.core.messagebus.config.IntentConfig;

/**
 * Opens the album list of a channel with its filter (BBMessage 1).
 */
public class ChannelDetailItemActivityConfig extends IntentConfig {

    /**
     * These keys name the extras that create writes; whatever reads them must use the same
     * strings.
     */
    public static final String NAVIGATION_ITEM = "navigation_item";
    public static final String SHOW_FILTER = "show_filter";
    public static final String FILTER_KEY = "filter_key";
    public static final String TITLE = "title";

    public ChannelDetailItemActivityConfig(Context context) {
        super(context);
    }

    /**
     * A null title leaves the channel's name as the title.
     */
    public ChannelDetailItemActivityConfig create(ChannelCategoryBean.NavigationItem navigationItem, boolean showFilter,
                                                  ChannelFilterCatalogBean.ChannelFilterKeyBean filterKey, String title) {
        // putExtra returns the same intent, so the four calls chain on it; both beans go in as
        // Serializable extras.
        getIntent().putExtra(NAVIGATION_ITEM, navigationItem)
                .putExtra(SHOW_FILTER, showFilter)
                .putExtra(FILTER_KEY, filterKey)
                .putExtra(TITLE, title);
        // Returns this so the call can be chained with launching the config.
        return this;
    }
}
