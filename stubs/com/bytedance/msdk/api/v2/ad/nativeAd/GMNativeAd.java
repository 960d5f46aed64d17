/*
 * Stand-in for the GroMore (ByteDance mediation) template ad: its view is the plain placeholder
 * of the asked width (px; 0 fills the width). render() answers onRenderSuccess, show fires once it
 * is on screen, click on a tap, and its close mark is the user's dislike.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import standin.AdPlaceholder;

public class GMNativeAd {

    private final FrameLayout view;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislike;

    GMNativeAd(Context context, int width) {
        view = AdPlaceholder.fill(new FrameLayout(context), 0xFF3F51B5, () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }, () -> {
            if (dislike != null) {
                dislike.onSelected(0, "close");
            }
        });
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getExpressView() {
        return view;
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislike = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void render() {
        AdPlaceholder.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view.getLayoutParams().width, view.getLayoutParams().height);
            }
        });
        AdPlaceholder.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }
}
