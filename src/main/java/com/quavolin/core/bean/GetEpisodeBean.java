package com.quavolin.core.bean;

import org.json.JSONObject;

/**
 * One episode of an album with the address it plays from.
 */
public class GetEpisodeBean {
    public String vid;
    public String episode;
    public String playurl;

    public GetEpisodeBean parsers(JSONObject json) {
        vid = json.optString("vid");
        episode = json.optString("episode");
        playurl = json.optString("playurl");
        return this;
    }
}
