/*
 * Stand-in for the Xiaomi Mimo ad SDK's reward video. A load answers on the main thread (a blank
 * slot id fails); showing puts the plain placeholder over the activity: present and video start,
 * click on a tap, and its close mark completes the video, rewards and dismisses.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;

import standin.AdPlaceholder;

public class RewardVideoAd {

    private boolean loaded;
    private View shown;

    public void loadAd(String slotId, RewardVideoLoadListener listener) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                listener.onAdLoadFailed(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG);
                return;
            }
            loaded = true;
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        });
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        if (!loaded) {
            AdPlaceholder.post(() -> listener.onAdFailed("no ad loaded"));
            return;
        }
        loaded = false;
        shown = AdPlaceholder.showFullScreen(activity, 0xFF6A1B9A, () -> {
            listener.onAdPresent();
            listener.onVideoStart();
        }, listener::onAdClick, () -> {
            shown = null;
            listener.onVideoComplete();
            listener.onReward();
            listener.onAdDismissed();
        });
    }

    public void recycle() {
        loaded = false;
        AdPlaceholder.dismiss(shown);
        shown = null;
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String error);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }
}
