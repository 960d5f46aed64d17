/*
 * Bridges the download helper back to the reward video screen: intents are started from its host
 * activity, and the first click for an impression is reported when a download starts. The dedup
 * key is the impression id plus "click" in the shared AdState.reportedEvents map, which
 * RewardClickListener also uses.
 */
package com.od.reward.listener;

import android.content.Intent;

import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.reward.ODRewardVideoActivity;
import com.od.util.ODDownloadListener;

public class DownloadCallback implements ODDownloadListener {

    public final RewardClickListener clickListener;

    public DownloadCallback(RewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void starIntent(Intent intent) {
            // The intent is launched from the host activity returned by getHostActivity, not from
            // the video activity object itself.
            ODRewardVideoActivity.getHostActivity(clickListener.activity).startActivity(intent);
    }

    @Override
    public void startDownload() {
        //点击上报
        if (AdState.reportedEvents.get(ODRewardVideoActivity.getAdData(clickListener.activity).getImpId() + "click") == null) {
            EventReporter.getInstance().report("http://report.sample-ads.example/event/click", ODRewardVideoActivity.getAdData(clickListener.activity));
            EventRecorder.getInstance().record(ODRewardVideoActivity.getAdData(clickListener.activity), "点击");
            AdState.rewardListener.onClick();
        }
        // The marker is written on every call, after the check, so later calls for the same
        // impression skip the report, the record and onClick.
        AdState.reportedEvents.put(ODRewardVideoActivity.getAdData(clickListener.activity).getImpId() + "click", "111");
    }
}
