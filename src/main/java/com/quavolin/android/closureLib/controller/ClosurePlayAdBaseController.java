package com.quavolin.android.closureLib.controller;

import com.quavolin.android.closureLib.player.ClosurePlayer;

/**
 * The player's ad controller: the pause ad and the pre-roll. The player hands it on as its play ad
 * listener, told prevideoAdFinish when the pre-roll is over.
 */
public abstract class ClosurePlayAdBaseController {

    protected ClosurePlayer mPlayer;

    public ClosurePlayAdBaseController(ClosurePlayer player) {
        mPlayer = player;
    }

    public abstract void onPauseAdVisible(boolean visible);

    public abstract void stopPlayback(boolean notifyOnFinish);

    public abstract void stopPlayback(boolean notifyOnFinish, boolean isBreakRetry);

    public abstract void onResume();

    public abstract void closePauseAd();

    public abstract void prevideoAdFinish();

    public abstract void closePrevideoAd();

    public abstract void requestPauseAd(String closureVid, String collectionId);

    public abstract void requestPrevideoAd(boolean online);

    public abstract void onDestory();

    public abstract boolean isPlaying();

    public abstract void setADPause(boolean pause);

    public abstract void clearAdFullProcessTimeout();
}
