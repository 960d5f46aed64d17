/*
 * Finds the entry whose cid equals the channel given at construction and turns its four string
 * arrays into filter rows, one key per value. Entries are scanned in order and the first match is
 * returned. With no match, or with a null channel, the result is null.
 */
package com.mm.appmodule.feed.parser;

import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean.ChannelFilterKeyBean;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The catalogue answer lists every channel's filter choices,
 * {"list":[{"cid":"1","category":[..],"year":[..],"area":[..],"subCat":[..]}]}; this parser takes
 * the entry of its own channel and gives null when the answer has none for it.
 */
public class ChannelFilterCatalogParser extends MobileParser<ChannelFilterCatalogBean> {

    private final String mCid;

    public ChannelFilterCatalogParser(String cid) {
        mCid = cid;
    }

    @Override
    public ChannelFilterCatalogBean parse(JSONObject data) {
        JSONArray list = getJSONArray(data, "list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject json = getJSONObject(list, i);
            // Null entries and other channels' entries are skipped. A null mCid skips every entry,
            // so parse then returns null.
            if (json == null || mCid == null || !mCid.equals(getString(json, "cid"))) {
                continue;
            }
            ChannelFilterCatalogBean bean = new ChannelFilterCatalogBean();
            bean.cid = mCid;
            JSONArray row = getJSONArray(json, "category");
            // Each value becomes one key whose show_name and category field hold the same string.
            // Values keep their array order, and duplicates give duplicate keys; for example,
            // ["a","a"] gives two keys.
            for (int k = 0; row != null && k < row.length(); k++) {
                newKey(bean.categoryList, row.optString(k)).category = row.optString(k);
            }
            row = getJSONArray(json, "year");
            for (int k = 0; row != null && k < row.length(); k++) {
                newKey(bean.yearList, row.optString(k)).year = row.optString(k);
            }
            row = getJSONArray(json, "area");
            for (int k = 0; row != null && k < row.length(); k++) {
                newKey(bean.areaList, row.optString(k)).area = row.optString(k);
            }
            row = getJSONArray(json, "subCat");
            for (int k = 0; row != null && k < row.length(); k++) {
                newKey(bean.subCatList, row.optString(k)).subCat = row.optString(k);
            }
            return bean;
        }
        return null;
    }

    /**
     * Creates the key, appends it to the row and returns it, so the caller can set the one field
     * that names the row's dimension.
     */
    private static ChannelFilterKeyBean newKey(List<ChannelFilterKeyBean> row, String name) {
        ChannelFilterKeyBean key = new ChannelFilterKeyBean();
        key.show_name = name;
        row.add(key);
        return key;
    }
}
