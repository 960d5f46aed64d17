/*
 * Stand-in for the Tencent GDT (YLH) self-rendered native ad: a picture ad (pattern 1, no video,
 * no price) whose picture is the plain placeholder. Binding puts it into the container; exposure
 * fires once it is on screen and a click on it (or on a given click view) is an ad click. A video
 * cannot be bound: the media listener is told of a video error.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.AdPlaceholder;

public class NativeUnifiedADData {

    private NativeADEventListener eventListener;
    private View picture;

    NativeUnifiedADData() {
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return 0;
    }

    public int getVideoCurrentPosition() {
        return 0;
    }

    public int getAdPatternType() {
        return 1;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        AdPlaceholder.dismiss(picture);
        picture = AdPlaceholder.label(context, 0xFF2E7D32, "AD");
        container.addView(picture, 0, params != null ? params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View.OnClickListener click = v -> {
            if (eventListener != null) {
                eventListener.onADClicked();
            }
        };
        picture.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        AdPlaceholder.whenShown(picture, () -> {
            if (eventListener != null && picture != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        AdPlaceholder.post(() -> listener.onVideoError(new AdError(AdPlaceholder.NOT_LOADED, "no video in this ad")));
    }

    /** There is no video to resume. */
    public void resume() {
    }

    public void destroy() {
        AdPlaceholder.dismiss(picture);
        picture = null;
    }
}
