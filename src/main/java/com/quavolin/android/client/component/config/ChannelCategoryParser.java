/*
 * Turns the channel config JSON into one ChannelCategoryBean in two separate passes: the category
 * array fills categoryList, then the navigation array fills navigationList, each in its JSON
 * order. Both passes copy the same five fields, except that the label key is channel_name in one
 * and navi_name in the other.
 */
package com.quavolin.android.client.component.config;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the channel config, {"category":[{id, channel_name, cms_pageid, categoryEn, areaEn}],
 * "navigation":[{id, navi_name, cms_pageid, categoryEn, areaEn}]}, from the server or the bundled
 * assets. A missing array gives an empty list; an entry that is not an object is skipped.
 */
public class ChannelCategoryParser extends MobileParser<ChannelCategoryBean> {

    @Override
    public ChannelCategoryBean parse(JSONObject data) {
        // A new bean is made on each call, so parsing twice never adds to an earlier result.
        ChannelCategoryBean bean = new ChannelCategoryBean();
        JSONArray categories = getJSONArray(data, "category");
        // The null check sits in the loop condition, so a missing array skips the loop and leaves
        // the list as the bean started it.
        for (int i = 0; categories != null && i < categories.length(); i++) {
            JSONObject json = getJSONObject(categories, i);
            // A skipped entry leaves no gap, so list positions need not match JSON positions:
            // [{..}, 5, {..}] gives two items.
            if (json == null) {
                continue;
            }
            ChannelCategoryBean.CategoryItem item = new ChannelCategoryBean.CategoryItem();
            // No field is checked, so an entry is added whatever keys it lacks.
            item.id = getString(json, "id");
            item.channel_name = getString(json, "channel_name");
            item.cms_pageid = getString(json, "cms_pageid");
            item.categoryEn = getString(json, "categoryEn");
            item.areaEn = getString(json, "areaEn");
            bean.categoryList.add(item);
        }
        JSONArray navigations = getJSONArray(data, "navigation");
        for (int i = 0; navigations != null && i < navigations.length(); i++) {
            JSONObject json = getJSONObject(navigations, i);
            if (json == null) {
                continue;
            }
            ChannelCategoryBean.NavigationItem item = new ChannelCategoryBean.NavigationItem();
            item.id = getString(json, "id");
            // Navigation entries carry their label under navi_name; the rest of the copy matches
            // the category pass.
            item.navi_name = getString(json, "navi_name");
            item.cms_pageid = getString(json, "cms_pageid");
            item.categoryEn = getString(json, "categoryEn");
            item.areaEn = getString(json, "areaEn");
            bean.navigationList.add(item);
        }
        return bean;
    }
}
