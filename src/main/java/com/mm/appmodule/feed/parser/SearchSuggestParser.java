package com.mm.appmodule.feed.parser;

import com.android.baselibrary.service.bean.search.SearchBean;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a list of search words, {"list":["word", ...]}: the suggestions for a typed word, and in
 * the same layout the hot words.
 */
public class SearchSuggestParser extends MobileParser<SearchBean> {

    @Override
    public SearchBean parse(JSONObject data) {
        SearchBean bean = new SearchBean();
        JSONArray list = getJSONArray(data, "list");
        for (int i = 0; list != null && i < list.length(); i++) {
            bean.getData().add(new SearchBean.Data(list.optString(i)));
        }
        return bean;
    }
}
