/*
 * Reports the splash exposure when the splash's exposure message arrives. It acts only on what 3
 * and only while the ad view is attached to a parent. The first message per impression id triggers
 * the report and record.
 */
package com.od.splash.listener;

import android.os.Handler;
import android.os.Message;

import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.splash.ODSplash;
import com.od.util.ODData;

public class SplashExposureHandler extends Handler {

    public final ODSplash splash;

    public SplashExposureHandler(ODSplash splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A detached ad view means the splash is no longer on screen, so no exposure is counted.
        // msg.obj must hold the ad's ODData.Data.
        if (msg.what == 3 && this.splash.adView.getParent() != null) {
            ODData.Data data = (ODData.Data) msg.obj;
            //曝光上报
            if (AdState.reportedEvents.get(data.getImpId() + "show") == null) {
                EventReporter.getInstance().report("http://report.sample-ads.example/event/show", data);
                EventRecorder.getInstance().record(data, "曝光");
            }
            // The marker makes every later what-3 message for this impression a no-op.
            AdState.reportedEvents.put(data.getImpId() + "show", "111");
        }
    }
}
