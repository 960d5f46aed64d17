package com.od.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the ad server's JSON onto the od model classes, field by field name.
 */
public class ODJSONHelper {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(JSONObject json, Class<T> clz) {
        return GSON.fromJson(json.toString(), clz);
    }

    public static <T> T parseObject(String json, Class<T> clz) throws JSONException {
        return parseObject(new JSONObject(json), clz);
    }
}
