/*
 * Loads a ChannelCategoryBean of channel categories or chart-rank navigation entries and hands it
 * to a CategoryConfigCallback, keeping the last good result in a process-wide singleton.
 * getCategoryConfig fetches over EasyHttp and getChartRankConfig over a Volley BBRequest. When the
 * network result is unusable, either one falls through to a default loader that parses a JSON file
 * bundled in the app's assets. That loader uses a CACHE_ONLY request whose disk cache is replaced
 * by the asset reader. Results reach the caller through fireCallback or fireErrorCallback, and
 * destroy empties and drops the stored bean.
 */
package com.mm.appmodule.feed.serviceapi;

import android.content.Context;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ChannelCategoryParser;
import com.quavolin.core.api.BBRequest;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.Volley;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse.CacheResponseState;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.network.volley.toolbox.VolleyDiskCache;
import com.quavolin.core.utils.BaseTypeUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CategoryConfigTask {
    /**
     * Fully qualified class name, prefixed to the EasyHttp cache key and to the Volley cache name
     * and tag.
     */
    private final String TAG = CategoryConfigTask.class.getName();
    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls still yield
     * one instance.
     */
    private static CategoryConfigTask mInstance;

    /**
     * Last accepted result from any loader. The category and rank loaders share this one field, so
     * each overwrites the other's result. A stored bean passes either fast-path check as long as
     * it has the list that check looks at.
     */
    private ChannelCategoryBean mChannelCategoryBean;

    private CategoryConfigTask() {}

    public static synchronized CategoryConfigTask getInstance() {
        if (mInstance == null) {
            mInstance = new CategoryConfigTask();
        }

        return mInstance;
    }

    /**
     * Returns the stored bean at once when it already has categories, so the callback can run
     * synchronously. Otherwise it fetches the category URL with EasyHttp and falls back to the
     * bundled category asset on a network error, a parse exception or an empty result.
     */
    public void getCategoryConfig(final Context context, final CategoryConfigCallback callback) {
        if (mChannelCategoryBean != null && !BaseTypeUtils.isListEmpty(mChannelCategoryBean.categoryList)) {
            fireCallback(mChannelCategoryBean, callback);
            return;
        }
        // The cache key is the class name followed by channel_category_list, e.g.
        // com.mm.appmodule.feed.serviceapi.CategoryConfigTaskchannel_category_list.
        EasyHttp.get(ClosureApi.getInstance().getChannelCategroyUrl()).cacheKey(TAG + "channel_category_list")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        getCategoryDefaultConfig(context, callback);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The raw string goes through getBodyData before parse; an exception from
                        // either call lands in the catch below and triggers the asset fallback.
                        ChannelCategoryParser channelCateListParser = new ChannelCategoryParser();
                        try {
                            ChannelCategoryBean channelCategoryBean = channelCateListParser.parse(channelCateListParser.getBodyData(result));
                            // A parsed result that is null or has no categories is not stored; it
                            // falls back to the asset, as a thrown exception does below.
                            if (channelCategoryBean != null && !BaseTypeUtils.isListEmpty(channelCategoryBean.categoryList)) {
                                mChannelCategoryBean = channelCategoryBean;
                                fireCallback(channelCategoryBean, callback);
                            } else {
                                getCategoryDefaultConfig(context, callback);
                            }
                        } catch (Exception e) {
                            getCategoryDefaultConfig(context, callback);
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Same flow as getCategoryConfig but keyed on navigationList. A stored bean with navigation
     * entries is reused; otherwise a NETWORK_FAIL_THEN_CACHE request is sent, with the disk cache
     * named TAG + bloom_rank_category and the bundled rank asset as the last resort.
     */
    public void getChartRankConfig(final Context context, final CategoryConfigCallback callback) {
        if (mChannelCategoryBean != null && !BaseTypeUtils.isListEmpty(mChannelCategoryBean.navigationList)) {
            fireCallback(mChannelCategoryBean, callback);
            return;
        }
        // Cancels any queued rank request with the same tag before a new one is added, so
        // back-to-back calls leave one request in flight.
        Volley.getQueue().cancelWithTag(TAG + "bloom_rank_category");
        BBRequest<ChannelCategoryBean> request = new BBRequest<>(ChannelCategoryBean.class);
        request.setRequestType(VolleyRequest.RequestManner.NETWORK_FAIL_THEN_CACHE)
                .setCache(new VolleyDiskCache(TAG + "bloom_rank_category"))
                .setParser(new ChannelCategoryParser())
                .setTag(TAG + "bloom_rank_category")
                .setAlwaysCallbackNetworkResponse(true)
                .setUrl(ClosureApi.getInstance().getChartRankUrl())
                .setCallback(new SimpleResponse<ChannelCategoryBean>() {
                    @Override public void onNetworkResponse(VolleyRequest<ChannelCategoryBean> request, final ChannelCategoryBean result, DataHull hull,
                            final NetworkResponseState state) {
                        // Order of preference: a successful network result with navigation
                        // entries, then a cached entry with navigation entries, then the rank
                        // asset. Each accepted result is stored before the callback fires.
                        if (state == NetworkResponseState.SUCCESS && result != null && !BaseTypeUtils.isListEmpty(result.navigationList)) {
                            mChannelCategoryBean = result;
                            fireCallback(result, callback);
                        } else if (request.isCacheSuccess() && request.getCacheEntry() != null
                                && !BaseTypeUtils.isListEmpty(request.getCacheEntry().navigationList)) {
                            mChannelCategoryBean = request.getCacheEntry();
                            fireCallback(request.getCacheEntry(), callback);
                        } else if (state == NetworkResponseState.RESULT_ERROR || state == NetworkResponseState.NETWORK_NOT_AVAILABLE
                                || state == NetworkResponseState.NETWORK_ERROR) {
                            getRankDefaultConfig(context, callback);
                        } else {
                            getRankDefaultConfig(context, callback);
                        }
                    }

                    @Override public void onCacheResponse(VolleyRequest<ChannelCategoryBean> request, final ChannelCategoryBean result, DataHull hull,
                            final CacheResponseState state) {
                        // Only records the outcome on the request; onNetworkResponse reads it, and
                        // nothing reaches the caller from here.
                        request.setCacheSuccess(state == CacheResponseState.SUCCESS);
                    }
                }).add();
    }

    /**
     * Parses the bundled category asset through a CACHE_ONLY request with no URL. The anonymous
     * cache returns the asset text from get and ignores add, so nothing is written back. A SUCCESS
     * result is stored without an emptiness check; any other state becomes
     * onDataError(RESULT_ERROR).
     */
    public void getCategoryDefaultConfig(final Context context, final CategoryConfigCallback callback) {
        BBRequest<ChannelCategoryBean> request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.CACHE_ONLY).setParser(new ChannelCategoryParser()).setCache(new VolleyDiskCache() {

            @Override public synchronized String get(VolleyRequest<?> request) {
                return getCacheDataJsonString(context);
            }

            @Override public synchronized void add(VolleyRequest<?> request, String data) {

            }
        }).setCallback(
                new SimpleResponse<ChannelCategoryBean>() {
                    @Override public void onCacheResponse(VolleyRequest<ChannelCategoryBean> request, final ChannelCategoryBean result, DataHull hull,
                            final CacheResponseState state) {
                        if (state == CacheResponseState.SUCCESS) {
                            mChannelCategoryBean = result;
                            fireCallback(result, callback);
                        } else {
                            fireErrorCallback(NetworkResponseState.RESULT_ERROR, callback);
                        }
                    }
                }).add();
    }

    /**
     * Same as getCategoryDefaultConfig but reads the rank asset; it is the last resort for
     * getChartRankConfig.
     */
    public void getRankDefaultConfig(final Context context, final CategoryConfigCallback callback) {
        BBRequest<ChannelCategoryBean> request = new BBRequest<>();
        request.setRequestType(VolleyRequest.RequestManner.CACHE_ONLY).setParser(new ChannelCategoryParser()).setCache(new VolleyDiskCache() {

            @Override public synchronized String get(VolleyRequest<?> request) {
                return getCacheRankJsonString(context);
            }

            @Override public synchronized void add(VolleyRequest<?> request, String data) {

            }
        }).setCallback(
                new SimpleResponse<ChannelCategoryBean>() {
                    @Override public void onCacheResponse(VolleyRequest<ChannelCategoryBean> request, final ChannelCategoryBean result, DataHull hull,
                            final CacheResponseState state) {
                        if (state == CacheResponseState.SUCCESS) {
                            mChannelCategoryBean = result;
                            fireCallback(result, callback);
                        } else {
                            fireErrorCallback(NetworkResponseState.RESULT_ERROR, callback);
                        }
                    }
                }).add();
    }

    /**
     * A null callback is ignored. A null bean, or one with neither categories nor navigation
     * entries, is reported through onDataResponse(null), not onDataError.
     */
    private void fireCallback(ChannelCategoryBean result, CategoryConfigCallback callback) {
        if (callback == null) {
            return;
        }
        // A bean passes when either list is non-empty; e.g. categories with no navigation entries
        // still go through as the bean.
        if (result == null || (BaseTypeUtils.isListEmpty(result.categoryList) && BaseTypeUtils.isListEmpty(result.navigationList))) {
            callback.onDataResponse(null);
            return;
        }
        callback.onDataResponse(result);
    }

    /**
     * As in fireCallback, a null callback silently drops the error.
     */
    private void fireErrorCallback(NetworkResponseState networkResponseState, CategoryConfigCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onDataError(networkResponseState);
    }

    /**
     * Joins the asset's lines with no separator, so line breaks are lost. Any exception, including
     * a missing asset, discards what was read and returns an empty string as the cache text.
     */
    private String getCacheDataJsonString(Context context) {
        String result = "";
        BufferedReader bufReader = null;
        InputStream inputStream;
        try {
            inputStream = context.getResources().getAssets().open("bloom_channel_category" + "xxxxx" + ".json");
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while (true) {
                line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                result += line;
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped reader and asset stream;
                    // if open threw, bufReader is still null and nothing is closed.
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Identical to getCacheDataJsonString except for the asset name.
     */
    private String getCacheRankJsonString(Context context) {
        String result = "";
        BufferedReader bufReader = null;
        InputStream inputStream;
        try {
            inputStream = context.getResources().getAssets().open("bloom_rank_category" + ".json");
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            bufReader = new BufferedReader(inputReader);
            String line = "";
            while (true) {
                line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                result += line;
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Empties both lists before dropping the bean. Callbacks received this same object, so a
     * caller still holding it sees both lists emptied. Any exception while clearing is printed and
     * not rethrown.
     */
    public void destroy(){
        try {
            if (mChannelCategoryBean != null) {
                mChannelCategoryBean.categoryList.clear();
                mChannelCategoryBean.navigationList.clear();
                mChannelCategoryBean = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * onDataResponse may receive null when a result has neither categories nor navigation entries;
     * onDataError is called only with RESULT_ERROR, and only from the asset loaders.
     */
    public interface CategoryConfigCallback {

        void onDataError(NetworkResponseState state);

        void onDataResponse(ChannelCategoryBean result);
    }

}
