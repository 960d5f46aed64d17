/*
 * Stand-in for the Tencent GDT (YLH) reward video. A load answers on the main thread (a blank slot
 * id fails); showing puts the plain placeholder over the activity it was made with: show and
 * exposure, click on a tap, and its close mark completes the video, rewards and closes. It has no
 * price.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import standin.AdPlaceholder;

public class RewardVideoAD {

    private final Context context;
    private final String slotId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String slotId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                listener.onError(new AdError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded || !(context instanceof Activity)) {
            AdPlaceholder.post(() -> listener.onError(new AdError(AdPlaceholder.NOT_LOADED, "no ad loaded to show")));
            return;
        }
        loaded = false;
        AdPlaceholder.showFullScreen((Activity) context, 0xFF2E7D32, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onADClose();
        });
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }
}
