/*
 * Stand-in for the Huawei HMS ads SDK's reward ad. A load answers on the main thread (a blank slot
 * id fails); showing puts the plain placeholder over the activity and opens it, and its close mark
 * rewards and closes it.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.hms.ads.AdParam;

import standin.AdPlaceholder;

public class RewardAd {

    private final String slotId;
    private boolean loaded;
    private View shown;

    public RewardAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                listener.onRewardAdFailedToLoad(AdPlaceholder.BLANK_SLOT);
                return;
            }
            loaded = true;
            listener.onRewardedLoaded();
        });
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            AdPlaceholder.post(() -> listener.onRewardAdFailedToShow(AdPlaceholder.NOT_LOADED));
            return;
        }
        loaded = false;
        shown = AdPlaceholder.showFullScreen(activity, 0xFFC62828, listener::onRewardAdOpened, null, () -> {
            shown = null;
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
    }

    public void destroy() {
        loaded = false;
        AdPlaceholder.dismiss(shown);
        shown = null;
    }
}
