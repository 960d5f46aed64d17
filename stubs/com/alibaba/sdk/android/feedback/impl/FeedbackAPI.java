/*
 * Stand-in for the Alibaba feedback SDK. There is no feedback server behind it: it opens a plain
 * page (FeedbackActivity) that shows the app's extra info, runs the leave callback when that page
 * is left, and reports no unread replies.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.quavolin.core.utils.ContextProvider;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import standin.AdPlaceholder;

public class FeedbackAPI {

    static int sBackIcon;
    static Callable sLeaveCallback;
    static JSONObject sExtInfo;

    public static void openFeedbackActivity() {
        Context context = ContextProvider.getApplicationContext();
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setBackIcon(int drawableRes) {
        sBackIcon = drawableRes;
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        sExtInfo = extInfo;
    }

    public static void addLeaveCallback(Callable callback) {
        sLeaveCallback = callback;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        AdPlaceholder.post(() -> callback.onSuccess(0));
    }
}
