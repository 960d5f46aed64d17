package com.od.splash.listener;

import android.content.Intent;

import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.util.ODDownloadListener;

/**
 * Download-path callbacks for a splash click, reaching the splash and data through
 * SplashClickListener.
 */
public class SplashDownloadCallback implements ODDownloadListener {
    public final SplashClickListener download;

    public SplashDownloadCallback(SplashClickListener download) {
        this.download = download;
    }

    /**
     * This closes the splash and stops its timer before launching, so the countdown cannot run on
     * after the user leaves.
     */
    @Override
    public void starIntent(Intent intent) {
        //点击后关闭开屏
        download.splash.listener.onClose();
        //取消定时
        download.splash.timerHandler.removeCallbacks(download.splash.timerRunnable);
        download.splash.context.startActivity(intent);
    }

    /**
     * The click is counted when the download starts. It shares the impId plus "click" key with the
     * landing path, so it counts once per impression.
     */
    @Override
    public void startDownload() {
        //点击上报
        if (AdState.reportedEvents.get(download.data.getImpId() + "click") == null) {
            EventReporter.getInstance().report("http://report.sample-ads.example/event/click", download.data);
            EventRecorder.getInstance().record(download.data, "点击");
            download.splash.listener.onClick();
        }
        AdState.reportedEvents.put(download.data.getImpId() + "click", "111");
    }
}
