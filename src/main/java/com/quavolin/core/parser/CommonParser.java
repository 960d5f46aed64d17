package com.quavolin.core.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommonParser {

    /**
     * The strings of the array under key, in order; empty when the key holds no array.
     */
    public static List<String> analyzeJsonToArray(JSONObject object, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }
}
