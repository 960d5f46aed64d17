/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source): what to play on the device.
 */
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    String url;
    String localPath;
    String header;
    int startPosition;

    public void setType(int type) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /** In seconds. */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
