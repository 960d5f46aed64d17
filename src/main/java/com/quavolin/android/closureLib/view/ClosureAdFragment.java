package com.quavolin.android.closureLib.view;

import android.app.Activity;

/**
 * The ad part of the player page, which the ad controller builds for the page's activity; the ads
 * themselves go straight into the player view.
 */
public class ClosureAdFragment {

    public ClosureAdFragment(Activity activity) {
    }
}
