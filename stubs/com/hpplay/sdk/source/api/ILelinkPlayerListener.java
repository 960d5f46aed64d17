/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source): what the device reports while it plays.
 * Positions and durations are in seconds.
 */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onStart();

    void onPause();

    void onStop();

    void onLoading();

    void onInfo(int what, int extra);

    void onInfo(int what, String extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);

    void onCompletion();

    void onSeekComplete(int percent);
}
