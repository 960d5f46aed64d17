package com.quavolin.android.client.component.messagemodel;

import android.view.View;

/**
 * What the cast (DLNA) controller asks of the local player.
 */
public interface DLNAToPlayerProtocol {

    /** The local player's position in milliseconds. */
    long getCurrPosition();

    void pause();

    boolean isLock();

    View getPlayerRoot();
}
