/*
 * Builds the feed's Volley requests: CMS blocks, search suggestions and results, channel filters
 * and their catalog, third-party channel lists, rank lists and topics. Each public method sets a
 * request manner, parser and callback, and usually a tag, then adds the request to the queue and
 * returns it as a handle. Most first cancel any queued request with the same tag, so a repeated
 * query replaces the pending one. The paged list loaders use the network only for load-more and
 * refresh, otherwise CACHE_THEN_NETROWK, and all pass the same disk cache name.
 */
package com.mm.appmodule.feed.serviceapi;

import com.quavolin.android.client.component.bean.TopicList;
import com.quavolin.core.api.BBRequest;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.network.volley.Volley;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.network.volley.toolbox.VolleyDiskCache;
import com.quavolin.core.parser.AlbumInfoParser;
import com.quavolin.core.parser.AlbumNewListParser;
import com.quavolin.core.utils.BaseTypeUtils;
import com.mm.appmodule.feed.parser.ChannelFilterCatalogParser;
import com.mm.appmodule.feed.parser.ChannelFilterParser;
import com.mm.appmodule.feed.parser.HomeBlockParser;
import com.mm.appmodule.feed.parser.SearchResultParser;
import com.mm.appmodule.feed.parser.SearchSuggestParser;
import com.mm.appmodule.feed.parser.TopicListParser;

public class HomeServiceAPi {
    /**
     * Used only as the tag prefix for getTopicList with the page appended, e.g. page 2 gives
     * GET_TOPIC_LIST_URL2.
     */
    private static final String HTTP_TOPIC_LIST_URL = "GET_TOPIC_LIST_URL";


    /**
     * CACHE_THEN_NETROWK with a cache file and tag both named HTTP_CMSBLOCK_TAG + cms_id, so each
     * block id keeps its own cached copy. Unlike the search methods, it does not cancel an earlier
     * request with the same tag.
     */
    public static VolleyRequest requestCMSBlockInfo(String cms_id, final SimpleResponse responseListener) {
        VolleyRequest request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(ClosureApi.getCMSBlockUrl(cms_id)).setCache(new VolleyDiskCache(HTTP_CMSBLOCK_TAG + cms_id))
                .setParser(new HomeBlockParser()).setTag(HTTP_CMSBLOCK_TAG + cms_id).setShowTag(true)
                .setCallback(responseListener).add();
        return request;
    }

    public static VolleyRequest requestSearchSuggest(String key_words, int size, final SimpleResponse responseListener) {
        // The tag is the prefix plus the keywords, e.g. GET_SEARCH_SUGGESTcat, so only a pending
        // request for the very same keywords is cancelled.
        Volley.getQueue().cancelWithTag(HTTP_SEARCH_SUGGEST_TAG + key_words);
        VolleyRequest request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(ClosureApi.getSearchSuggestUrl(key_words))
                .setParser(new SearchSuggestParser()).setTag(HTTP_SEARCH_SUGGEST_TAG + key_words).setShowTag(true)
                .setCallback(responseListener).add();
        return request;
    }

    public static VolleyRequest requestSearchResult(String key_words, String sort, int page, final SimpleResponse responseListener) {
        // The tag leaves out the page, so any page for the same keywords and sort cancels a
        // still-pending one; page size is fixed at 20.
        Volley.getQueue().cancelWithTag(HTTP_SEARCH_RESULT_TAG + key_words+sort);
        VolleyRequest request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(ClosureApi.getSearchUrl(key_words, page, 20, sort)).setParser(new SearchResultParser())
                .setTag(HTTP_SEARCH_RESULT_TAG + key_words+sort).setShowTag(true)
                .setCallback(responseListener).add();
        return request;
    }

    public static VolleyRequest requestChannelFilerResult(String cid, String sort, String page,
                                                          String year, String area, String type, final SimpleResponse responseListener) {
        // Each filter combination gets its own tag, so a later page cancels a pending one. Page
        // size is fixed at 24.
        Volley.getQueue().cancelWithTag(HTTP_CHANNEL_FILTER_RESULT_TAG + cid+sort+year+area+type);
        VolleyRequest request = new BBRequest<>();
        String CHANNEL_FILTER_RESULT_PAGER_SIZE = "24";
        // Page and page size go into the URL as strings; the tag joins the filter values with no
        // separator.
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(ClosureApi.getChannelFilterResultUrl(cid,sort,page,CHANNEL_FILTER_RESULT_PAGER_SIZE,year,area,type)).setParser(new ChannelFilterParser())
                .setTag(HTTP_CHANNEL_FILTER_RESULT_TAG + cid+sort+year+area+type).setShowTag(true)
                .setCallback(responseListener).add();
        return request;
    }


