/*
 * Builds and shows the splash ad view when the load message arrives. It inflates the welcome
 * layout, stores its child views on the splash, loads the ad image, wires the click and skip
 * listeners, and attaches the view to the container. It then starts the splash timer and calls
 * onShow. It ignores message.what, so any message it receives builds a view.
 */
package com.od.splash.listener;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.od.core.AdHelper;
import com.od.splash.ODSplash;
import com.od.util.ODData;

public class SplashMessageHandler extends Handler {

    public final ODSplash splash;

    public SplashMessageHandler(ODSplash splash) {
        this.splash = splash;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        ODData.Data data = (ODData.Data) message.obj;
        // The layout is inflated with no parent; it is attached to the container further down.
        this.splash.adView = LayoutInflater.from(this.splash.context).inflate(AdHelper.getLayoutId("od_view_welcome"), null);
        this.splash.imageView = this.splash.adView.findViewById(AdHelper.getViewId("iv_one"));
        this.splash.logoScrollView = this.splash.adView.findViewById(AdHelper.getViewId("sv_logo"));
        this.splash.logoTextView = this.splash.adView.findViewById(AdHelper.getViewId("tv_logo"));
        this.splash.timeTextView = this.splash.adView.findViewById(AdHelper.getViewId("tv_time"));
        // Alpha 125 of 255 makes the time label's background about half transparent.
        this.splash.timeTextView.getBackground().setAlpha(125);
        //view初始化数据
        AdHelper.loadImage(this.splash.context, this.splash.imageView, data.getImage().getUrl());
        //点击
        this.splash.imageView.setOnClickListener(new SplashClickListener(this.splash, data));
        this.splash.logoScrollView.setVisibility(View.GONE);
        // The view must be in the container before its layout listener can fire.
        this.splash.container.addView(this.splash.adView);
        //监听view加载完成
        this.splash.adView.getViewTreeObserver().addOnGlobalLayoutListener(new SplashLayoutListener(this.splash, data));
        // A zero delay starts the timer task on the next handler pass, not synchronously.
        this.splash.timerHandler.postDelayed(this.splash.timerRunnable, 0);
        this.splash.timeTextView.setOnClickListener(new SplashSkipListener(this.splash));
        // onShow is called when the view is attached, before any exposure is reported by
        // SplashExposureHandler.
        this.splash.listener.onShow();
    }
}
