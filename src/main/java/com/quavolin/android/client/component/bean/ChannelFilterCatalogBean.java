package com.quavolin.android.client.component.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filter choices of one channel, a row each for category, year, area and sub-category (the
 * order of the filter page's rows). Each choice is a full filter key with show_name as its label.
 */
public class ChannelFilterCatalogBean implements Serializable {
    public String cid;
    public List<ChannelFilterKeyBean> categoryList = new ArrayList<>();
    public List<ChannelFilterKeyBean> yearList = new ArrayList<>();
    public List<ChannelFilterKeyBean> areaList = new ArrayList<>();
    public List<ChannelFilterKeyBean> subCatList = new ArrayList<>();

    /**
     * A filter selection: blank fields do not filter.
     */
    public static class ChannelFilterKeyBean implements Serializable {
        public String show_name;
        public String category;
        public String year;
        public String area;
        public String subCat;
    }
}
