/*
 * Stand-in for the GroMore (ByteDance mediation) native ad loader: a load answers on the main
 * thread with as many placeholder template ads as the slot asks for; a blank slot id fails.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class GMUnifiedNativeAd {

    private final Context context;
    private final String slotId;

    public GMUnifiedNativeAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void loadAd(GMAdSlotNative slot, GMNativeAdLoadCallback callback) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                callback.onAdLoadedFail(new AdError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new GMNativeAd(context, slot.width));
            }
            callback.onAdLoaded(ads);
        });
    }
}
