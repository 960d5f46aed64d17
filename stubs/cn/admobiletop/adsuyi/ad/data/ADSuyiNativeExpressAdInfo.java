/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: a native template ad whose view is the plain
 * placeholder. Exposure fires when the rendered view is on screen, click on a tap, close (after
 * which the ad is released) from its close mark.
 */
package cn.admobiletop.adsuyi.ad.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import standin.AdPlaceholder;

public class ADSuyiNativeExpressAdInfo extends ADSuyiNativeAdInfo {

    private final ADSuyiNativeAdListener listener;
    private final FrameLayout view;

    public ADSuyiNativeExpressAdInfo(Context context, int width, ADSuyiNativeAdListener listener) {
        this.listener = listener;
        view = AdPlaceholder.fill(new FrameLayout(context), 0xFF00838F, () -> listener.onAdClick(this), () -> {
            released = true;
            listener.onAdClose(this);
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    public View getNativeExpressAdView(ViewGroup container) {
        return view;
    }

    public void render(ViewGroup container) {
        AdPlaceholder.whenShown(view, () -> {
            if (!released) {
                listener.onAdExpose(this);
            }
        });
    }
}
