package com.mm.appmodule.feed.bean;

import android.util.SparseArray;

import com.quavolin.core.bean.ThirdSourceBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One block of a home page: its picked contents (contentList) and its albums (autoList, each a
 * ThirdSourceBean of an AlbumInfo). Both lists are never null.
 */
public class PersonBlockBean implements Serializable {
    public String block_name;
    public String categoryEn;
    public String areaEn;
    /** "2" lays the block out as a grid, anything else as a horizontal row. */
    public String block_style;
    public int exchange_pagesize;
    /** 1 shows the block's "换一换" button. */
    public int exchange_swtich;
    public ArrayList<PersonBlockContentBean> contentList = new ArrayList<>();
    public ArrayList<ThirdSourceBean> autoList = new ArrayList<>();

    /**
     * Puts the ads into autoList in key order, the first at the 1-based position adIndex; an
     * adIndex of 0 or less puts none.
     */
    public void insertBlockAD(int adIndex, SparseArray<?> ads) {
        if (adIndex <= 0) {
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            autoList.add(Math.min(adIndex - 1 + i, autoList.size()), new ThirdSourceBean<>(ads.valueAt(i)));
        }
    }

    public static class PersonBlockContentBean implements Serializable {
        public String pic1;
        public String pid;
        public String source;
        public String title;
        public String id;
        public String episode;
        public String finish;
        public String categoryEn;
        public String score;
        public String jump_type;
        public String jump_url;
    }
}
