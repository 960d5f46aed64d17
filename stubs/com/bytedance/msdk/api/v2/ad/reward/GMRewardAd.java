/*
 * Stand-in for the GroMore (ByteDance mediation) reward video. A load answers on the main thread
 * (a blank slot id fails); showing puts the plain placeholder over the activity (show), a tap is a
 * click, and its close mark completes the video, grants the reward and closes.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import standin.AdPlaceholder;

public class GMRewardAd {

    private final String slotId;
    private GMRewardedAdListener listener;
    private boolean loaded;
    private View shown;

    public GMRewardAd(Activity activity, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                callback.onRewardVideoLoadFail(new AdError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            loaded = true;
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!loaded) {
            AdPlaceholder.post(() -> listener.onRewardedAdShowFail(new AdError(AdPlaceholder.NOT_LOADED, "no ad loaded to show")));
            return;
        }
        loaded = false;
        shown = AdPlaceholder.showFullScreen(activity, 0xFF3F51B5, () -> listener.onRewardedAdShow(),
                () -> listener.onRewardClick(), () -> {
                    shown = null;
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem());
                    listener.onRewardedAdClosed();
                });
    }

    public void destroy() {
        loaded = false;
        AdPlaceholder.dismiss(shown);
        shown = null;
    }
}
