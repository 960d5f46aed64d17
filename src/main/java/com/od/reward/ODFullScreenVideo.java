package com.od.reward;

import android.app.Activity;

import com.od.core.AdHelper;
import com.od.core.AdState;
import com.od.reward.listener.FullScreenVideoCallback;

/**
 * A full-screen video ad: load() asks the od server for one, which FullScreenVideoCallback plays in
 * ODRewardVideoActivity with isFull, skippable after a few seconds. It reports to the same listener
 * as the reward video.
 */
public class ODFullScreenVideo {

    private final Activity activity;
    private final String adId;
    private final AdState.RewardVideoListener listener;

    public ODFullScreenVideo(Activity activity, String adId, AdState.RewardVideoListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        AdState.rewardListener = listener;
        ODRewardVideoActivity.setHostActivity(activity);
        AdHelper.requestAd(activity, "fullscreen", adId, new FullScreenVideoCallback(this, activity));
    }
}
