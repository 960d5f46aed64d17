package com.quavolin.core.bean;

import org.json.JSONObject;

/**
 * The address of the parse service to use and the referer it wants.
 */
public class ParserUrlBean {
    public String url;
    public String referer;

    public ParserUrlBean pares(JSONObject json) {
        url = json.optString("url");
        referer = json.optString("referer");
        return this;
    }
}
