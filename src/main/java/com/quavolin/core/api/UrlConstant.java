package com.quavolin.core.api;

/**
 * Paths of the app's API, relative to the API base URL (ClosureApi.getBaseUrl()). EasyHttp
 * resolves them against its base URL; ClosureApi's builders put the base in front of them.
 */
public class UrlConstant {
    public static final String APP_CONFIG_URL = "api/config";
    public static final String CHANNEL_CATEGORY_URL = "api/channel/category";
    public static final String CHART_RANK_URL = "api/rank/category";
    /** Home and channel blocks; param type_id (the channel's cms_pageid). */
    public static final String HOME_ALBUMLIST_URL = "api/home/blocks";
    /** Old rank list (AlbumNewListParser 262); params type_id, rankType 0..2, pagenum, pagesize. */
    public static final String RANK_LIST_URL = "api/rank/list";
    /** New rank list (AlbumNewListParser 513); params channel, rate 1..3, page, pagesize. */
    public static final String RANK_LIST_NEWURL = "api/rank/newlist";
    public static final String CHANNEL_ALBUMS_URL = "api/channel/albums";
    public static final String CHANNEL_FILTER_URL = "api/channel/filter";
    public static final String CHANNEL_FILTER_CATALOG_URL = "api/channel/filter/catalog";
    public static final String SEARCH_URL = "api/search";
    public static final String SEARCH_SUGGEST_URL = "api/search/suggest";
    public static final String SEARCH_HOTWORD_URL = "api/search/hot";
    public static final String TOPIC_LIST_URL = "api/topic/list";
    public static final String ALBUM_INFO_URL = "api/album";
    public static final String EPISODE_LIST_URL = "api/album/episodes";
    public static final String PLAY_URL = "api/play";
}
