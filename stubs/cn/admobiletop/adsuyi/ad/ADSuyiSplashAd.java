/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK's splash ad. A load puts the plain placeholder into the
 * container given at creation: receive, then expose once it is on screen, click on a tap, and
 * close after AdPlaceholder.SPLASH_MS, or skip and close from its close mark. A blank slot id
 * fails.
 */
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;
import standin.AdPlaceholder;

public class ADSuyiSplashAd {

    private final Activity activity;
    private final ViewGroup container;
    private ADSuyiSplashAdListener listener;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void setImmersive(boolean immersive) {
    }

    public void setLocalExtraParams(ADSuyiExtraParams params) {
    }

    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String slotId) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                listener.onAdFailed(new ADSuyiError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            ADSuyiAdInfo info = new ADSuyiAdInfo();
            listener.onAdReceive(info);
            container.removeAllViews();
            container.addView(AdPlaceholder.splash(activity, 0xFF00838F,
                    () -> listener.onAdExpose(info),
                    () -> listener.onAdClick(info),
                    () -> {
                        listener.onAdSkip(info);
                        listener.onAdClose(info);
                    },
                    () -> listener.onAdClose(info)),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }
}
