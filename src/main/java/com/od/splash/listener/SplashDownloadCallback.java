/*
 * Receives download events for a splash ad click. Starting an intent closes the splash, stops its
 * timer and launches the intent. Starting a download reports the click once per impression, using
 * the same reportedEvents key as SplashClickListener.
 */
package com.od.splash.listener;

import android.content.Intent;

import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.util.ODDownloadListener;

public class SplashDownloadCallback implements ODDownloadListener {
    public final SplashClickListener clickListener;

    public SplashDownloadCallback(SplashClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void starIntent(Intent intent) {
        //点击后关闭开屏
        clickListener.splash.listener.onClose();
        //取消定时
        clickListener.splash.timerHandler.removeCallbacks(clickListener.splash.timerRunnable);
        // The intent starts only after onClose and the timer removal, so the countdown cannot fire
        // once the user has left.
        clickListener.splash.context.startActivity(intent);
    }

    @Override
    public void startDownload() {
        //点击上报
        if (AdState.reportedEvents.get(clickListener.data.getImpId() + "click") == null) {
            EventReporter.getInstance().report("http://report.sample-ads.example/event/click", clickListener.data);
            EventRecorder.getInstance().record(clickListener.data, "点击");
            clickListener.splash.listener.onClick();
        }
        // Written unconditionally after the check, so repeated download starts report only once.
        AdState.reportedEvents.put(clickListener.data.getImpId() + "click", "111");
    }
}
