package com.quavolin.android.client.component.messagemodel;

/**
 * What the player asks of the cast (DLNA) controller.
 */
public interface DLNAProtocol {

    void protocolSearch();

    /** Plays the current episode on the current device again, from seek (seconds) when it is above 0. */
    void protocolStart(int seek);

    void protocolStop(boolean quitAll, boolean closeTV);

    /** The phone lost its network. */
    void protocolDisconnect();

    void protocolPlayNext();

    void protocolPlayOther();

    void protocolClickPauseOrPlay();

    void protocolStopTracking(int progress);

    void protocolStartTracking();

    void protocolSeek(int targetTime);

    boolean isPlayingDlna();

    void protocolDestory();

    void protocolScreenRotation();

    boolean protocolHide();

    void protocolSetVolume(int vol);

    boolean isLock();

    void openRemoter();
}
