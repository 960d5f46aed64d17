/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK's native ad: a load answers on the main thread with the
 * asked number of template ads, each the plain placeholder; a blank slot id fails.
 */
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import standin.AdPlaceholder;

public class ADSuyiNativeAd {

    private final Activity activity;
    private ADSuyiExtraParams params;
    private ADSuyiNativeAdListener listener;

    public ADSuyiNativeAd(Activity activity) {
        this.activity = activity;
    }

    public void setLocalExtraParams(ADSuyiExtraParams params) {
        this.params = params;
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String slotId, int count) {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isBlank(slotId)) {
                listener.onAdFailed(new ADSuyiError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG));
                return;
            }
            int width = params != null && params.adSize != null ? params.adSize.width : 0;
            List<ADSuyiNativeAdInfo> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new ADSuyiNativeExpressAdInfo(activity, width, listener));
            }
            listener.onAdReceive(ads);
        });
    }
}
