/*
 * Opens one channel's album list from its intent extras. It titles the page, then builds four
 * SiftKVP entries (category, year, area, sub-category) from the FILTER_KEY extra, or from the area
 * alone when that extra is missing. It hands them to a ChannelFilterController that runs the page
 * and the requests, and cancels them in onDestroy.
 */
package com.mm.appmodule.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mm.appmodule.R;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.core.bean.SiftKVP;

import java.util.ArrayList;

/**
 * A channel's albums as ChannelDetailItemActivityConfig asks (BBMessage 1): titled with the given
 * title or the channel's name, filtered by the given filter key (else by the area that
 * ChannelListActivityConfig gives), with the filter rows when show_filter is set.
 */
public class ChannelDetailItemActivity extends FragmentActivity {

    /**
     * Created in onCreate and used in onDestroy, which therefore needs onCreate to have finished.
     */
    private ChannelFilterController mChannelFilterController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_filter_page);
        Intent intent = getIntent();
        // The NAVIGATION_ITEM extra is needed: its name is the fallback title and the controller
        // reads its id on every request.
        ChannelCategoryBean.NavigationItem channel =
                (ChannelCategoryBean.NavigationItem) intent.getSerializableExtra(ChannelDetailItemActivityConfig.NAVIGATION_ITEM);
        ChannelFilterCatalogBean.ChannelFilterKeyBean filterKey =
                (ChannelFilterCatalogBean.ChannelFilterKeyBean) intent.getSerializableExtra(ChannelDetailItemActivityConfig.FILTER_KEY);
        String title = intent.getStringExtra(ChannelDetailItemActivityConfig.TITLE);
        ((TextView) findViewById(R.id.title_channelfilter_name)).setText(TextUtils.isEmpty(title) ? channel.navi_name : title);
        // The channel-filter title view is hidden on this page in all cases.
        findViewById(R.id.title_channel_filter).setVisibility(View.GONE);

        // One chosen value a row, in the rows' order: category, year, area, sub-category.
        String[] values = filterKey == null ? new String[]{null, null, intent.getStringExtra(ChannelListActivityConfig.AREA_EN), null}
                : new String[]{filterKey.category, filterKey.year, filterKey.area, filterKey.subCat};
        // Each entry gets the same string as key and filterKey; null stands for no choice, which
        // the controller reads as blank, meaning all.
        ArrayList<SiftKVP> siftKVPs = new ArrayList<>();
        for (String value : values) {
            SiftKVP kvp = new SiftKVP();
            kvp.key = value;
            kvp.filterKey = value;
            siftKVPs.add(kvp);
        }
        mChannelFilterController = new ChannelFilterController(this,
                (PullToRefreshRecyclerView) findViewById(R.id.channel_filter_list), getWindow().getDecorView(), channel);
        // SHOW_FILTER true adds the filter rows above the results; false or missing shows only the
        // results of the given values.
        mChannelFilterController.setFilterMessage(intent.getBooleanExtra(ChannelDetailItemActivityConfig.SHOW_FILTER, false)
                ? ChannelFilterController.FilterType.MORE : ChannelFilterController.FilterType.NORMAL, siftKVPs, filterKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the catalogue and result requests, so no answer arrives after the screen is
        // gone.
        mChannelFilterController.onDestroy();
    }
}
