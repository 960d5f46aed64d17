package com.quavolin.core.bean;

import java.util.ArrayList;

/**
 * The episodes of one album.
 */
public class VideoListBean extends ArrayList<VideoBean> {
    public String collectionid;
    public int videoListStyle;
    public int currPage;
    public int varietyShow;
    public int totalNum;
}
