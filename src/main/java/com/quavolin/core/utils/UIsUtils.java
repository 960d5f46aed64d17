/*
 * Most helpers reach resources through ContextProvider's application context, so they need
 * ContextProvider.init to have run first. inflate uses the Context it is given, and
 * showToast(String) does nothing before init.
 */
package com.quavolin.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen sizes, units and small view helpers, measured on the application context.
 */
public class UIsUtils {

    private static DisplayMetrics metrics() {
        return ContextProvider.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dip is
        // 27.5 and gives 28 px.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getMinScreen() {
        // The shorter side whatever the orientation, for example 1080 on a 1080x2340 screen.
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    public static boolean isLandscape() {
        return ContextProvider.getApplicationContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Like View.inflate: attached to root when root is not null.
     */
    public static View inflate(Context context, int layoutRes, ViewGroup root) {
        // With a non-null root, the returned view is root itself, not the inflated layout.
        return LayoutInflater.from(context).inflate(layoutRes, root);
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public static void showToast(int strRes) {
        ToastUtils.showToast(ContextProvider.getApplicationContext().getString(strRes));
    }

    /**
     * A solid shape of the colour with corners of radiusDip.
     */
    public static Drawable createGradientDrawable(int radiusDip, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is given in dip and converted, so corners look the same at any density.
        drawable.setCornerRadius(dipToPx(radiusDip));
        return drawable;
    }
}