    public static VolleyRequest requestChannelFilterCatalog(String cid, final SimpleResponse responseListener) {
        // cid goes into the tag and the parser but not the URL: every channel fetches the same
        // catalog URL, and ChannelFilterCatalogParser receives the channel id.
        Volley.getQueue().cancelWithTag(HTTP_CHANNEL_FILTER_LIST + cid);
        VolleyRequest request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(ClosureApi.getChannelFilterCatalogUrl()).setParser(new ChannelFilterCatalogParser(cid))
                .setTag(HTTP_CHANNEL_FILTER_LIST + cid).setShowTag(true)
                .setCallback(responseListener).add();
        return request;
    }


    /**
     * These tag prefixes are static final compile-time constants, so declaring them after the
     * methods that use them is allowed.
     */
    private static final String HTTP_CMSBLOCK_TAG = "GET_CMSBLOCK";

    private static final String HTTP_CHANNEL_FILTER_LIST = "GET_CHANNEL_FILTER_LIST";

    private static final String HTTP_CHANNEL_FILTER_RESULT_TAG = "GET_CHANNEL_FILTER_RESULT";

    private static final String HTTP_SEARCH_SUGGEST_TAG = "GET_SEARCH_SUGGEST";

    private static final String HTTP_SEARCH_RESULT_TAG = "GET_SEARCH_RESULT";

