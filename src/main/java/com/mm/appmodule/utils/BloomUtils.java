package com.mm.appmodule.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers of the feed.
 */
public class BloomUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the text, making the view visible.
     */
    public static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }
}
