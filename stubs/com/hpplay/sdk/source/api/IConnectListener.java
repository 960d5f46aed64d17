/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source): connect and disconnect reports.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    void onConnect(LelinkServiceInfo info, int state);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
