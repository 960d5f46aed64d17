/*
 * Handles taps on the splash ad image and branches on the link action. Action 1 opens the landing
 * page in ODWebViewActivity, stops the splash timer and reports the click once per impression.
 * Action 2 passes the data to AdHelper.handleDownload with a SplashDownloadCallback, which takes
 * care of closing and reporting.
 */
package com.od.splash.listener;

import android.content.Intent;
import android.view.View;

import com.od.banner.ODWebViewActivity;
import com.od.core.AdHelper;
import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.splash.ODSplash;
import com.od.util.ODData;

public class SplashClickListener implements View.OnClickListener {

    public final ODSplash splash;
    public final ODData.Data data;

    public SplashClickListener(ODSplash splash, ODData.Data data) {
        this.splash = splash;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // Action 1: the web view is started from the splash's context.
        if (this.data.getLink().getAction() == 1) {
            Intent intent = new Intent(this.splash.context, ODWebViewActivity.class);
            intent.putExtra("url", this.data.getLink().getLanding());
            // type 2 is passed through to ODWebViewActivity alongside the landing URL.
            intent.putExtra("type", 2);
            this.splash.context.startActivity(intent);
            //取消定时
            this.splash.timerHandler.removeCallbacks(this.splash.timerRunnable);
            //点击上报
            if (AdState.reportedEvents.get(data.getImpId() + "click") == null) {
                EventReporter.getInstance().report("http://report.sample-ads.example/event/click", data);
                EventRecorder.getInstance().record(data, "点击");
                this.splash.listener.onClick();
            }
            // The marker is keyed by impression id plus "click" and is shared with
            // SplashDownloadCallback, so a click is reported once per impression.
            AdState.reportedEvents.put(data.getImpId() + "click", "111");
        } else if (this.data.getLink().getAction() == 2) {
            // Action 2 does not stop the timer here; SplashDownloadCallback stops it if it starts
            // an intent.
            AdHelper.handleDownload(this.splash.context, this.data, new SplashDownloadCallback(this));
        }
    }
}
