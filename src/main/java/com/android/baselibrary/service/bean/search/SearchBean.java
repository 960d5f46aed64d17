package com.android.baselibrary.service.bean.search;

import java.util.List;

/**
 * The hot search words.
 */
public class SearchBean {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String searchName;

        public String getSearchName() {
            return searchName;
        }
    }
}
