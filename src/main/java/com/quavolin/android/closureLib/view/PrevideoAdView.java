/*
 * Runs a timed pre-roll over a list of Pangle feed ads or GDT express views, whichever constructor
 * supplied them. start gives each ad AD_SECONDS one-second ticks. The tick runnable works out
 * which ad is due, swaps it into the container, updates the countdown label and reposts itself on
 * the handler. When the ticks run out, or the label is tapped, finish stops the countdown, clears
 * the container and tells the player's ad controller that the pre-roll is over.
 */
package com.quavolin.android.closureLib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.utils.LogInfo;

import java.util.ArrayList;

/**
 * Shows the pre-roll's ads one after another in the ad container, AD_SECONDS each, under a
 * countdown that is also the skip button; when the time is up or on skip the pre-roll ends.
 */
public class PrevideoAdView {

    private static final int AD_SECONDS = 5;

    private final Activity mActivity;
    private final FrameLayout mContainer;
    private final ClosurePlayer mPlayer;
    private final TextView mCountView;
    /**
     * Made with no looper argument, the handler posts to the thread that created this view, and
     * the ticks run there.
     */
    private final Handler mHandler = new Handler();
    private ArrayList<TTFeedAd> mTTAds;
    private ArrayList<NativeExpressADView> mGDTAds;
    private int mCount;
    private int mLeft;
    private int mShown;

    /**
     * adVendor 3: Pangle's feed ads.
     */
    public PrevideoAdView(Activity activity, RelativeLayout root, FrameLayout container, ClosurePlayer player,
                          ArrayList<TTFeedAd> ads, int adVendor) {
        this(activity, root, container, player);
        mTTAds = ads;
    }

    /**
     * isGDT: GDT's express ads.
     */
    public PrevideoAdView(Activity activity, RelativeLayout root, FrameLayout container, ClosurePlayer player,
                          ArrayList<NativeExpressADView> ads, boolean isGDT) {
        this(activity, root, container, player);
        mGDTAds = ads;
    }

    /**
     * Shared setup. The countdown label is looked up in root, outside the container, so clearing
     * the container leaves it in place.
     */
    private PrevideoAdView(Activity activity, RelativeLayout root, FrameLayout container, ClosurePlayer player) {
        mActivity = activity;
        mContainer = container;
        mPlayer = player;
        mCountView = root.findViewById(R.id.ad_count_view);
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showTT() {
        start(mTTAds.size());
    }

    public void showGDT() {
        start(mGDTAds.size());
    }

    private void start(int count) {
        mCount = count;
        // Total ticks: two ads give 10. With no ads mLeft is 0 and the first tick finishes at
        // once.
        mLeft = count * AD_SECONDS;
        // -1 matches no index, so the first tick always shows an ad.
        mShown = -1;
        mCountView.setVisibility(View.VISIBLE);
        // Dropping a pending tick keeps a second start from running two countdowns at once.
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mLeft <= 0) {
                finish();
                return;
            }
            // Index of the due ad, from the ticks left rounded up to whole ads. With 2 ads, mLeft
            // 10 to 6 gives 2 - 2 = 0 and mLeft 5 to 1 gives 2 - 1 = 1, so each ad stays for
            // AD_SECONDS ticks.
            int index = mCount - (mLeft + AD_SECONDS - 1) / AD_SECONDS;
            if (index != mShown) {
                show(index);
            }
            // The label shows the seconds left before this tick counts one down.
            mCountView.setText(mActivity.getString(R.string.prevideo_skip, mLeft));
            mLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    private void show(int index) {
        mShown = index;
        mContainer.removeAllViews();
        // A non-null Pangle list selects the Pangle path; otherwise the GDT list is used.
        if (mTTAds != null) {
            TTFeedAd ad = mTTAds.get(index);
            TextView view = new TextView(mActivity);
            view.setText(ad.getTitle());
            view.setTextColor(Color.WHITE);
            view.setTextSize(20);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.DKGRAY);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(mActivity.getResources(), ad.getAdLogo()), null);
            mContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Registering the container and the title view hands taps on them to the SDK; the
            // listener here only logs.
            ad.registerViewForInteraction(mContainer, view, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    LogInfo.log("prevideoAD", "TT preVideo ad clicked");
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    LogInfo.log("prevideoAD", "TT preVideo ad creative clicked");
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    LogInfo.log("prevideoAD", "TT preVideo ad shown");
                }
            });
        } else {
            NativeExpressADView view = mGDTAds.get(index);
            mContainer.addView(view);
            view.render();
        }
    }

    private void finish() {
        // The countdown is stopped and cleared first, so no further tick runs after the player is
        // told the pre-roll is done.
        reset();
        if (mPlayer.getPlayAdListener() != null) {
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }
    }

    /**
     * Stops the countdown and takes the ads away.
     */
    public void reset() {
        // Unlike finish, this does not notify the player, so it only cancels the display.
        mHandler.removeCallbacks(mTick);
        mContainer.removeAllViews();
    }
}
