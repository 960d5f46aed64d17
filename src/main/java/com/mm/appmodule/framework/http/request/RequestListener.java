package com.mm.appmodule.framework.http.request;

/**
 * Receives the result of a request, or its error code and message.
 */
public interface RequestListener<T> {

    void onResponse(T result, boolean cache);

    void onError(int errorCode, String errorMsg);
}
