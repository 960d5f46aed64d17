/*
 * Loads a GroMore full-screen interstitial for an ad unit id. If GroMore's settings are not loaded
 * yet, it waits for the config callback before loading. Each load destroys the previous ad first,
 * so only the latest ad is held. destroy() stops a pending wait and releases the ad.
 */
package com.quavolin.advertiselib.advert.Gromore;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;

/**
 * Loads a GroMore full-screen interstitial for the given slot once GroMore has its config, and
 * hands the load results to the callback.
 */
public class AdInterstitialFullManager {

    private final Activity mActivity;
    private final GMInterstitialFullAdLoadCallback mLoadCallback;
    /**
     * The most recent ad, or null before the first load and after destroy().
     */
    private GMInterstitialFullAd mGMInterstitialFullAd;
    /**
     * Stored before any load so that a deferred load through the config callback uses the latest
     * id.
     */
    private String mAdUnitId;

    private final GMSettingConfigCallback mConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    public AdInterstitialFullManager(Activity activity, GMInterstitialFullAdLoadCallback loadCallback) {
        mActivity = activity;
        mLoadCallback = loadCallback;
    }

    public GMInterstitialFullAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    public void loadAdWithCallback(String adUnitId) {
        mAdUnitId = adUnitId;
        // Loads at once if the config is already there. Otherwise the load is deferred until
        // configLoad fires.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(mConfigCallback);
        }
    }

    private void loadAd() {
        // The old ad is destroyed before a reload replaces it, so it does not keep its resources.
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
        }
        mGMInterstitialFullAd = new GMInterstitialFullAd(mActivity, mAdUnitId);
        mGMInterstitialFullAd.loadAd(mLoadCallback);
    }

    public void destroy() {
        // Unregistering keeps a late config callback from starting a load after this manager is
        // destroyed.
        GMMediationAdSdk.unregisterConfigCallback(mConfigCallback);
        if (mGMInterstitialFullAd != null) {
            mGMInterstitialFullAd.destroy();
            mGMInterstitialFullAd = null;
        }
    }
}
