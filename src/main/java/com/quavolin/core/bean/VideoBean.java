package com.quavolin.core.bean;

import org.json.JSONObject;

/**
 * One episode of an album.
 */
public class VideoBean {
    public String collectionid;
    public String episode;
    public int page;

    public static VideoBean parse(JSONObject json) {
        VideoBean bean = new VideoBean();
        bean.episode = json.optString("episode");
        return bean;
    }
}
