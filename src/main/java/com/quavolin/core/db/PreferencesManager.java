package com.quavolin.core.db;

import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's settings in the "settings" preference file: downloads over the mobile network, the maximum number of
 * downloads at once, where downloads are stored, push messages, the search history and the time of the last full-screen ad.
 */
public class PreferencesManager {

    private static final String FILE_NAME = "settings";
    private static final String KEY_ALLOW_MOBILE_NETWORK = "allow_mobile_network";
    private static final String KEY_MAX_DOWNLOAD_NUM = "max_download_num";
    private static final String KEY_DOWNLOAD_LOCATION = "download_location";
    private static final String KEY_IS_PUSH = "is_push";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final String KEY_FULL_VIDEO_REFRESH_TIME = "last_full_video_refresh_time_";
    private static final String SEPARATOR = "\n";
    private static final int DEFAULT_MAX_DOWNLOAD_NUM = 1;
    private static final int MAX_SEARCH_HISTORY = 10;

    private static PreferencesManager sInstance;

    public static synchronized PreferencesManager getInstance() {
        if (sInstance == null) {
            sInstance = new PreferencesManager();
        }
        return sInstance;
    }

    private BloomPreferenceManager prefs() {
        return BloomPreferenceManager.from(BloomBaseApplication.getInstance(), FILE_NAME);
    }

    public boolean isAllowMobileNetwork() {
        return prefs().getBoolean(KEY_ALLOW_MOBILE_NETWORK, false);
    }

    public void setAllowMobileNetwork(boolean isAllow) {
        prefs().put(KEY_ALLOW_MOBILE_NETWORK, isAllow);
    }

    public void setIsPush(boolean isPush) {
        prefs().put(KEY_IS_PUSH, isPush);
    }

    public int getMaxDownloadNum() {
        return prefs().getInt(KEY_MAX_DOWNLOAD_NUM, DEFAULT_MAX_DOWNLOAD_NUM);
    }

    public void setMaxDownloadNum(int maxNum) {
        prefs().put(KEY_MAX_DOWNLOAD_NUM, maxNum);
    }

    /** The chosen download storage (StoreManager's codes); 1, the phone's storage, until one is chosen. */
    public int getDownloadLocation() {
        return prefs().getInt(KEY_DOWNLOAD_LOCATION, 1);
    }

    public void setDownloadLocation(int location) {
        prefs().put(KEY_DOWNLOAD_LOCATION, location);
    }

    /** Newest first, without repeats. */
    public List<String> getSearchHistoryList() {
        List<String> list = new ArrayList<>();
        String saved = prefs().getString(KEY_SEARCH_HISTORY, "");
        for (String word : saved.split(SEPARATOR)) {
            if (!TextUtils.isEmpty(word)) {
                list.add(word);
            }
        }
        return list;
    }

    /** Puts the word first in the history, keeping the newest words only. */
    public void setSeachHistoryWord(String word) {
        if (word == null || TextUtils.isEmpty(word.trim())) {
            return;
        }
        word = word.trim().replace(SEPARATOR, " ");
        List<String> list = getSearchHistoryList();
        list.remove(word);
        list.add(0, word);
        while (list.size() > MAX_SEARCH_HISTORY) {
            list.remove(list.size() - 1);
        }
        prefs().put(KEY_SEARCH_HISTORY, TextUtils.join(SEPARATOR, list));
    }

    public void clearSearchHistory() {
        prefs().put(KEY_SEARCH_HISTORY, "");
    }

    /** The time in milliseconds, as a string, saved under the key; "0" when none is saved. */
    public String getLastFullVideoRefreshTime(String key) {
        return prefs().getString(KEY_FULL_VIDEO_REFRESH_TIME + key, "0");
    }

    public void saveLastFullVideoRefreshTime(String key, String time) {
        prefs().put(KEY_FULL_VIDEO_REFRESH_TIME + key, time);
    }
}
