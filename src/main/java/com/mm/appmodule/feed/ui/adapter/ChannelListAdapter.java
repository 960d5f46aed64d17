/*
 * Shows each channel filter result as its title and cover picture in the single card layout.
 */
package com.mm.appmodule.feed.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;
import com.quavolin.core.download.image.ImageDownloader;

/**
 * The results of a channel's filter: cover and title of each.
 */
public class ChannelListAdapter extends BaseQuickAdapter<CardBaseBean, BaseViewHolder> {

    public ChannelListAdapter() {
        super(R.layout.mv_single_card_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBaseBean item) {
        // The title goes to the name view, and the cover URL is handed to the shared image
        // downloader for the poster view.
        helper.<TextView>getView(R.id.name).setText(item.title);
        ImageDownloader.getInstance().download(helper.<ImageView>getView(R.id.poster), item.coverUrl);
    }
}
