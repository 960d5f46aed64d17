package com.od.reward;

import android.app.Activity;

import com.od.core.AdHelper;
import com.od.core.AdState;
import com.od.reward.listener.RewardVideoCallback;

/**
 * A reward video ad: load() asks the od server for one, which RewardVideoCallback plays in
 * ODRewardVideoActivity over the activity. The listener hears show, click, end, close or onNo.
 */
public class ODRewardVideo {

    private final Activity activity;
    private final String adId;
    private final AdState.RewardVideoListener listener;

    public ODRewardVideo(Activity activity, String adId, AdState.RewardVideoListener listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        AdState.rewardListener = listener;
        ODRewardVideoActivity.setHostActivity(activity);
        AdHelper.requestAd(activity, "reward", adId, new RewardVideoCallback(this, activity));
    }
}
