/*
 * Connects a ViewPager to a MagicIndicator through a page-change listener that forwards scroll and
 * selection.
 */
package com.quavolin.android.client.component.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * The indicator follows the pager's scrolling and selection.
     */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // The listener only hears later changes, so the pager's current page is pushed once here
        // to give the tabs a starting selection.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
