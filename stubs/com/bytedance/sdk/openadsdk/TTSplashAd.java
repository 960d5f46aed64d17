/*
 * Stand-in for the Pangle (CSJ) splash ad: its view is the plain placeholder, which reports show
 * once it is on screen, click on a tap, and then skip from its close mark or time-over after
 * AdPlaceholder.SPLASH_MS.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class TTSplashAd {

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = AdPlaceholder.splash(context, 0xFF1565C0, () -> {
            if (listener != null) {
                listener.onAdShow(getSplashView(), 0);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClicked(getSplashView(), 0);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdSkip();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
