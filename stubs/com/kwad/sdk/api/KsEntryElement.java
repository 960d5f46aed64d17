/*
 * Stand-in for the Kuaishou (KsAdSDK) entry element: its view is the plain placeholder, of the
 * scene's width, and a tap on it is a feed click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.AdPlaceholder;

public class KsEntryElement {

    private final int width;

    KsEntryElement(int width) {
        this.width = width;
    }

    public View getEntryView(Context context, OnFeedClickListener listener) {
        View view = AdPlaceholder.label(context, 0xFFE65100, "AD");
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> listener.handleFeedClick(0, 0, v));
        return view;
    }

    /** The placeholder has no newer content to fetch. */
    public void refresh() {
    }

    public interface OnFeedClickListener {
        void handleFeedClick(int viewType, int position, View view);
    }
}
