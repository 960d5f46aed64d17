/*
 * Stand-in for the Huawei HMS ads SDK: the reward ad's load callbacks.
 */
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {
    void onRewardedLoaded();

    void onRewardAdFailedToLoad(int errorCode);
}
