/*
 * Holds one page of search results and the total page count; data is a fixed list filled in place
 * through getData, and pages is set on its own.
 */
package com.android.baselibrary.service.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of search results and the number of pages there are.
 */
public class DetailListBean {
    private final List<Data> data = new ArrayList<>();
    private int pages;

    public List<Data> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * An immutable result entry: an id and a video name, both set only by the constructor.
     */
    public static class Data {
        private final int id;
        private final String videoName;

        public Data(int id, String videoName) {
            this.id = id;
            this.videoName = videoName;
        }

        public int getId() {
            return id;
        }

        public String getVideoName() {
            return videoName;
        }
    }
}
