/*
 * Stand-in for the Huawei HMS ads SDK: the reward ad's show callbacks.
 */
package com.huawei.hms.ads.reward;

public interface RewardAdStatusListener {
    void onRewardAdFailedToShow(int errorCode);

    void onRewardAdClosed();

    void onRewarded(Reward reward);

    void onRewardAdOpened();
}
