package com.android.baselibrary.widget.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages beside the current one shrink to minScale and move towards it by offset of their width,
 * so they show as cards at its edges.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private final float mMinScale;
    private final float mOffset;

    public CardPageTransformer(float minScale, float offset) {
        mMinScale = minScale;
        mOffset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - mMinScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(-Math.signum(position) * distance * mOffset * page.getWidth());
    }
}
