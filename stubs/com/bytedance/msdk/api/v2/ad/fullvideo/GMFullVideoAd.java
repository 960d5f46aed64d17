/*
 * Stand-in for the GroMore (ByteDance mediation) full-screen video. The app only releases it; the
 * stand-in holds nothing to release.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

public class GMFullVideoAd {

    public void destroy() {
    }
}
