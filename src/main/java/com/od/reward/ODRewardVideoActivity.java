/*
 * Plays a video ad on a SurfaceView. The ad data and "isFull" come from the intent, and the host
 * activity from a static weak reference set by the ad's load(). Playback events go to listener
 * classes in com.od.reward.listener. They read and change this activity's fields through the
 * public static accessors, which take the instance. A tap on the control or end view is handled by
 * one click listener. Closing notifies AdState.rewardListener, and back does nothing until the
 * video is marked completed.
 */
package com.od.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.od.R;
import com.od.core.AdState;
import com.od.reward.listener.ProgressUpdater;
import com.od.reward.listener.RewardClickListener;
import com.od.reward.listener.VideoCompletionListener;
import com.od.reward.listener.VideoErrorListener;
import com.od.reward.listener.VideoPreparedListener;
import com.od.util.ODData;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Plays a video ad (extras "data", an ODData.Data, and "isFull") with a MediaPlayer on a SurfaceView.
 * A full-screen video can be skipped after SKIP_SECONDS; a reward video is watched to its end.
 * The listeners of com.od.reward.listener reach its state through the static accessors.
 */
public class ODRewardVideoActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Starting value of skipCountdown, in the units that decreaseSkipCountdown is called at.
     */
    private static final int SKIP_SECONDS = 5;

    /**
     * Held weakly so this static field does not keep the host activity alive after it is gone.
     */
    private static WeakReference<Activity> hostActivity = new WeakReference<>(null);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new ProgressUpdater(this);
    private ODData.Data adData;
    private boolean isFull;
    /**
     * Despite its name, this is the MediaPlayer that decodes the video. It is released only in
     * onDestroy.
     */
    private MediaPlayer videoView;
    /**
     * Kept apart from videoView and filled only through setPlayer.
     */
    private MediaPlayer player;
    private int duration;
    /**
     * Each activity starts at SKIP_SECONDS. decreaseSkipCountdown lowers it by one with no lower
     * bound.
     */
    private int skipCountdown = SKIP_SECONDS;
    private boolean videoCompleted;
    private View controlView;
    private View endView;
    private View appInfoView;
    private View loadingView;
    private View skipButton;
    private TextView countdownText;
    private ImageView appIcon;

    static void setHostActivity(Activity activity) {
        hostActivity = new WeakReference<>(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.od_activity_reward_video);
        // A missing extra or a null video makes getVideo throw at setDataSource. That exception is
        // caught below and routed to the error listener.
        adData = (ODData.Data) getIntent().getSerializableExtra("data");
        isFull = getIntent().getBooleanExtra("isFull", false);
        controlView = findViewById(R.id.od_control);
        endView = findViewById(R.id.od_end);
        appInfoView = findViewById(R.id.od_app_info);
        loadingView = findViewById(R.id.od_loading);
        skipButton = findViewById(R.id.od_skip);
        countdownText = findViewById(R.id.od_countdown);
        appIcon = findViewById(R.id.od_app_icon);
        ((SurfaceView) findViewById(R.id.od_video)).getHolder().addCallback(this);

        // One listener serves both the control overlay and the end view.
        RewardClickListener clickListener = new RewardClickListener(this);
        controlView.setOnClickListener(clickListener);
        endView.setOnClickListener(clickListener);
        findViewById(R.id.od_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        videoView = new MediaPlayer();
        final VideoPreparedListener preparedListener = new VideoPreparedListener(this);
        final VideoCompletionListener completionListener = new VideoCompletionListener(this);
        VideoErrorListener errorListener = new VideoErrorListener(this);
        // The prepared listener runs first, so playback starts only after it has handled the
        // prepared player.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparedListener.onPrepared(mp);
                mp.start();
            }
        });
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        // Skipping ends the video early: the end view shows as at the real end.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is paused, not stopped, so it can still be released in onDestroy.
                videoView.pause();
                completionListener.onCompletion(videoView);
            }
        });
        // prepareAsync returns at once. Preparation then ends in onPrepared or onError.
        try {
            videoView.setDataSource(adData.getVideo().getUrl());
            videoView.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A synchronous setup failure goes to the same error listener as asynchronous errors,
            // with MEDIA_ERROR_UNKNOWN and an extra of 0.
            errorListener.onError(videoView, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a listener calls setVideoCompleted(true), so the video can't be
        // left early this way.
        if (videoCompleted) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending progress task first keeps it from running against a released
        // player.
        handler.removeCallbacks(progressTask);
        videoView.release();
        super.onDestroy();
    }

    private void close() {
        // Uses the listener stored by the last ODRewardVideo or ODFullScreenVideo load() in this
        // process.
        AdState.rewardListener.onClose();
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Drawing starts only once the surface exists. The display is detached again when the
        // surface is destroyed.
        videoView.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        videoView.setDisplay(null);
    }

    public static Activity getHostActivity(ODRewardVideoActivity a) {
        // The argument is not used. This returns null if no host was set or the host has been
        // collected.
        return hostActivity.get();
    }

    public static ODData.Data getAdData(ODRewardVideoActivity a) {
        return a.adData;
    }

    public static void decreaseSkipCountdown(ODRewardVideoActivity a) {
        a.skipCountdown--;
    }

    public static boolean isSkipEnabled(ODRewardVideoActivity a) {
        // Skipping is allowed only for a full-screen video. A reward video must play to its end.
        return a.isFull;
    }

    public static int getSkipCountdown(ODRewardVideoActivity a) {
        return a.skipCountdown;
    }

    public static View getSkipButton(ODRewardVideoActivity a) {
        return a.skipButton;
    }

    public static int getDuration(ODRewardVideoActivity a) {
        return a.duration;
    }

    public static void setDuration(ODRewardVideoActivity a, int duration) {
        a.duration = duration;
    }

    /** The player that shows the video; it gives the playback position. */
    public static MediaPlayer getVideoView(ODRewardVideoActivity a) {
        return a.videoView;
    }

    public static TextView getCountdownText(ODRewardVideoActivity a) {
        return a.countdownText;
    }

    public static Handler getHandler(ODRewardVideoActivity a) {
        return a.handler;
    }

    public static Runnable getProgressTask(ODRewardVideoActivity a) {
        return a.progressTask;
    }

    public static View getControlView(ODRewardVideoActivity a) {
        return a.controlView;
    }

    public static View getEndView(ODRewardVideoActivity a) {
        return a.endView;
    }

    public static void setVideoCompleted(ODRewardVideoActivity a, boolean completed) {
        a.videoCompleted = completed;
    }

    /** The prepared player, null until the first prepare. */
    public static MediaPlayer getPlayer(ODRewardVideoActivity a) {
        return a.player;
    }

    public static void setPlayer(ODRewardVideoActivity a, MediaPlayer player) {
        a.player = player;
    }

    public static View getAppInfoView(ODRewardVideoActivity a) {
        return a.appInfoView;
    }

    public static View getLoadingView(ODRewardVideoActivity a) {
        return a.loadingView;
    }

    public static ImageView getAppIcon(ODRewardVideoActivity a) {
        return a.appIcon;
    }
}
