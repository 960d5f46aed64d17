/*
 * Holds one CommonNavigator that fills the frame and forwards the pager's scroll and selection
 * calls to it. Until setNavigator has been called, these calls are dropped.
 */
package com.quavolin.android.client.component.view.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab strip above a pager; it shows a navigator and passes the pager's page events to it
 * (see ViewPagerHelper).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Clearing first means only the latest navigator is shown.
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Tabs are built only if the navigator already has an adapter; otherwise the row stays
        // empty.
        navigator.notifyDataSetChanged();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            // The pixel offset is not passed on; the navigator works from the fractional position
            // alone.
            mNavigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
