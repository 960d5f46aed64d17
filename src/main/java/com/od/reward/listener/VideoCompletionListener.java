/*
 * Ends a reward video when playback completes. It stops the per-second progress task, hides the
 * playing controls, countdown and skip button, and shows the end view. It then marks the video
 * completed, notifies onVideoEnd, and reports the exposure once per impression through the shared
 * reportedEvents map.
 */
package com.od.reward.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.core.EventReporter;
import com.od.reward.ODRewardVideoActivity;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ODRewardVideoActivity activity;

    public VideoCompletionListener(ODRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        //取消定时
        ODRewardVideoActivity.getHandler(this.activity).removeCallbacks(ODRewardVideoActivity.getProgressTask(this.activity));
        // The progress task is removed first; otherwise it would keep running and could show the
        // skip button again over the end view.
        ODRewardVideoActivity.getControlView(this.activity).setVisibility(View.GONE);
        ODRewardVideoActivity.getCountdownText(this.activity).setVisibility(View.GONE);
        ODRewardVideoActivity.getSkipButton(this.activity).setVisibility(View.GONE);
        ODRewardVideoActivity.getEndView(this.activity).setVisibility(View.VISIBLE);
        // The completed flag is set on the activity before the listener is told the video ended.
        ODRewardVideoActivity.setVideoCompleted(this.activity, true);
        AdState.rewardListener.onVideoEnd();
        EventRecorder.getInstance().record(ODRewardVideoActivity.getAdData(this.activity), "视频结束");
        //曝光上报
        if (AdState.reportedEvents.get(ODRewardVideoActivity.getAdData(this.activity).getImpId() + "show") == null) {
            // Exposure is reported at completion here, and only if no "show" marker exists yet for
            // this impression id.
            EventReporter.getInstance().report("http://report.sample-ads.example/event/show", ODRewardVideoActivity.getAdData(this.activity));
            EventRecorder.getInstance().record(ODRewardVideoActivity.getAdData(this.activity), "曝光");
        }
        // The marker is written whether or not the report ran, so a second completion for the same
        // impression reports nothing.
        AdState.reportedEvents.put(ODRewardVideoActivity.getAdData(this.activity).getImpId() + "show", "111");
    }
}
