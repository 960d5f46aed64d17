package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.ArrayList;

/**
 * The items of a feed page, in list order.
 */
public class SerializableMovieFeedList extends ArrayList<DQBaseFeedItem> {
}
