/*
 * Keeps one process-wide registry of activities keyed by tag, in insertion order, so screens can
 * be looked up or finished by name. The lazily created singleton owns the shared map. Adding under
 * an existing tag finishes and drops the old activity first, and removeAll finishes every live
 * entry before clearing. A static helper splits a "userName|pagePath" string and forwards both
 * parts to a mini-program jump.
 */
package com.quavolin.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityUtils {
    private static ActivityUtils instance;
    private Map<String, Activity> mActivityMap = new LinkedHashMap<String, Activity>();

    private ActivityUtils() {

    }

    /**
     * Creates the instance on the first call, and later calls return that same object.
     */
    public static ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public boolean hasActivity() {
        return !BaseTypeUtils.isMapEmpty(mActivityMap);
    }

    /**
     * An empty tag or null activity is ignored. A re-registered tag first finishes the previous
     * activity, unless it is already finishing, and then the new one replaces it.
     */
    public void addActivity(String tag, Activity activity) {
        if (TextUtils.isEmpty(tag) || activity == null) {
            return;
        }
        removeActivity(tag, true);
        mActivityMap.put(tag, activity);
    }

    /**
     * The finish flag decides whether the stored activity is also finished; either way the tag is
     * removed. Empty or unknown tags change nothing.
     */
    public void removeActivity(String tag, boolean finish) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (mActivityMap.containsKey(tag)) {
            if (finish) {
                Activity activity = mActivityMap.get(tag);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            mActivityMap.remove(tag);
        }
    }

    /**
     * The loop only finishes activities, and removal happens in one clear afterwards, so the key
     * set is never modified while it is being iterated.
     */
    public void removeAll() {
        if (!mActivityMap.isEmpty()) {
            Iterator<String> iterator = mActivityMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Activity activity = mActivityMap.get(key);
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
        mActivityMap.clear();
    }

    public boolean isEmpty() {
        return mActivityMap.isEmpty();
    }

    public Activity getActivityByTagName(String tag) {
        return BaseTypeUtils.getElementFromMap(mActivityMap, tag);
    }

    /**
     * For example, "app|pages/home" yields userName "app" and pageUrl "pages/home". Text without a
     * bar, or with a blank side, is ignored, and fields after the second are dropped.
     */
    public static void jumpToMiniProgramWithUrl(String jumpUrl) {
        if (StringUtils.isBlank(jumpUrl)) {
            return;
        }
        // format: userName|pagePath
        String[] tokens = jumpUrl.split("\\|");
        if (tokens != null && tokens.length >= 2) {
            String userName = tokens[0];
            String pageUrl = tokens[1];
            if (StringUtils.isBlank(userName) || StringUtils.isBlank(pageUrl)) {
                return;
            }
            jumpToMiniProgram(userName, pageUrl);
        }
    }

    public static void jumpToMiniProgram(String userName, String pageUrl) {
    }
}
