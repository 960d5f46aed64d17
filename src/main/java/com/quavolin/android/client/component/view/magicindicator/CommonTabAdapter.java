package com.quavolin.android.client.component.view.magicindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tabs of a CommonNavigator: one per page of the pager, titled by the pager's page titles; a
 * tap selects the page. Holds the look of the tabs and of the indicator line.
 */
public abstract class CommonTabAdapter {

    private ViewPager mViewPager;
    private int mNormalColor = 0xFF999999;
    private int mSelectedColor = 0xFF333333;
    private int mIndicatorColor = 0xFF333333;
    private boolean mFixPaddingMode;
    private int mLineHeight;
    private int mLineYOffset;
    private int mTextSize;
    private int mTextStyle = Typeface.NORMAL;

    /**
     * The width the tabs are laid out in.
     */
    public abstract int getNavigatorWidth();

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    /**
     * True: each tab as wide as its title with a fixed padding; false: the tabs share the width.
     */
    public void setFixPaddingMode(boolean fixPaddingMode) {
        mFixPaddingMode = fixPaddingMode;
    }

    public void setLineHeight(int px) {
        mLineHeight = px;
    }

    public void setTextSize(int px) {
        mTextSize = px;
    }

    public void setTextStyle(int typefaceStyle) {
        mTextStyle = typefaceStyle;
    }

    /**
     * Distance of the indicator line above the bottom.
     */
    public void setLineYOffset(int px) {
        mLineYOffset = px;
    }

    public boolean isFixPaddingMode() {
        return mFixPaddingMode;
    }

    public int getLineHeight() {
        return mLineHeight;
    }

    public int getLineYOffset() {
        return mLineYOffset;
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public int getTabColor(boolean selected) {
        return selected ? mSelectedColor : mNormalColor;
    }

    public int getCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    public void registerObserver(DataSetObserver observer) {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().registerDataSetObserver(observer);
        }
    }

    public TextView createTab(Context context, final int index) {
        TextView tab = new TextView(context);
        tab.setGravity(Gravity.CENTER);
        tab.setText(mViewPager.getAdapter().getPageTitle(index));
        if (mTextSize > 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        tab.setTypeface(Typeface.defaultFromStyle(mTextStyle));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        return tab;
    }
}
