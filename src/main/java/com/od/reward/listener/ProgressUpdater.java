/*
 * Runs once per second on the video activity's handler to drive its countdowns. On each tick it
 * lowers the skip countdown, shows the skip button once that countdown falls below zero and
 * skipping is enabled, and refreshes the remaining-seconds text. It keeps reposting itself until
 * removed from the handler.
 */
package com.od.reward.listener;

import android.view.View;

import com.od.reward.ODRewardVideoActivity;

public class ProgressUpdater implements Runnable {

    public final ODRewardVideoActivity activity;

    public ProgressUpdater(ODRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ODRewardVideoActivity.decreaseSkipCountdown(this.activity);
        //可跳过且倒计时结束时显示跳过按钮
        if (ODRewardVideoActivity.isSkipEnabled(this.activity) && ODRewardVideoActivity.getSkipCountdown(this.activity) < 0) {
            ODRewardVideoActivity.getSkipButton(this.activity).setVisibility(View.VISIBLE);
        }
        //显示视频时间
        int last = (ODRewardVideoActivity.getDuration(this.activity) / 1000 - 1) - (ODRewardVideoActivity.getVideoView(this.activity).getCurrentPosition() / 1000);
        // In the final second the value goes negative, and the last shown number stays on screen.
        if (last >= 0) {
            ODRewardVideoActivity.getCountdownText(this.activity).setText("" + (ODRewardVideoActivity.getDuration(this.activity) / 1000 - 1 - ODRewardVideoActivity.getVideoView(this.activity).getCurrentPosition() / 1000));
        }
        // The task reschedules itself; VideoCompletionListener removes it when playback ends.
        ODRewardVideoActivity.getHandler(this.activity).postDelayed(this, 1000);
    }
}
