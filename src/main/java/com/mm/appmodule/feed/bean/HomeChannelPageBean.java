package com.mm.appmodule.feed.bean;

import android.util.SparseArray;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.List;

/**
 * The blocks of a home channel page as one feed item. As the first item of the list it is the
 * focus row, which shows the list's header view (the banner).
 */
public class HomeChannelPageBean extends DQBaseFeedItem {
    public PersonBlockBean mNavigatorBlockBean;
    public PersonBlockBean mRecommend;
    public List<PersonBlockBean> channelBlockList;
    public PersonBlockBean mNewFocusBlockBean;
    public PersonBlockBean mFocusBlockBean;
    public DQBaseFeedItem mDQPoster;
    /** The page's H-position block ads by slot; empty when none loaded. */
    public transient SparseArray<DQBaseFeedItem> mBlock_h_ads = new SparseArray<>();

    @Override
    public int getType() {
        return TYPE_FOCUS;
    }
}
