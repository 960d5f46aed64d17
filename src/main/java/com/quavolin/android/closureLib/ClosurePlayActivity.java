package com.quavolin.android.closureLib;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.quavolin.android.closureLib.half.detail.fragment.ThirdVideoDetailFragment;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import cn.jzvd.Jzvd;

/**
 * The player page, opened by BBMessage(1, ClosurePlayActivityConfig): the player over the detail
 * fragment with the intro card. Its title is the episode playing.
 */
public class ClosurePlayActivity extends FragmentActivity {

    public ClosurePlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.closure_play_activity);
        ThirdVideoDetailFragment fragment = new ThirdVideoDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.closure_detail_container, fragment).commitNow();
        mPlayer = new ClosurePlayer(this, findViewById(R.id.closure_player_container), fragment);
        mPlayer.start(getIntent());
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
        mPlayer.getPlayAdListener().onResume();
    }

    /**
     * Leaving the page pauses the video and keeps how far it got.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
        if (mPlayer.getFlow().mPlayRecord != null) {
            mPlayer.mAlbumPlayFragment.savePlayRecord(mPlayer.getFlow(), mPlayer.getFlow().mPlayRecord);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mPlayer.interceptBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Stops the sound of the page (the video) when release, and leaves the page when finish.
     */
    public void closeMusicService(boolean release, boolean finish) {
        if (release) {
            mPlayer.mPlayerView.stop();
        }
        if (finish) {
            finish();
        }
    }

    /**
     * The page keeps itself through a rotation (its manifest entry); the cast panel and device list
     * follow it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayer.mDlnaController.protocolScreenRotation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.onDestroy();
    }
}
