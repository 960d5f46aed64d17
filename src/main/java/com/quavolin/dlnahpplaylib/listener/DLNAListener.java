/*
 * Contract between a cast controller and its callers. It covers starting playback on a Lelink
 * device (optionally as a retry that stops other devices), device search, transport control,
 * progress polling, and stopping or quitting.
 */
package com.quavolin.dlnahpplaylib.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * What the device lists and the playing view ask of the cast controller.
 */
public interface DLNAListener {

    void play(LelinkServiceInfo deviceInfo);

    void play(LelinkServiceInfo deviceInfo, boolean isRetry, boolean stopOtherDLNADevices);

    void startSearch(boolean isStart);

    void onTransportStateChange(String oldState, String currState);

    void seek(int time);

    void playNext();

    void pause();

    void start();

    void rePlay(LelinkServiceInfo deviceInfo);

    void stop(boolean isQuit, boolean stopRomoteDevice, Runnable... r);

    void quit(boolean stopRomoteDevice);

    LelinkServiceInfo getDevice();

    void getProgress();

    void stopProgressTimer();
}
