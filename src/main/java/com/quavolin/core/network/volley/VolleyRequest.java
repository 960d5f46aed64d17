package com.quavolin.core.network.volley;

import com.quavolin.core.bean.DataHull;
import com.quavolin.core.env.SystemEnv;
import com.quavolin.core.network.volley.VolleyResponse.CacheResponseState;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.network.volley.toolbox.VolleyDiskCache;
import com.quavolin.core.parser.MobileParser;
import com.quavolin.core.utils.LogInfo;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET request whose answer the parser turns into a T. add() queues it; it runs off the main
 * thread, and its callbacks arrive on the main thread unless it is cancelled first.
 */
public class VolleyRequest<T> {

    /**
     * NETWORK_ONLY asks the server; CACHE_ONLY reads the cache; CACHE_THEN_NETROWK reads the cache,
     * then asks the server; NETWORK_FAIL_THEN_CACHE asks the server and reads the cache when that
     * fails. A successful network answer is written to the cache when the request has one and its
     * OnPreAddCacheValidateListener, if any, accepts the result.
     */
    public enum RequestManner {
        NETWORK_ONLY, CACHE_ONLY, CACHE_THEN_NETROWK, NETWORK_FAIL_THEN_CACHE
    }

    /**
     * Queued IMMEDIATE requests run before NORMAL ones.
     */
    public enum RequestPriority {
        IMMEDIATE, NORMAL
    }

    public interface OnPreAddCacheValidateListener<T> {
        boolean isDataAvailable(T logicObject);
    }

    private String mUrl;
    private RequestManner mManner = RequestManner.NETWORK_ONLY;
    private RequestPriority mPriority = RequestPriority.NORMAL;
    private VolleyDiskCache mCache;
    private MobileParser<T> mParser;
    private String mTag;
    private boolean mShowTag;
    private SimpleResponse<T> mCallback;
    private boolean mAlwaysCallbackNetworkResponse;
    private OnPreAddCacheValidateListener<T> mCacheValidateListener;
    private volatile boolean mCanceled;
    private boolean mCacheSuccess;
    private T mCacheEntry;

    public VolleyRequest<T> setRequestType(RequestManner manner) {
        mManner = manner;
        return this;
    }

    public VolleyRequest<T> setPriority(RequestPriority priority) {
        mPriority = priority;
        return this;
    }

    public RequestPriority getPriority() {
        return mPriority;
    }

    public VolleyRequest<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public VolleyRequest<T> setCache(VolleyDiskCache cache) {
        mCache = cache;
        return this;
    }

    public VolleyRequest<T> setParser(MobileParser<T> parser) {
        mParser = parser;
        return this;
    }

    public VolleyRequest<T> setTag(String tag) {
        mTag = tag;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * Logs the tag and URL of the request when it runs.
     */
    public VolleyRequest<T> setShowTag(boolean showTag) {
        mShowTag = showTag;
        return this;
    }

    public VolleyRequest<T> setCallback(SimpleResponse<T> callback) {
        mCallback = callback;
        return this;
    }

    /**
     * With NETWORK_FAIL_THEN_CACHE, a failed network answer is reported even when the cache served.
     */
    public VolleyRequest<T> setAlwaysCallbackNetworkResponse(boolean always) {
        mAlwaysCallbackNetworkResponse = always;
        return this;
    }

    public VolleyRequest<T> setCacheValidateListener(OnPreAddCacheValidateListener<T> listener) {
        mCacheValidateListener = listener;
        return this;
    }

    public void add() {
        Volley.getQueue().add(this);
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public boolean isCacheSuccess() {
        return mCacheSuccess;
    }

    public void setCacheSuccess(boolean cacheSuccess) {
        mCacheSuccess = cacheSuccess;
    }

    /**
     * The result read from the cache, or null.
     */
    public T getCacheEntry() {
        return mCacheEntry;
    }

    /**
     * The server's own error message in the answer, or null when it reports none.
     */
    protected String getErrorInfo(String response) {
        return null;
    }

    /**
     * Runs on a queue thread.
     */
    void perform() {
        if (mShowTag) {
            LogInfo.log("Volley", mTag + " " + mUrl);
        }
        if (mManner == RequestManner.CACHE_ONLY || mManner == RequestManner.CACHE_THEN_NETROWK) {
            readCache();
            if (mManner == RequestManner.CACHE_ONLY) {
                return;
            }
        }
        final DataHull hull = new DataHull();
        NetworkResponseState state;
        T result = null;
        if (!SystemEnv.isNetAvailable()) {
            state = NetworkResponseState.NETWORK_NOT_AVAILABLE;
        } else {
            try (Response response = Volley.getClient().newCall(new Request.Builder().url(mUrl).build()).execute()) {
                hull.httpCode = response.code();
                if (response.code() == 304) {
                    state = NetworkResponseState.RESULT_NOT_UPDATE;
                } else if (!response.isSuccessful()) {
                    state = NetworkResponseState.NETWORK_ERROR;
                } else {
                    hull.sourceData = response.body().string();
                    final String errorInfo = getErrorInfo(hull.sourceData);
                    if (errorInfo != null) {
                        hull.message = errorInfo;
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onErrorReport(VolleyRequest.this, errorInfo);
                            }
                        });
                        state = NetworkResponseState.RESULT_ERROR;
                    } else {
                        try {
                            result = parse(hull.sourceData);
                            state = NetworkResponseState.SUCCESS;
                        } catch (Exception e) {
                            e.printStackTrace();
                            state = NetworkResponseState.RESULT_ERROR;
                        }
                    }
                }
            } catch (Exception e) {
                // An I/O error, or no or a malformed URL.
                e.printStackTrace();
                state = NetworkResponseState.NETWORK_ERROR;
            }
        }
        if (state == NetworkResponseState.SUCCESS && mCache != null
                && (mCacheValidateListener == null || mCacheValidateListener.isDataAvailable(result))) {
            mCache.add(this, hull.sourceData);
        }
        if (state != NetworkResponseState.SUCCESS && mManner == RequestManner.NETWORK_FAIL_THEN_CACHE
                && readCache() && !mAlwaysCallbackNetworkResponse) {
            return;
        }
        final T networkResult = result;
        final NetworkResponseState networkState = state;
        deliver(new Runnable() {
            @Override
            public void run() {
                mCallback.onNetworkResponse(VolleyRequest.this, networkResult, hull, networkState);
            }
        });
    }

    /**
     * Reads and parses the cached text, keeps the result as the cache entry and reports it.
     */
    private boolean readCache() {
        String text = mCache == null ? null : mCache.get(this);
        T result = null;
        CacheResponseState state;
        if (text == null) {
            state = CacheResponseState.ERROR;
        } else {
            try {
                result = parse(text);
                state = CacheResponseState.SUCCESS;
            } catch (Exception e) {
                e.printStackTrace();
                state = CacheResponseState.RESULT_ERROR;
            }
        }
        mCacheEntry = result;
        final DataHull hull = new DataHull();
        hull.sourceData = text;
        final T cacheResult = result;
        final CacheResponseState cacheState = state;
        deliver(new Runnable() {
            @Override
            public void run() {
                mCallback.onCacheResponse(VolleyRequest.this, cacheResult, hull, cacheState);
            }
        });
        return state == CacheResponseState.SUCCESS;
    }

    private T parse(String text) throws Exception {
        return mParser.parse(mParser.getBodyData(text));
    }

    private void deliver(final Runnable callback) {
        if (mCallback == null) {
            return;
        }
        Volley.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    callback.run();
                }
            }
        });
    }
}
