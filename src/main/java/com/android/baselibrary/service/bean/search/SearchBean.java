package com.android.baselibrary.service.bean.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Search words: the hot words or the suggestions for a typed word.
 */
public class SearchBean {
    private final List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private final String searchName;

        public Data(String searchName) {
            this.searchName = searchName;
        }

        public String getSearchName() {
            return searchName;
        }
    }
}
