/*
 * Stand-in for the Pangle (CSJ) self-rendered ad: the title "AD", a solid-colour logo and one
 * picture without a URL (nothing is fetched). Once registered, show fires when the container is on
 * screen and a tap on the click view is an ad click.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public class TTNativeAd {

    TTNativeAd() {
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(null));
    }

    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF1565C0);
        return logo;
    }

    public String getTitle() {
        return "AD";
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
        AdPlaceholder.whenShown(container, () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
