/*
 * Holds the channel lists, categories for the home tabs and navigation items for the rank tabs. It
 * can turn a category into a navigation item so that a category can be shown as a rank tab.
 */
package com.quavolin.android.client.component.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The channels: categoryList for the home tabs, navigationList for the rank tabs. Both lists are
 * never null.
 */
public class ChannelCategoryBean {
    public List<CategoryItem> categoryList = new ArrayList<>();
    public List<NavigationItem> navigationList = new ArrayList<>();

    /**
     * Copies id, cms_pageid, categoryEn and areaEn as they are, and copies channel_name into
     * navi_name. The two items then share the same string values.
     */
    public static NavigationItem getNavigationItem(CategoryItem item) {
        NavigationItem navigationItem = new NavigationItem();
        navigationItem.id = item.id;
        navigationItem.cms_pageid = item.cms_pageid;
        navigationItem.categoryEn = item.categoryEn;
        navigationItem.areaEn = item.areaEn;
        navigationItem.navi_name = item.channel_name;
        return navigationItem;
    }

    /**
     * Serializable, so it can be passed in an Intent or Bundle.
     */
    public static class CategoryItem implements Serializable {
        public String id;
        public String channel_name;
        public String cms_pageid;
        public String categoryEn;
        public String areaEn;
    }

    public static class NavigationItem implements Serializable {
        public String id;
        public String navi_name;
        public String cms_pageid;
        public String categoryEn;
        public String areaEn;
    }
}
