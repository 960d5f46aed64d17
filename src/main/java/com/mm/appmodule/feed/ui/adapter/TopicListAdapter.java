/*
 * Shows each topic as a row of title, description and cover picture, laid out by mv_topic_item.
 */
package com.mm.appmodule.feed.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;
import com.quavolin.android.client.component.bean.TopicItemBean;
import com.quavolin.core.download.image.ImageDownloader;

/**
 * The topics of the topic list: cover, title and description.
 */
public class TopicListAdapter extends BaseQuickAdapter<TopicItemBean, BaseViewHolder> {

    public TopicListAdapter() {
        super(R.layout.mv_topic_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicItemBean item) {
        // title goes into the name view and desc into the subname view, and the cover is handed to
        // the shared image downloader for the poster view.
        helper.<TextView>getView(R.id.name).setText(item.title);
        helper.<TextView>getView(R.id.subname).setText(item.desc);
        ImageDownloader.getInstance().download(helper.<ImageView>getView(R.id.poster), item.cover);
    }
}
