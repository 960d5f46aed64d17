/*
 * Load overlay that takes its will-play title from the closure player's current episode, once
 * setPlayer has given it the player.
 */
package com.quavolin.android.closureLib.view;

import android.content.Context;

import com.quavolin.android.client.component.view.PlayLoadLayout;
import com.quavolin.android.closureLib.player.ClosurePlayer;

/**
 * The load overlay of the closure player; its will-play hint names the player's current episode.
 */
public class ClosureLoadLayout extends PlayLoadLayout {

    private ClosurePlayer mPlayer;

    public ClosureLoadLayout(Context context) {
        super(context);
    }

    public void setPlayer(ClosurePlayer player) {
        mPlayer = player;
    }

    @Override
    protected String getWillPlayTitle() {
        // Null before setPlayer, before the flow exists, or while no episode is set; the parent
        // layout then gets null as the title.
        if (mPlayer == null || mPlayer.getFlow() == null || mPlayer.getFlow().mCurrentPlayingVideo == null) {
            return null;
        }
        return mPlayer.getFlow().mCurrentPlayingVideo.title;
    }
}
