package com.od.splash.listener;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.od.splash.ODSplash;
import com.od.util.ODData;

/**
 * Once the splash view is laid out in its container, it is seen: sends its exposure (what 3) once.
 */
public class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ODSplash splash;
    public final ODData.Data data;

    public SplashLayoutListener(ODSplash splash, ODData.Data data) {
        this.splash = splash;
        this.data = data;
    }

    @Override
    public void onGlobalLayout() {
        this.splash.adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Message message = new Message();
        message.what = 3;
        message.obj = data;
        this.splash.exposureHandler.sendMessage(message);
    }
}
