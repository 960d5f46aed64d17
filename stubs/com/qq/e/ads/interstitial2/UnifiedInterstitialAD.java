/*
 * Stand-in for the Tencent GDT (YLH) full-screen interstitial. A load answers on the main thread
 * (a blank slot id answers onNoAD); showing puts the plain placeholder over the activity: opened,
 * exposure and video start, click on a tap, and its close mark completes the video and closes.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class UnifiedInterstitialAD {

    private final String slotId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private View shown;

    public UnifiedInterstitialAD(Activity activity, String slotId, UnifiedInterstitialADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    /** The placeholder has no video. */
    public void setMinVideoDuration(int seconds) {
    }

    /** The placeholder has no video. */
    public void setMaxVideoDuration(int seconds) {
    }

    public void loadFullScreenAD() {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                listener.onNoAD(new AdError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            AdPlaceholder.post(() -> listener.onNoAD(new AdError(AdPlaceholder.NOT_LOADED, "no ad loaded to show")));
            return;
        }
        loaded = false;
        shown = AdPlaceholder.showFullScreen(activity, 0xFF2E7D32, () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }, listener::onADClicked, () -> {
            shown = null;
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public void destroy() {
        loaded = false;
        AdPlaceholder.dismiss(shown);
        shown = null;
    }
}
