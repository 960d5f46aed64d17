/*
 * Stand-in for the Lebo cast SDK (com.hpplay.sdk.source): one cast device.
 */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;
    private final String uid;
    private final String ip;
    private boolean connect;

    public LelinkServiceInfo(String name, String uid, String ip) {
        this.name = name;
        this.uid = uid;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public String getIp() {
        return ip;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /** Every device a search finds here is on line. */
    public boolean isOnLine() {
        return true;
    }
}
