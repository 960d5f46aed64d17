package com.mm.appmodule.feed.data;

import android.content.Context;

import com.mm.appmodule.feed.bean.SerializableMovieFeedList;
import com.mm.appmodule.feed.bean.SerializableMovieRecData;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one channel's feed page, which its BloomAlbumAdapter shows: each change redraws the
 * list. Data from the cache counts as no real data until the server's answer replaces it.
 */
public class DQCardBlockDataManager {

    public interface IApplyCacheDataListener {
        void onApplyCacheData(SerializableMovieFeedList cacheList);
    }

    private final List<DQBaseFeedItem> mMovieAllData = new ArrayList<>();
    private final ArrayList<Object> mFocusList = new ArrayList<>();
    private BloomAlbumAdapter mAdapter;
    private boolean mIsCacheData;

    /**
     * One manager a channel page; what it keeps does not depend on the channel.
     */
    public DQCardBlockDataManager(Context context, ChannelCategoryBean.CategoryItem category) {
    }

    public List<DQBaseFeedItem> getMovieAllData() {
        return mMovieAllData;
    }

    public void setAdapter(BloomAlbumAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Replaces the items.
     */
    public void setMovieData(SerializableMovieFeedList list, boolean isCache) {
        mMovieAllData.clear();
        mMovieAllData.addAll(list);
        mIsCacheData = isCache;
        notifyAdapter();
    }

    public void setMovieData(SerializableMovieRecData data, boolean isCache) {
        setMovieData(data.getMovieRecFeedList(), isCache);
    }

    /**
     * Adds the items of a further page after those shown.
     */
    public void addMovieData(SerializableMovieRecData data) {
        mMovieAllData.addAll(data.getMovieRecFeedList());
        notifyAdapter();
    }

    public boolean isMovieRealDataEmpty() {
        return mIsCacheData || mMovieAllData.isEmpty();
    }

    /**
     * The entries of the page's focus block, ads included, in banner order.
     */
    public void setFocusListData(ArrayList<Object> focusList) {
        mFocusList.clear();
        mFocusList.addAll(focusList);
    }

    public void release() {
        mMovieAllData.clear();
        mFocusList.clear();
        notifyAdapter();
        mAdapter = null;
    }

    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
