/*
 * Sets up the reward video screen once the media player is prepared. The activity's stored player
 * doubles as a first-time flag. On the first preparation it stores the duration, reveals the
 * controls, loads the app icon, fades the overlay buttons and calls onShow. On every preparation
 * it schedules the progress task and stores the player.
 */
package com.od.reward.listener;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.od.R;
import com.od.core.AdState;
import com.od.core.EventRecorder;
import com.od.reward.ODRewardVideoActivity;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final ODRewardVideoActivity activity;

    public VideoPreparedListener(ODRewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A null stored player means first preparation; later preparations skip UI setup, onShow
        // and the play record.
        if (ODRewardVideoActivity.getPlayer(this.activity) == null) {
            // The duration in milliseconds is stored here and read by ProgressUpdater for the
            // countdown text.
            ODRewardVideoActivity.setDuration(this.activity, mp.getDuration());
            //设置按钮可见
            ODRewardVideoActivity.getControlView(this.activity).setVisibility(View.VISIBLE);
            ODRewardVideoActivity.getCountdownText(this.activity).setVisibility(View.VISIBLE);
            ODRewardVideoActivity.getAppInfoView(this.activity).setVisibility(View.VISIBLE);
            ODRewardVideoActivity.getLoadingView(this.activity).setVisibility(View.GONE);

            //view初始化数据

            Activity mAct = ODRewardVideoActivity.getHostActivity(this.activity);
            ImageView imageView = ODRewardVideoActivity.getAppIcon(this.activity);
            String url = ODRewardVideoActivity.getAdData(this.activity).getVideo().getAppImageUrl();
            // With no host activity, the icon load is skipped, since Glide.with needs a context.
            if (mAct != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                RequestOptions requestOptions = new RequestOptions().error(R.mipmap.od_image_load_error);
                // Corners are rounded with a 10-pixel radius, and the error drawable is used if
                // the URL fails to load.
                RoundedCorners roundedCorners = new RoundedCorners(10);
                requestOptions.transform(roundedCorners);
                Glide.with(mAct).load(url).apply(requestOptions).into(imageView);
            }

            // Drawable alpha runs 0–255, so 125 makes the button background about half
            // transparent.
            ODRewardVideoActivity.getSkipButton(this.activity).getBackground().setAlpha(125);
            ODRewardVideoActivity.getCountdownText(this.activity).getBackground().setAlpha(125);
            AdState.rewardListener.onShow();

            EventRecorder.getInstance().record(ODRewardVideoActivity.getAdData(this.activity), "视频播放");
        }
        // The first tick runs after 100 ms; after that, ProgressUpdater reposts itself every
        // second.
        ODRewardVideoActivity.getHandler(this.activity).postDelayed(ODRewardVideoActivity.getProgressTask(this.activity), 100);
        // The player is stored last, so the null check above sees it as non-null on any later
        // preparation.
        ODRewardVideoActivity.setPlayer(this.activity, mp);
    }
}
