/*
 * Static helper that keeps the app's settings and cached data as keyed values through
 * BloomPreferenceManager, pairing each put with a getter that reads the same key and supplies a
 * fallback when nothing is stored. Most accessors use the store returned by from(context), while
 * the version code and the third-block exposure position use separately named stores. Per-item
 * values build their key by appending a type and/or cid suffix to a fixed prefix. Objects and
 * lists are written as Gson JSON strings, and lists are rebuilt element by element when read back.
 */
package com.quavolin.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class BloomPreferenceHelper {
    /**
     * Key strings for configuration entries; the TAG constants are plain strings, so they can be
     * passed as the tag argument of the object and list helpers below, which accept any key.
     */
    public final static String CONFIG_SETTINGBUSINESS = "config_settingBusiness";
    public final static String CONFIG_PLAY_RULE = "config_play_rule";
    public final static String CONFIG_SHORTVIDEOLIST_SHOW = "config_shortvideolist_show";
    public final static String CONFIG_REFERER = "config_referer";
    public final static String CONFIG_PROXY_FORBIDDEN = "config_proxy_forbidden";
    public final static String CONFIG_KEY_RULE = "config_key_rule";
    public final static String CONFIG_SPECIAL_EVENT = "special_event";
    public final static String CONFIG_RANKLIST_NEW = "config_ranklist_new";

    public final static String CONFIG_FLOATBALL = "config_floatBall";
    public final static String CONFIG_MYSELFAD = "config_myselfad";
    public final static String CONFIG_NOTICE = "config_notice";
    public final static String CONFIG_PARTNERAD = "config_partnerad";

    public final static String CONFIG_USERPRIVACY_AGREE = "config_userprivacy_agree";

    public final static String CONFIG_SERCH_KEYWORDS_TAG = "config_serch_keywords_tag";

    public final static String CONFIG_CHANNEL_ADS_TAG = "config_channel_ads_tag";

    public final static String CONFIG_CHANNEL_NAVI_TAG = "config_channel_navi_tag";

    public final static String CONFIG_CHANNELS_TAG = "config_channels_tag";

    public final static String AD_LAUNCH_ITEM_TAG = "ad_launch_item_tag";

    public final static String CONFIG_MODULE_ADS_TAG = "config_module_ads_tag";

    public final static String CONFIG_DOMAIN_TAG = "cdomain_tag";

    public final static String CONFIG_THIRD_DATA_TAG = "config_third_data_tag";

    public final static String CONFIG_THIRD_DETAIL_BANNER_TAG = "config_third_detail_banner_tag";

    public final static String CONFIG_THIRD_DETAIL_STREAM_TAG = "config_third_detail_stream_tag";

    public final static String CONFIG_DOWNLOAD_STREAMMAP = "config_download_streammap";

    public final static String CONFIG_YILAN_ENTRANCE_SWITCH_ON = "config_yilan_entrance_switch_on";
    public final static String CONFIG_SOURCE_PLAY_RULE = "config_source_play_rule";

    /**
     * Reads from the store named "BLOOM_PREFERENCE_MOVIE" via the application instance, so no
     * Context is needed; returns 0 when no version code has been saved.
     */
    public static int getVersionCode() {
        return BloomPreferenceManager.from(BloomBaseApplication.getInstance(), "BLOOM_PREFERENCE_MOVIE").getInt("version_code", 0);
    }

    /**
     * Must write to the same named store the getter reads, or the stored code would never be seen.
     */
    public static void setVersionCode(int versionCode) {
        BloomPreferenceManager.from(BloomBaseApplication.getInstance(), "BLOOM_PREFERENCE_MOVIE").put("version_code", versionCode);
    }

    /**
     * The key is per cid, e.g. cid "12" gives "bm_last_refresh_time_12"; 0 is returned when that
     * cid has no stored time.
     */
    public static long getLastRefreshTime(Context context, String cid) {
        return BloomPreferenceManager.from(context).getLong("bm_last_refresh_time_" + cid, 0);
    }

    public static void putLastRefreshTime(Context context, long lastRefreshTime, String cid) {
        BloomPreferenceManager.from(context).put("bm_last_refresh_time_" + cid, lastRefreshTime);
    }

    public static void putLastDynamicDataTime(Context context, long lastDynamicDataTime) {
        BloomPreferenceManager.from(context).put("bm_last_dynamic_data_time", lastDynamicDataTime);
    }

    public static long getLastLocationRequestTime(Context context) {
        return BloomPreferenceManager.from(context).getLong("bm_last_location_request_time", 0);
    }

    public static void putLastLocationRequestTime(Context context, long lastDataTime) {
        BloomPreferenceManager.from(context).put("bm_last_location_request_time", lastDataTime);
    }

    public static void putConfigSelfplay(Context context, String selfplay) {
        BloomPreferenceManager.from(context).put("bm_config_self_play", selfplay);
    }

    public static void putConfigDetailPage(Context context, String detail) {
        BloomPreferenceManager.from(context).put("bm_config_detail_page", detail);
    }

    /**
     * The position is kept as a string and falls back to "0".
     */
    public static String getConfigOrderPosition(Context context) {
        return BloomPreferenceManager.from(context).getString("bm_config_order_position", "0");
    }

    public static void putConfigOrderPosition(Context context, String position) {
        BloomPreferenceManager.from(context).put("bm_config_order_position", position);
    }

    /**
     * The cid is lower-cased, so "ABC" and "abc" share one key; a null cid throws
     * NullPointerException, and -1 is returned when nothing is stored.
     */
    public static int getTodayThirdHasExposePosition(Context context, String cid) {
        return BloomPreferenceManager.from(context, "BLOOM_PREFERENCE_MOVIE_THIRD_BLOCK").getInt("bm_today_third_has_expose_position_" + cid.toLowerCase(), -1);
    }

    /**
     * Falls back to true, so a missing entry reads as enabled.
     */
    public static boolean getVersionConfig(Context context) {
        return BloomPreferenceManager.from(context).getBoolean("bm_version_config", true);
    }

    /**
     * Key is the prefix plus type only, e.g. type "feed" gives "bm_last_request_time_feed".
     */
    public static long getLastRequestTime(Context context, String type) {
        return BloomPreferenceManager.from(context).getLong("bm_last_request_time_" + type, 0);
    }

    public static void putLastRequestTime(Context context, String type, long time) {
        BloomPreferenceManager.from(context).put("bm_last_request_time_" + type, time);
    }

    /**
     * This overload adds "_" and the cid, e.g. type "feed", cid "7" gives
     * "bm_last_request_time_feed_7", separate from the type-only key.
     */
    public static long getLastRequestTime(Context context, String type, String cid) {
        return BloomPreferenceManager.from(context).getLong("bm_last_request_time_" + type + "_" + cid, 0);
    }

    public static void putLastRequestTime(Context context, String type, String cid, long time) {
        BloomPreferenceManager.from(context).put("bm_last_request_time_" + type + "_" + cid, time);
    }

    /**
     * Falls back to -1, so a count never stored is distinguishable from a stored 0.
     */
    public static int getRequestNum(Context context, String type, String cid) {
        return BloomPreferenceManager.from(context).getInt("bm_request_num_" + type + "_" + cid, -1);
    }

    public static void putRequestNum(Context context, String type, String cid, int num) {
        BloomPreferenceManager.from(context).put("bm_request_num_" + type + "_" + cid, num);
    }

    public static void putConfigPlayRule(Context context, String playRule) {
        BloomPreferenceManager.from(context).put(CONFIG_PLAY_RULE, playRule);
    }

    /**
     * Falls back to "1", unlike the other string switches here, which fall back to "0".
     */
    public static String getConfigPlayRule(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_PLAY_RULE, "1");
    }

    public static void putConfigReferer(Context context, String playRule) {
        BloomPreferenceManager.from(context).put(CONFIG_REFERER, playRule);
    }

    public static String getConfigReferer(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_REFERER, "api.streamhost.example");
    }

    public static void putConfigProxyForbidden(Context context, String proxyForbidden) {
        BloomPreferenceManager.from(context).put(CONFIG_PROXY_FORBIDDEN, proxyForbidden);
    }

    public static String getConfigProxyForbidden(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_PROXY_FORBIDDEN, "0");
    }

    public static void putConfigKeyRule(Context context, String keyRule) {
        BloomPreferenceManager.from(context).put(CONFIG_KEY_RULE, keyRule);
    }

    public static String getConfigKeyRule(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_KEY_RULE, "0");
    }

    public static void putConfigSpecialEvent(Context context, String specialEvent) {
        BloomPreferenceManager.from(context).put(CONFIG_SPECIAL_EVENT, specialEvent);
    }

    public static String getConfigSpecialEvent(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_SPECIAL_EVENT, "");
    }

    public static void putConfigNewRankListOpen(Context context, String keyRule) {
        BloomPreferenceManager.from(context).put(CONFIG_RANKLIST_NEW, keyRule);
    }

    public static String getConfigNewRankListOpen(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_RANKLIST_NEW, "0");
    }

    public static void putConfigShortVideoListShow(Context context, String keyRule) {
        BloomPreferenceManager.from(context).put(CONFIG_SHORTVIDEOLIST_SHOW, keyRule);
    }

    public static String getConfigShortVideoListShow(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_SHORTVIDEOLIST_SHOW, "0");
    }

    /**
     * Falls back to false, so it reads as not agreed until true has been put.
     */
    public static boolean getConfigUserprivacyAgree(Context context) {
        return BloomPreferenceManager.from(context).getBoolean(CONFIG_USERPRIVACY_AGREE, false);
    }

    public static void putConfigUserprivacyAgree(Context context, boolean isUserAgree) {
        BloomPreferenceManager.from(context).put(CONFIG_USERPRIVACY_AGREE, isUserAgree);
    }

    public static void putConfigYilanSwitchOn(Context context, String keyRule) {
        BloomPreferenceManager.from(context).put(CONFIG_YILAN_ENTRANCE_SWITCH_ON, keyRule);
    }

    public static String getConfigYilanSwitchOn(Context context) {
        return BloomPreferenceManager.from(context).getString(CONFIG_YILAN_ENTRANCE_SWITCH_ON, "0");
    }

    // 缓存一个实体对象
    public static <T> void setObjectData(Context context, String tag, Object data) {
        // A null object is ignored, leaving any value already stored under tag unchanged.
        if (data == null) return;
        Gson gson = new Gson();
        // The object is serialized by Gson into one JSON string stored under tag.
        String jsonString = gson.toJson(data);
        BloomPreferenceManager.from(context).put(tag, jsonString);
    }

    // 获取一个实体对象
    public static <T> T getObjectData(Context context, String tag, Class<T> cls) {
        // A missing entry yields null here, and Gson's fromJson returns null for a null string, so
        // callers get null rather than an empty object; malformed JSON is not caught and throws.
        String jsonString = BloomPreferenceManager.from(context).getString(tag, null);
        return new Gson().fromJson(jsonString, cls);
    }

    // 缓存泛型对象集合
    public static <T> void setDataList(Context context, String tag, List<T> datalist) {
        // Null or empty lists are ignored, so an earlier list under the same tag is kept rather
        // than cleared.
        if (null == datalist || datalist.size() <= 0)
            return;
        Gson gson = new Gson();

        // The whole list becomes one JSON array string stored under tag.
        String strJson = gson.toJson(datalist);
        BloomPreferenceManager.from(context).put(tag, strJson);

    }

    // 获取泛型集合
    public static <T> List<T> getDataList(Context context, String tag, Class<T> cls) {
        String strJson = BloomPreferenceManager.from(context).getString(tag, null);
        List<T> datalist = new ArrayList<>();
        // Missing or empty data returns a new empty list, so callers never receive null.
        if (TextUtils.isEmpty(strJson)) {
            return datalist;
        }
        try {
            Gson gson = new Gson();

            // The text is parsed as a JSON array and each element is converted with cls, because
            // List<T> erases T and Gson could not otherwise produce instances of cls for the
            // elements.
            JsonArray elements = new JsonParser().parse(strJson).getAsJsonArray();
            for (JsonElement element : elements) {
                T temp = gson.fromJson(element, cls);
                datalist.add(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list may therefore be empty, complete, or a leading part of the stored array.
        return datalist;
    }
}
