/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK's older splash ad. A load answers on the
 * main thread (a blank slot id fails); showing puts the plain placeholder into the container: show
 * once it is on screen, click on a tap, then skip from its close mark or dismiss after
 * AdPlaceholder.SPLASH_MS.
 */
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

import standin.AdPlaceholder;

public class TTSplashAd {

    private final Activity activity;
    private final String slotId;
    private TTSplashAdListener listener;
    private boolean loaded;

    public TTSplashAd(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot slot, PangleNetworkRequestInfo fallback, TTSplashAdLoadCallback callback, int timeoutMs) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                callback.onSplashAdLoadFail(new AdError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            loaded = true;
            callback.onSplashAdLoadSuccess();
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            AdPlaceholder.post(() -> listener.onAdShowFail(new AdError(AdPlaceholder.NOT_LOADED, "no ad loaded to show")));
            return;
        }
        container.addView(AdPlaceholder.splash(activity, 0xFF3F51B5, () -> listener.onAdShow(),
                () -> listener.onAdClicked(), () -> listener.onAdSkip(), () -> listener.onAdDismiss()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
