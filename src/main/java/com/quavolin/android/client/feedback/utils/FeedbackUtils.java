package com.quavolin.android.client.feedback.utils;

import android.content.Context;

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

    /**
     * A feedback that the app writes itself, such as the "autolog" sent when the user leaves the
     * feedback page: its content and contact, with the video's title and more info when given, go
     * to the SDK as the app's extra info.
     */
    public static void submitFeedbackInfo(Context context, String content, String contact, String title, String extra) {
        JSONObject info = new JSONObject();
        try {
            info.put("content", content).put("contact", contact).putOpt("title", title).putOpt("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        FeedbackAPI.setAppExtInfo(info);
    }
}
