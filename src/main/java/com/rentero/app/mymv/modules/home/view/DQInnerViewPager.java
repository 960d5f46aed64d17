package com.rentero.app.mymv.modules.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home tab's channel pages (bm_content_viewpager).
 */
public class DQInnerViewPager extends ViewPager {

    public DQInnerViewPager(Context context) {
        super(context);
    }

    public DQInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
