package com.quavolin.core.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One episode of an album: its sources and, for an episode that plays only on the web, the page
 * to open and the headers that page wants.
 */
public class VideoBean {
    public String collectionid;
    public String episode;
    public int page;
    public String vid;
    public String title;
    public String jumpLink;
    public Map<String, String> jumpLinkHeader;
    public ArrayList<VideoSourceBean> sourceList = new ArrayList<>();

    public static VideoBean parse(JSONObject json) {
        VideoBean bean = new VideoBean();
        bean.episode = json.optString("episode");
        bean.vid = json.optString("vid");
        bean.title = json.optString("title");
        bean.jumpLink = json.optString("jump_link");
        JSONObject header = json.optJSONObject("jump_header");
        if (header != null) {
            bean.jumpLinkHeader = new HashMap<>();
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                bean.jumpLinkHeader.put(key, header.optString(key));
            }
        }
        JSONArray sources = json.optJSONArray("sources");
        for (int i = 0; sources != null && i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            if (source != null) {
                VideoSourceBean sourceBean = new VideoSourceBean();
                sourceBean.source = source.optString("source");
                sourceBean.source_name = source.optString("source_name");
                sourceBean.title = source.optString("title");
                bean.sourceList.add(sourceBean);
            }
        }
        return bean;
    }
}
