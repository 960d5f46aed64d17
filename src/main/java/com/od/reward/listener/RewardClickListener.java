/*
 * Handles taps on the reward video ad and branches on the link action. Action 1 opens the landing
 * URL in ODWebViewActivity and reports the click at once. Action 2 hands off to
 * AdHelper.handleDownload with a DownloadCallback, which reports the click when a download starts.
 * Any other action value does nothing.
 */
package com.od.reward.listener;

import android.content.Intent;
import android.view.View;

import com.od.banner.ODWebViewActivity;
import com.od.core.AdHelper;
import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.reward.ODRewardVideoActivity;

public class RewardClickListener implements View.OnClickListener {
    public final ODRewardVideoActivity activity;

    public RewardClickListener(ODRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action 1: open the landing page from the host activity.
        if (ODRewardVideoActivity.getAdData(this.activity).getLink().getAction() == 1) {
            Intent intent = new Intent(ODRewardVideoActivity.getHostActivity(this.activity), ODWebViewActivity.class);
            intent.putExtra("url", ODRewardVideoActivity.getAdData(this.activity).getLink().getLanding());
            ODRewardVideoActivity.getHostActivity(this.activity).startActivity(intent);
            //点击上报
            if (AdState.reportedEvents.get(ODRewardVideoActivity.getAdData(this.activity).getImpId() + "click") == null) {
                EventReporter.getInstance().report("http://report.sample-ads.example/event/click", ODRewardVideoActivity.getAdData(this.activity));
                EventRecorder.getInstance().record(ODRewardVideoActivity.getAdData(this.activity), "点击");
                AdState.rewardListener.onClick();
            }
            // The click marker is keyed by impression id, so repeated taps report only once. The
            // same key is shared with DownloadCallback.
            AdState.reportedEvents.put(ODRewardVideoActivity.getAdData(this.activity).getImpId() + "click", "111");
        } else if (ODRewardVideoActivity.getAdData(this.activity).getLink().getAction() == 2) {
            // Action 2: the click report happens later, in DownloadCallback.startDownload, not
            // here.
            AdHelper.handleDownload(ODRewardVideoActivity.getHostActivity(this.activity), ODRewardVideoActivity.getAdData(this.activity), new DownloadCallback(this));
        }
    }
}
