/*
 * Stand-in for RxEasyHttp's EasyHttp (not served by a registry): only the members this app calls,
 * requesting over OkHttp. Relative URLs resolve against the base URL.
 */
package com.zhouyou.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.request.GetRequest;

import java.io.File;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

public final class EasyHttp {

    private static final EasyHttp sInstance = new EasyHttp();
    private static Application sContext;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mBaseUrl;

    public static void init(Application app) {
        sContext = app;
    }

    public static EasyHttp getInstance() {
        return sInstance;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static OkHttpClient getOkHttpClient() {
        return sInstance.mClient;
    }

    public static String getBaseUrl() {
        return sInstance.mBaseUrl;
    }

    public static Handler getMainHandler() {
        return sInstance.mMainHandler;
    }

    /**
     * The folder of answers kept under a cache key.
     */
    public static File getCacheDir() {
        return new File(sContext.getCacheDir(), "easyhttp");
    }
}
