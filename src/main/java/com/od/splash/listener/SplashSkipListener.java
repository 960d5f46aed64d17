package com.od.splash.listener;

import android.view.View;

import com.od.splash.ODSplash;

/**
 * Skips the splash: stops the countdown, takes the view out of its container and closes.
 */
public class SplashSkipListener implements View.OnClickListener {

    public final ODSplash splash;

    public SplashSkipListener(ODSplash splash) {
        this.splash = splash;
    }

    @Override
    public void onClick(View view) {
        this.splash.timerHandler.removeCallbacks(this.splash.timerRunnable);
        this.splash.container.removeView(this.splash.adView);
        this.splash.listener.onClose();
    }
}
