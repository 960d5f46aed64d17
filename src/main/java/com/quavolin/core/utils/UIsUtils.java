package com.quavolin.core.utils;

/**
 * Screen sizes of the app's display.
 */
public class UIsUtils {

    public static int getScreenWidth() {
        return ContextProvider.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPx(int dp) {
        return (int) (dp * ContextProvider.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