    /**
     * Builds but does not add the third-party list request; getStealChannelListAfterSift adds it.
     * The int tag is concatenated with the strings: tag 3, area us, cid 5 and page 2 give the tag
     * 3us52.
     */
    private static VolleyRequest<AlbumNewList> getVolleyRequestForStealList(final boolean isLoadingMore, boolean isRefresh, String cid, String area, int page,
                                                                            int pagesize, SimpleResponse<AlbumNewList> nUiCallback, int tag) {
        Volley.getQueue().cancelWithTag(tag + area + cid + page);
        BBRequest<AlbumNewList> request = new BBRequest<>(AlbumNewList.class);
        // Load-more and refresh go to the network only; a first load uses CACHE_THEN_NETROWK with
        // the shared cache file.
        request.setRequestType((isLoadingMore || isRefresh) ? VolleyRequest.RequestManner.NETWORK_ONLY : VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setCache(new VolleyDiskCache(getCacheFileName()))
                .setParser(new AlbumNewListParser(AlbumInfoParser.FROM.STEAL_CHANNEL_LIST_ALBUMS))
                .setCallback(nUiCallback)
                .setTag(tag + area + cid + page).setCacheValidateListener(new VolleyRequest.OnPreAddCacheValidateListener<AlbumNewList>() {
            // Accepts a result only when it is a non-empty list and the request is not a
            // load-more; a refresh with items passes, while a load-more page never does.
            @Override
            public boolean isDataAvailable(AlbumNewList logicObject) {
                if (!BaseTypeUtils.isListEmpty(logicObject) && !isLoadingMore) {
                    return true;
                }
                return false;
            }
        });

        // Only load-more and refresh set a URL; a first load sets none on the request.
        if (isLoadingMore || isRefresh) {
            request.setUrl(ClosureApi.getThirdSourceUrl(cid,area,page,pagesize));
        }
        return request;
    }

    /**
     * Builds the request through getVolleyRequestForStealList and adds it to the queue.
     */
    public static VolleyRequest getStealChannelListAfterSift(final boolean isLoadingMore, final boolean isRefresh,String cid, String area, int page,
                                                             int pagesize, SimpleResponse nUiCallback, int tag) {
        VolleyRequest request = getVolleyRequestForStealList(isLoadingMore, isRefresh, cid,area, page, pagesize, nUiCallback, tag);
        request.add();
        return request;
    }


    /**
     * Same pattern as the steal-list loader, but keyed on ranktype and added at once. Tag 1, cid
     * 7, ranktype 2 and page 3 give 1723. getNewRankList builds the same tag, so a call to either
     * cancels a pending call to the other with the same arguments.
     */
    public static VolleyRequest getRankList(final boolean isLoadingMore, final boolean isRefresh, String cid, int ranktype, int page,
                                                                            int pagesize, SimpleResponse nUiCallback, int tag ) {
        Volley.getQueue().cancelWithTag(tag + cid + ranktype + page);
        BBRequest<AlbumNewList> request = new BBRequest<>(AlbumNewList.class);
        request.setRequestType((isLoadingMore || isRefresh) ? VolleyRequest.RequestManner.NETWORK_ONLY : VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setCache(new VolleyDiskCache(getCacheFileName()))
                .setParser(new AlbumNewListParser(AlbumInfoParser.FROM.STEAL_CHANNEL_LIST_ALBUMS))
                .setCallback(nUiCallback)
                .setTag(tag + cid + ranktype + page).setCacheValidateListener(new VolleyRequest.OnPreAddCacheValidateListener<AlbumNewList>() {
            @Override
            public boolean isDataAvailable(AlbumNewList logicObject) {
                if (!BaseTypeUtils.isListEmpty(logicObject) && !isLoadingMore) {
                    return true;
                }
                return false;
            }
        });
        if (isLoadingMore || isRefresh) {
            request.setUrl(ClosureApi.getRankListUrl(cid, ranktype+"", page+"", pagesize+""));
        }
        request.add();
        return request;
    }



    /**
     * Differs from getRankList only in the CHART_LIST_ALBUMS parser source and the URL builder.
     */
    public static VolleyRequest getNewRankList(final boolean isLoadingMore, final boolean isRefresh, String cid, int ranktype, int page,
                                                                                int pagesize, SimpleResponse nUiCallback, int tag ) {
        Volley.getQueue().cancelWithTag(tag + cid + ranktype + page);
        BBRequest<AlbumNewList> request = new BBRequest<>(AlbumNewList.class);
        request.setRequestType((isLoadingMore || isRefresh) ? VolleyRequest.RequestManner.NETWORK_ONLY : VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setCache(new VolleyDiskCache(getCacheFileName()))
                .setParser(new AlbumNewListParser(AlbumInfoParser.FROM.CHART_LIST_ALBUMS))
                .setCallback(nUiCallback)
                .setTag(tag + cid + ranktype + page).setCacheValidateListener(new VolleyRequest.OnPreAddCacheValidateListener<AlbumNewList>() {
            @Override
            public boolean isDataAvailable(AlbumNewList logicObject) {
                if (!BaseTypeUtils.isListEmpty(logicObject) && !isLoadingMore) {
                    return true;
                }
                return false;
            }
        });
        if (isLoadingMore || isRefresh) {
            request.setUrl(ClosureApi.getNewRankListUrl(cid, ranktype+"", page+"", pagesize+""));
        }
        request.add();
        return request;
    }


    /**
     * Follows the same manner and validator rules as the list loaders. The tag holds only the
     * page, so a new request for the same page cancels the pending one.
     */
    public static VolleyRequest getTopicList(final boolean isLoadingMore, final boolean isRefresh, int page, SimpleResponse nUiCallback) {
        Volley.getQueue().cancelWithTag(HTTP_TOPIC_LIST_URL + page);
        BBRequest<TopicList> request = new BBRequest<>();
        request.setRequestType((isLoadingMore || isRefresh) ? VolleyRequest.RequestManner.NETWORK_ONLY : VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setCache(new VolleyDiskCache(getCacheFileName())).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setParser(new TopicListParser())
                .setTag(HTTP_TOPIC_LIST_URL + page)
                .setShowTag(true).setCallback(nUiCallback).setCacheValidateListener(new VolleyRequest.OnPreAddCacheValidateListener<TopicList>() {
            @Override
            public boolean isDataAvailable(TopicList logicObject) {
                if (!BaseTypeUtils.isListEmpty(logicObject) && !isLoadingMore) {
                    return true;
                }
                return false;
            }
        });

        if (isLoadingMore || isRefresh) {
            request.setUrl(ClosureApi.getTopicListUrl(page+""));
        }
        request.add();
        return request;

    }



    /**
     * aid is used directly as the request URL; no tag or cache is set and nothing is cancelled
     * first, so each call runs on its own.
     */
    public static VolleyRequest getTopicInfoList(String aid, SimpleResponse nUiCallback) {
        BBRequest<AlbumNewList> request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setPriority(VolleyRequest.RequestPriority.IMMEDIATE)
                .setUrl(aid).setParser(new AlbumNewListParser(AlbumInfoParser.FROM.CHART_LIST_ALBUMS))
                .setCallback(nUiCallback).add();
        return request;

    }



    /**
     * One cache name passed to VolleyDiskCache by the steal-list, both rank-list and topic-list
     * requests.
     */
    private static String getCacheFileName() {
        return "channel_detail_1_2";
    }



}
