package com.quavolin.core.bean;

import org.json.JSONObject;

/**
 * The play address that the parse service gives for a page address.
 */
public class VipParserBean {
    public int code;
    public String url;

    public VipParserBean pares(JSONObject json) {
        code = json.optInt("code");
        url = json.optString("url");
        return this;
    }
}
