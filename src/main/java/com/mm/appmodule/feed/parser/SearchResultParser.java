package com.mm.appmodule.feed.parser;

import com.android.baselibrary.service.bean.home.DetailListBean;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a page of search results, {"list":[{id, videoName}]}; the page count is worked out from
 * the ext data's page {total, pagesize}, rounded up (45 results by 20 give 3 pages), and is 0
 * without it.
 */
public class SearchResultParser extends MobileParser<DetailListBean> {

    @Override
    public DetailListBean parse(JSONObject data) {
        DetailListBean bean = new DetailListBean();
        JSONArray list = getJSONArray(data, "list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = getJSONObject(list, i);
            if (json != null) {
                bean.getData().add(new DetailListBean.Data(getInt(json, "id"), getString(json, "videoName")));
            }
        }
        JSONObject page = getJSONObject(getExtData(), "page");
        int total = getInt(page, "total");
        int pageSize = getInt(page, "pagesize");
        if (pageSize > 0) {
            bean.setPages((total + pageSize - 1) / pageSize);
        }
        return bean;
    }
}
