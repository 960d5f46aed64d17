package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.io.Serializable;
import java.util.Collection;

/**
 * One answer for a feed page: its item list.
 */
public class SerializableMovieRecData implements Serializable {

    private SerializableMovieFeedList mMovieRecFeedList = new SerializableMovieFeedList();

    public SerializableMovieFeedList getMovieRecFeedList() {
        return mMovieRecFeedList;
    }

    public void setMovieRecFeedList(SerializableMovieFeedList movieRecFeedList) {
        mMovieRecFeedList = movieRecFeedList;
    }

    /**
     * Every item of the answer.
     */
    public Collection<DQBaseFeedItem> combineAll() {
        return mMovieRecFeedList;
    }
}
