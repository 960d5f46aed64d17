/*
 * Binds the cast panel's views once and sends each button to an HpPlayController. The controller's
 * state comes in through showPlayingState, which sets the device name, state text, pause label and
 * retry visibility. The root view's visibility is the only showing flag, so after hide() a later
 * error or disconnect leaves the panel hidden. Full and half screen change only the state text
 * size.
 */
package com.quavolin.dlnahpplaylib.view;

import android.view.View;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.quavolin.dlnahpplaylib.R;
import com.quavolin.dlnahpplaylib.controller.HpPlayController;

/**
 * The "casting to TV" panel over the player: the device, the cast state, and the pause/play, retry,
 * change-device and quit buttons.
 */
public class AlbumDlnaPlayingView {

    private final View mRoot;
    private final HpPlayController mController;
    private final TextView mDevice;
    private final TextView mState;
    private final TextView mPause;
    private final View mRetry;

    public AlbumDlnaPlayingView(View root, final HpPlayController controller) {
        mRoot = root;
        mController = controller;
        // The root must contain all six ids, including the change and quit buttons wired below.
        mDevice = root.findViewById(R.id.dlna_playing_device);
        mState = root.findViewById(R.id.dlna_playing_state);
        mPause = root.findViewById(R.id.dlna_playing_pause);
        mRetry = root.findViewById(R.id.dlna_playing_retry);
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.protocolClickPauseOrPlay();
            }
        });
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays on whatever device the controller holds when the button is tapped.
                controller.rePlay(controller.getDevice());
            }
        });
        root.findViewById(R.id.dlna_playing_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.protocolSearch();
            }
        });
        root.findViewById(R.id.dlna_playing_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.protocolStop(true, true);
            }
        });
    }

    /**
     * Connecting, playing and pause bring the panel up; an error or a disconnect only changes the
     * state of a panel that shows, so a cast that was quit stays hidden.
     */
    public void showPlayingState(HpPlayController.DLNAState state) {
        // Live means the cast is under way; ERROR and every other state, which shows as
        // disconnected, are not live.
        boolean live = state == HpPlayController.DLNAState.CONNECTING || state == HpPlayController.DLNAState.PLAYING
                || state == HpPlayController.DLNAState.PAUSE;
        if (!live && !isShowing()) {
            return;
        }
        mRoot.setVisibility(View.VISIBLE);
        LelinkServiceInfo device = mController.getDevice();
        // The name is blank when the controller holds no device.
        mDevice.setText(device != null ? device.getName() : "");
        switch (state) {
            case CONNECTING:
                mState.setText(R.string.dlna_state_connecting);
                break;
            case PLAYING:
                mState.setText(R.string.dlna_state_playing);
                break;
            case PAUSE:
                mState.setText(R.string.dlna_state_pause);
                break;
            case ERROR:
                mState.setText(R.string.dlna_state_error);
                break;
            default:
                mState.setText(R.string.dlna_state_disconnect);
                break;
        }
        // The label offers resume only while paused; in every other state it reads pause.
        mPause.setText(state == HpPlayController.DLNAState.PAUSE ? R.string.dlna_resume : R.string.dlna_pause);
        // Enabled only in PLAYING or PAUSE, so it cannot be pressed while connecting or after an
        // error or disconnect.
        mPause.setEnabled(state == HpPlayController.DLNAState.PLAYING || state == HpPlayController.DLNAState.PAUSE);
        // Retry shows for exactly the non-live states and is gone while connecting, playing or
        // paused.
        mRetry.setVisibility(live ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the root view's visibility; no separate field tracks whether the panel shows.
     */
    public boolean isShowing() {
        return mRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * TextView.setTextSize(float) takes sp, so this is 20sp, against 15sp in half screen.
     */
    public void doFullScreen() {
        mState.setTextSize(20);
    }

    public void doHalfScreen() {
        mState.setTextSize(15);
    }

    public void tvExit() {
        // Changes only the state text; the visibility, buttons and device name stay as they were.
        mState.setText(R.string.dlna_tv_exit);
    }

    public void hide() {
        mRoot.setVisibility(View.GONE);
    }
}
