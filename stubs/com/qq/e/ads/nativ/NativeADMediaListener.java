/*
 * Stand-in for the Tencent GDT (YLH) ad SDK: the self-rendered native ad's video events.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoLoaded(int videoDuration);

    void onVideoStop();

    void onVideoError(AdError error);

    void onVideoClicked();
}
