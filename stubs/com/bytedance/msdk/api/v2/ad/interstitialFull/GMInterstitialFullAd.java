/*
 * Stand-in for the GroMore (ByteDance mediation) full-screen interstitial. A load answers on the
 * main thread, loaded then cached (a blank slot id fails), and the ad is ready until shown.
 * Showing puts the plain placeholder over the activity: show and opened, click on a tap, and its
 * close mark completes the video and closes.
 */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;

import standin.AdPlaceholder;

public class GMInterstitialFullAd {

    private final String slotId;
    private GMInterstitialFullAdListener listener;
    private boolean ready;
    private View shown;

    public GMInterstitialFullAd(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                callback.onInterstitialFullLoadFail(new AdError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            ready = true;
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            AdPlaceholder.post(() -> listener.onInterstitialFullShowFail(new AdError(AdPlaceholder.NOT_LOADED, "no ad loaded to show")));
            return;
        }
        ready = false;
        shown = AdPlaceholder.showFullScreen(activity, 0xFF3F51B5, () -> {
            listener.onInterstitialFullShow();
            listener.onAdOpened();
        }, () -> listener.onInterstitialFullClick(), () -> {
            shown = null;
            listener.onVideoComplete();
            listener.onInterstitialFullClosed();
        });
    }

    public void destroy() {
        ready = false;
        AdPlaceholder.dismiss(shown);
        shown = null;
    }
}
