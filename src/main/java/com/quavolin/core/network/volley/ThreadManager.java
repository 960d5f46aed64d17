package com.quavolin.core.network.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and hands its result to onResponse.
 */
public class ThreadManager {

    private static final ThreadManager sInstance = new ThreadManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ThreadManager getInstance() {
        return sInstance;
    }

    /**
     * run() goes on a worker thread; onResponse follows on that thread, or on the main thread when
     * the runnable was marked with deliveryOnMainThread().
     */
    public void add(final GlobalRunnable runnable) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = runnable.run();
                if (runnable.mOnMainThread) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            runnable.onResponse(result);
                        }
                    });
                } else {
                    runnable.onResponse(result);
                }
            }
        });
    }

    public abstract static class GlobalRunnable {
        private boolean mOnMainThread;

        public abstract Object run();

        public GlobalRunnable deliveryOnMainThread() {
            mOnMainThread = true;
            return this;
        }

        public void onResponse(Object result) {
        }
    }
}
