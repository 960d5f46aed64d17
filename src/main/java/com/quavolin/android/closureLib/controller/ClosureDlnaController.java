package com.quavolin.android.closureLib.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavolin.android.client.component.task.RequestVideoPlayUrlTask;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.listener.GetFinalUrlInterface;
import com.quavolin.core.utils.NetworkUtil;
import com.quavolin.dlnahpplaylib.R;
import com.quavolin.dlnahpplaylib.controller.HpPlayController;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZUtils;

/**
 * The cast controller of the closure player. It casts the episode that plays, from the position of
 * the local video, keeps the local video paused while the TV plays, shows the TV's progress on the
 * cast panel, whose seek bar moves the TV, leaves the local video at the TV's position when the cast
 * is quit, and stops the cast when the phone loses its network.
 */
public class ClosureDlnaController extends HpPlayController {

    private final ClosurePlayer mPlayer;
    private final TextView mProgress;
    private final SeekBar mSeekBar;
    /** The TV's last position, in seconds. */
    private int mTvPosition;

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.getNetworkType() == 0) {
                protocolDisconnect();
            }
        }
    };

    public ClosureDlnaController(ClosurePlayer player) {
        super(player.mActivity, player.mPlayerView);
        mPlayer = player;
        mToPlayerProtocol = player.mPlayerView;
        // The closure player plays the episodes of an album, so the TV may seek in them.
        mIsAlbum = true;
        mProgress = player.mActivity.findViewById(R.id.dlna_playing_progress);
        mSeekBar = player.mActivity.findViewById(R.id.dlna_playing_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                protocolStartTracking();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                protocolStopTracking(seekBar.getProgress());
            }
        });
        player.mActivity.registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * In seconds; 0 while the local video has not started.
     */
    @Override
    protected int getVideoDuration() {
        return (int) (mPlayer.mPlayerView.getDuration() / 1000);
    }

    /**
     * The file address of the episode that plays, from its source, with the headers it wants; no
     * address when the episode or its address is not known.
     */
    @Override
    protected void AsyncGetPlayUrl(final RequestVideoPlayUrlTask.GetDlnaUrlInterface callback) {
        ClosurePlayFlow flow = mPlayer.getFlow();
        if (flow.mPlayRecord == null) {
            callback.getRealUrl(null, new HashMap<String, String>());
            return;
        }
        String paramUrl = ClosureApi.getPlayUrl(flow.mAlbumInfo.collectionId, flow.mCurrentPlayingVideo.episode,
                flow.mPlayRecord.closureSource);
        new RequestVideoPlayUrlTask(flow.mAlbumInfo.closurePid, flow.mCurrentPlayingVideo.vid, "", paramUrl, 0, "high")
                .asyncRequestNetworkForSteal(new GetFinalUrlInterface() {
                    @Override
                    public void getRealUrl(String url, Map<String, String> playHeader, Map<String, String> downloadInfoMap,
                                           Map<String, String> streamFormatMap) {
                        callback.getRealUrl(url, playHeader);
                    }

                    @Override
                    public void onGetUrlError(String msg, String errorCode) {
                        callback.getRealUrl(null, new HashMap<String, String>());
                    }
                }, paramUrl, 0);
    }

    /**
     * The address the local video plays from, when the API gave none for the TV.
     */
    @Override
    protected String syncGetPlayUrl() {
        return mPlayer.getFlow().mPlayUrl;
    }

    @Override
    protected void onStartPlay(boolean isPlayingDLNA) {
        mToPlayerProtocol.pause();
    }

    /**
     * Quitting leaves the local video paused at the TV's position.
     */
    @Override
    protected void onStopPlay(boolean isQuitDLNA) {
        if (isQuitDLNA && mTvPosition > 0) {
            mPlayer.mPlayerView.seekTo(mTvPosition * 1000L);
        }
        mTvPosition = 0;
        mProgress.setText("");
        mSeekBar.setProgress(0);
    }

    @Override
    protected void onProcess(int position) {
        mTvPosition = position;
        int duration = getVideoDuration();
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mProgress.setText(JZUtils.stringForTime(position * 1000L)
                + (duration > 0 ? " / " + JZUtils.stringForTime(duration * 1000L) : ""));
    }

    /**
     * The TV plays: the local video stays paused.
     */
    @Override
    protected void onStart() {
        mToPlayerProtocol.pause();
    }

    /**
     * The TV paused: the local video is paused already.
     */
    @Override
    protected void onPause() {
    }

    /**
     * Leaving the page quits the cast here; the TV plays on.
     */
    @Override
    public void protocolDestory() {
        super.protocolDestory();
        mPlayer.mActivity.unregisterReceiver(mNetReceiver);
    }
}
