package com.android.baselibrary.service.bean.home;

import java.util.List;

/**
 * One page of search results and the number of pages.
 */
public class DetailListBean {

    private List<Data> data;
    private int pages;

    public List<Data> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }

    public static class Data {
        private int id;
        private String videoName;

        public int getId() {
            return id;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
