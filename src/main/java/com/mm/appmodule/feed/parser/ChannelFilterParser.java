/*
 * Turns one page of filter results into cards, one for each non-null entry of the list array, in
 * array order. Every field is copied as a string without conversion.
 */
package com.mm.appmodule.feed.parser;

import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page of channel filter results, {"list":[album]}, each album
 * {id, title, cover, playurl, duration (seconds), source_name, source_icon} becoming a card.
 */
public class ChannelFilterParser extends MobileParser<ChannelFilterResultBean> {

    @Override
    public ChannelFilterResultBean parse(JSONObject data) {
        // The result is never null: an answer without a list array gives a bean with an empty
        // resultList.
        ChannelFilterResultBean bean = new ChannelFilterResultBean();
        JSONArray list = getJSONArray(data, "list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = getJSONObject(list, i);
            // Null entries are skipped, so resultList can be shorter than the array.
            if (json == null) {
                continue;
            }
            CardBaseBean card = new CardBaseBean();
            card.collectionId = getString(json, "id");
            card.title = getString(json, "title");
            card.coverUrl = getString(json, "cover");
            card.showUrl = getString(json, "playurl");
            // The duration stays a string, such as "95", and is not turned into a number here.
            card.timeLength = getString(json, "duration");
            card.upperName = getString(json, "source_name");
            card.upperIcon = getString(json, "source_icon");
            bean.resultList.add(card);
        }
        return bean;
    }
}
