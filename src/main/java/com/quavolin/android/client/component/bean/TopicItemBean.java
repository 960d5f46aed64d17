package com.quavolin.android.client.component.bean;

import org.json.JSONObject;

/**
 * One topic of the topic list; url is the address of its album list.
 */
public class TopicItemBean {
    public String url;
    public String title;
    public String desc;
    public String cover;

    public static TopicItemBean parse(JSONObject json) {
        TopicItemBean bean = new TopicItemBean();
        bean.url = json.optString("url");
        bean.title = json.optString("title");
        bean.desc = json.optString("desc");
        bean.cover = json.optString("cover");
        return bean;
    }
}
