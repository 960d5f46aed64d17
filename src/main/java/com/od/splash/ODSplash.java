package com.od.splash;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.od.R;
import com.od.core.AdHelper;
import com.od.splash.listener.SplashExposureHandler;
import com.od.splash.listener.SplashLoadCallback;
import com.od.splash.listener.SplashMessageHandler;
import com.od.splash.listener.SplashSkipListener;

/**
 * A splash ad: load() asks the od server for one and shows it in the container, counting down
 * SECONDS on tv_time; a tap on tv_time or the end of the count closes it. Build it on the main thread.
 */
public class ODSplash {

    public interface SplashListener {
        void onClick();

        void onClose();

        void onNo(int code, String msg);

        void onShow();
    }

    private static final int SECONDS = 5;

    public final Context context;
    public final ViewGroup container;
    public final SplashListener listener;
    public final Handler loadHandler = new SplashMessageHandler(this);
    public final Handler exposureHandler = new SplashExposureHandler(this);
    public final Handler timerHandler = new Handler();
    public final Runnable timerRunnable = this::tick;
    public View adView;
    public ImageView imageView;
    public View logoScrollView;
    public TextView logoTextView;
    public TextView timeTextView;
    private final String adId;
    private int seconds = SECONDS;

    public ODSplash(Context context, ViewGroup container, String adId, SplashListener listener) {
        this.context = context;
        this.container = container;
        this.adId = adId;
        this.listener = listener;
    }

    public void load() {
        AdHelper.requestAd(context, "splash", adId, new SplashLoadCallback(this));
    }

    private void tick() {
        if (seconds == 0) {
            new SplashSkipListener(this).onClick(timeTextView);
            return;
        }
        timeTextView.setText(context.getString(R.string.od_splash_time, seconds--));
        timerHandler.postDelayed(timerRunnable, 1000);
    }
}
