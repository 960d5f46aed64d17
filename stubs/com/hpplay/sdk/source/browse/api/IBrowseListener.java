/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source): the devices a search found.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int state, List<LelinkServiceInfo> infoList);
}
