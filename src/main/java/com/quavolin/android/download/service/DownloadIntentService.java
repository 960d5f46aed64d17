package com.quavolin.android.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

/**
 * Handles each started intent in turn on one worker thread. Unlike IntentService it does not stop
 * itself when the queue is empty: the downloads it runs go on until it is stopped.
 */
public abstract class DownloadIntentService extends Service {

    private final String mName;
    private HandlerThread mThread;
    private Handler mHandler;

    public DownloadIntentService(String name) {
        mName = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThread = new HandlerThread("IntentService[" + mName + "]");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandleIntent((Intent) msg.obj);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.obtainMessage(startId, intent).sendToTarget();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The worker ends once the intents already queued are handled. */
    @Override
    public void onDestroy() {
        mThread.quitSafely();
        super.onDestroy();
    }

    protected abstract void onHandleIntent(Intent intent);
}
