package com.quavolin.core.network.volley.toolbox;

import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse.CacheResponseState;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;

/**
 * The callbacks of a VolleyRequest, on the main thread; each does nothing until overridden.
 */
public class SimpleResponse<T> {

    public void onNetworkResponse(VolleyRequest<T> request, T result, DataHull hull, NetworkResponseState state) {
    }

    public void onCacheResponse(VolleyRequest<T> request, T result, DataHull hull, CacheResponseState state) {
    }

    /**
     * The server answered with an error code of its own; errorInfo is its message.
     * onNetworkResponse follows with RESULT_ERROR.
     */
    public void onErrorReport(VolleyRequest<T> request, String errorInfo) {
    }
}
