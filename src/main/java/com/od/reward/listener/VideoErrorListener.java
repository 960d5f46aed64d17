package com.od.reward.listener;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.od.core.AdState;
import com.od.reward.ODRewardVideoActivity;

public class VideoErrorListener implements MediaPlayer.OnErrorListener {

    public final ODRewardVideoActivity activity;

    public VideoErrorListener(ODRewardVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Any playback error closes the ad: a toast on the host activity, then onClose, then finish.
     * Returning true keeps MediaPlayer from also calling its completion listener, which would end
     * and report a video that failed.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(ODRewardVideoActivity.getHostActivity(this.activity), "播放失败", Toast.LENGTH_SHORT).show();
        AdState.rewardListener.onClose();
        this.activity.finish();
        return true;
    }
}
