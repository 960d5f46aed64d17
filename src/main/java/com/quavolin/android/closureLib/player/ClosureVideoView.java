package com.quavolin.android.closureLib.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolin.android.client.component.messagemodel.DLNAToPlayerProtocol;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.view.ClosureLoadLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * The player view: the Jiaozi video view at the flow's play address, with the load overlay, the
 * error bar and the ads over it. Playing takes the overlay and the pause ad away and saves the
 * play record; a pause asks for the pause ad; a playback error is the flow's error.
 */
public class ClosureVideoView extends RelativeLayout implements DLNAToPlayerProtocol {

    private final ClosurePlayer mPlayer;
    private final JzvdStd mVideoView;
    private int mErrorWhat;

    public ClosureVideoView(Context context, ClosurePlayer player) {
        super(context);
        mPlayer = player;
        setBackgroundColor(Color.BLACK);
        mVideoView = new JzvdStd(context) {
            @Override
            public void onStatePlaying() {
                super.onStatePlaying();
                ClosurePlayFlow flow = mPlayer.getFlow();
                mPlayer.mAdController.closePauseAd();
                mPlayer.mLoadController.finish();
                mPlayer.mAlbumPlayFragment.savePlayRecord(flow, flow.mPlayRecord);
            }

            @Override
            public void onStatePause() {
                super.onStatePause();
                ClosurePlayFlow flow = mPlayer.getFlow();
                mPlayer.mAdController.requestPauseAd(flow.mCurrentPlayingVideo.vid, flow.mAlbumInfo.collectionId);
            }

            @Override
            public void onError(int what, int extra) {
                mErrorWhat = what;
                super.onError(what, extra);
            }

            @Override
            public void onStateError() {
                super.onStateError();
                mPlayer.mLoadController.onErrorInPlayFlow(getContext().getString(R.string.play_failed),
                        String.valueOf(mErrorWhat), null);
            }
        };
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addLoadingLayout(ClosureLoadLayout layout) {
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pre-roll is over: the main video starts at the flow's play address, unless it already
     * plays from there (the pre-roll may end twice).
     */
    public void onPrevideoAdFinished(boolean online) {
        ClosurePlayFlow flow = mPlayer.getFlow();
        String url = flow.mPlayUrl;
        boolean running = mVideoView.state == Jzvd.STATE_PREPARING || mVideoView.state == Jzvd.STATE_PREPARED
                || mVideoView.state == Jzvd.STATE_PLAYING || mVideoView.state == Jzvd.STATE_PAUSE;
        if (TextUtils.isEmpty(url) || running && mVideoView.jzDataSource != null && url.equals(mVideoView.jzDataSource.getCurrentUrl())) {
            return;
        }
        mVideoView.setUp(url, flow.mCurrentPlayingVideo.title);
        mVideoView.startVideo();
    }

    public boolean isPlaying() {
        return mVideoView.state == Jzvd.STATE_PLAYING;
    }

    public long getCurrentPosition() {
        return mVideoView.state == Jzvd.STATE_PLAYING || mVideoView.state == Jzvd.STATE_PAUSE
                ? mVideoView.getCurrentPositionWhenPlaying() : 0;
    }

    public long getDuration() {
        return mVideoView.state == Jzvd.STATE_PLAYING || mVideoView.state == Jzvd.STATE_PAUSE ? mVideoView.getDuration() : 0;
    }

    @Override
    public long getCurrPosition() {
        return getCurrentPosition();
    }

    /**
     * Pauses the video that plays, as its pause button does.
     */
    @Override
    public void pause() {
        if (mVideoView.state == Jzvd.STATE_PLAYING) {
            mVideoView.mediaInterface.pause();
            mVideoView.onStatePause();
        }
    }

    /**
     * The player has no screen lock.
     */
    @Override
    public boolean isLock() {
        return false;
    }

    @Override
    public View getPlayerRoot() {
        return this;
    }

    /**
     * Moves the video that plays or is paused to the position (ms).
     */
    public void seekTo(long position) {
        if (mVideoView.state == Jzvd.STATE_PLAYING || mVideoView.state == Jzvd.STATE_PAUSE) {
            mVideoView.mediaInterface.seekTo(position);
        }
    }

    /**
     * Stops and releases the video.
     */
    public void stop() {
        if (mVideoView.state != Jzvd.STATE_IDLE && mVideoView.state != Jzvd.STATE_NORMAL) {
            mVideoView.reset();
        }
    }
}
