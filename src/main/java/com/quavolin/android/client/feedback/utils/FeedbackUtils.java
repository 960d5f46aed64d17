package com.quavolin.android.client.feedback.utils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app hands to the feedback SDK with a feedback.
 */
public class FeedbackUtils {

    /**
     * The title of the video the feedback is about goes with it as the app's extra info.
     */
    public static void setFeedbackExtInfo(String title) {
        JSONObject info = new JSONObject();
        try {
            info.put("title", title);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        FeedbackAPI.setAppExtInfo(info);
    }
}
