package com.quavolin.core.api;

import android.net.Uri;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.config.BloomPreferenceManager;
import com.zhouyou.http.EasyHttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import java.util.List;

/**
 * Builds the absolute URLs of the app's API on one setting, the API base URL (preference
 * "config_api_base_url", default this machine's stand-in server), and tells whether that server
 * is one of the white domains that the app config lists.
 */
public class ClosureApi {
    public static final String KEY_API_BASE_URL = "config_api_base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8340/";
    /** Topic list page size, the one TopicListFragment pages by. */
    private static final int TOPIC_PAGE_SIZE = 21;

    private static ClosureApi sInstance;

    private ClosureApi() {
    }

    public static synchronized ClosureApi getInstance() {
        if (sInstance == null) {
            sInstance = new ClosureApi();
        }
        return sInstance;
    }

    /**
     * Read anew on each call, so a changed setting applies to the next request. Always ends with
     * "/", so that relative paths resolve below it.
     */
    public static String getBaseUrl() {
        String base = BloomPreferenceManager.from(BloomBaseApplication.getInstance()).getString(KEY_API_BASE_URL, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    public static void setBaseUrl(String baseUrl) {
        BloomPreferenceManager.from(BloomBaseApplication.getInstance()).put(KEY_API_BASE_URL, baseUrl);
        EasyHttp.getInstance().setBaseUrl(getBaseUrl());
    }

    /**
     * True when the host of the base URL is in the white-domain list stored from the config's
     * "cdomain" array; hosts compare without case.
     */
    public static boolean isWhiteDomain() {
        String host = Uri.parse(getBaseUrl()).getHost();
        List<String> domains = BloomPreferenceHelper.getDataList(BloomBaseApplication.getInstance(),
                BloomPreferenceHelper.CONFIG_DOMAIN_TAG, String.class);
        for (String domain : domains) {
            if (host != null && host.equalsIgnoreCase(domain)) {
                return true;
            }
        }
        return false;
    }

    public static String getAppConfigUrl() {
        return url(UrlConstant.APP_CONFIG_URL);
    }

    public String getChannelCategroyUrl() {
        return url(UrlConstant.CHANNEL_CATEGORY_URL);
    }

    public String getChartRankUrl() {
        return url(UrlConstant.CHART_RANK_URL);
    }

    public static String getCMSBlockUrl(String cmsId) {
        return url(UrlConstant.HOME_ALBUMLIST_URL, "type_id", cmsId);
    }

    public static String getSearchSuggestUrl(String keyWords) {
        return url(UrlConstant.SEARCH_SUGGEST_URL, "wd", keyWords);
    }

    public static String getSearchHotWordUrl() {
        return url(UrlConstant.SEARCH_HOTWORD_URL);
    }

    public static String getSearchUrl(String keyWords, int page, int size, String sort) {
        return url(UrlConstant.SEARCH_URL, "wd", keyWords, "page", page + "", "pagesize", size + "", "sort", sort);
    }

    public static String getChannelFilterResultUrl(String cid, String sort, String page, String pagesize, String year, String area, String type) {
        return url(UrlConstant.CHANNEL_FILTER_URL, "cid", cid, "sort", sort, "page", page, "pagesize", pagesize, "year", year, "area", area, "type", type);
    }

    public static String getChannelFilterCatalogUrl() {
        return url(UrlConstant.CHANNEL_FILTER_CATALOG_URL);
    }

    public static String getThirdSourceUrl(String cid, String area, int page, int pagesize) {
        return url(UrlConstant.CHANNEL_ALBUMS_URL, "cid", cid, "area", area, "page", page + "", "pagesize", pagesize + "");
    }

    public static String getRankListUrl(String cid, String ranktype, String page, String pagesize) {
        return url(UrlConstant.RANK_LIST_URL, "type_id", cid, "rankType", ranktype, "pagenum", page, "pagesize", pagesize);
    }

    public static String getNewRankListUrl(String cid, String ranktype, String page, String pagesize) {
        return url(UrlConstant.RANK_LIST_NEWURL, "channel", cid, "rate", ranktype, "page", page, "pagesize", pagesize);
    }

    public static String getTopicListUrl(String page) {
        return url(UrlConstant.TOPIC_LIST_URL, "page", page, "pagesize", TOPIC_PAGE_SIZE + "");
    }

    public static String getAlbumInfoUrl(String aid) {
        return url(UrlConstant.ALBUM_INFO_URL, "id", aid);
    }

    public static String getEpisodeListUrl(String aid) {
        return url(UrlConstant.EPISODE_LIST_URL, "id", aid);
    }

    public static String getPlayUrl(String aid, String episode) {
        return url(UrlConstant.PLAY_URL, "id", aid, "episode", episode);
    }

    /**
     * The play address of the episode from the given source.
     */
    public static String getPlayUrl(String aid, String episode, String source) {
        return url(UrlConstant.PLAY_URL, "id", aid, "episode", episode, "source", source);
    }

    /**
     * A page that the app names by a fixed address (the disclaimer, the privacy agreement), at the
     * same path on the API server, so that it comes from the one setting.
     */
    public static String getPageUrl(String fixedUrl) {
        Uri uri = Uri.parse(fixedUrl);
        return getBaseUrl() + uri.getEncodedPath().substring(1) + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }

    /**
     * The base URL, the path and the name/value pairs as an encoded query; a null value is sent
     * empty.
     */
    private static String url(String path, String... params) {
        StringBuilder url = new StringBuilder(getBaseUrl()).append(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
