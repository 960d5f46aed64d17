/*
 * Holds the request queue, the OkHttp client and the main-thread handler that the package's
 * requests share.
 */
package com.quavolin.core.network.volley;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;

public class Volley {

    private static final RequestQueue sQueue = new RequestQueue();
    private static final OkHttpClient sClient = new OkHttpClient();
    private static Handler sMainHandler;

    public static RequestQueue getQueue() {
        return sQueue;
    }

    static OkHttpClient getClient() {
        return sClient;
    }

    /**
     * Built on first use; synchronized so that queue threads calling at once share one handler.
     */
    static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
