/*
 * Shows a TabRow of tabs built by the CommonTabAdapter inside a sideways scroller.
 * notifyDataSetChanged rebuilds the tabs; it runs on demand and also through the observer that
 * setAdapter registers on the pager's adapter. mIndicatorPosition is shared between the page
 * callbacks and TabRow.dispatchDraw: its whole part picks a tab, and its fraction slides the line
 * toward the next tab. onPageSelected fixes the selection, sets the tab colours and scrolls the
 * chosen tab to the middle.
 */
package com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolin.android.client.component.view.magicindicator.CommonTabAdapter;

/**
 * A row of tabs made by a CommonTabAdapter, scrolling sideways when they are wider than the
 * navigator, with the indicator line under the selected tab.
 */
public class CommonNavigator extends HorizontalScrollView {

    private final TabRow mTabRow;
    private CommonTabAdapter mAdapter;
    private boolean mFollowTouch = true;
    private boolean mSkimOver;
    private boolean mCenter;
    /**
     * mSelected is the last selected page, kept across rebuilds. mIndicatorPosition 1.25 draws the
     * line a quarter of the way from tab 1 to tab 2.
     */
    private int mSelected;
    private float mIndicatorPosition;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport stretches a narrow row to the full width, so centre gravity has
        // room to act.
        setFillViewport(true);
        mTabRow = new TabRow(context);
        addView(mTabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonTabAdapter adapter) {
        mAdapter = adapter;
        // If the adapter has no pager or pager adapter yet, nothing is registered, and later page
        // changes will not rebuild the tabs.
        adapter.registerObserver(mObserver);
    }

    /**
     * True: the indicator moves with the finger while swiping; false: it moves on selection.
     */
    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    /**
     * True: while swiping, the tab the finger passes over takes the selected colour.
     */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    /**
     * True: tabs narrower than the navigator sit in its middle.
     */
    public void setCenter(boolean center) {
        mCenter = center;
    }

    /**
     * Builds the tabs again from the adapter's pages.
     */
    public void notifyDataSetChanged() {
        // The row is cleared even with no adapter, so it is left empty.
        mTabRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int width = mAdapter.getNavigatorWidth();
        mTabRow.setMinimumWidth(width);
        mTabRow.setGravity(mCenter ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
        for (int i = 0; i < count; i++) {
            // In shared mode each tab gets width / count with integer division: 1080 over 4 gives
            // 270 each, and 1080 over 7 gives 154 each with 2 px left over. With count 0 the loop
            // body never runs, so nothing is divided.
            int tabWidth = mAdapter.isFixPaddingMode() ? LayoutParams.WRAP_CONTENT : width / count;
            mTabRow.addView(mAdapter.createTab(getContext(), i),
                    new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        // Clamps the old selection into the new range: 5 with 3 tabs becomes 2. With no tabs, min
        // gives -1 and max lifts it to 0.
        mSelected = Math.max(0, Math.min(mSelected, count - 1));
        mIndicatorPosition = mSelected;
        updateColors(mSelected);
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (mFollowTouch) {
            mIndicatorPosition = position + positionOffset;
            mTabRow.invalidate();
        }
        if (mSkimOver) {
            // Rounding highlights the next tab once the swipe is past halfway: 2.6 rounds to 3.
            updateColors(Math.round(position + positionOffset));
        }
    }

    public void onPageSelected(int position) {
        mSelected = position;
        mIndicatorPosition = position;
        updateColors(position);
        mTabRow.invalidate();
        // getChildAt returns null for an index with no tab, and then no scroll is made.
        final View tab = mTabRow.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // This centres the tab: with left 600, tab width 200 and viewport 1080, the
                    // target is 600 - 440 = 160. smoothScrollTo keeps the target within the
                    // scrollable range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void updateColors(int highlighted) {
        // The cast expects every child to be a TextView made by createTab.
        for (int i = 0; i < mTabRow.getChildCount(); i++) {
            ((TextView) mTabRow.getChildAt(i)).setTextColor(mAdapter.getTabColor(i == highlighted));
        }
    }

    /**
     * The tabs, with the indicator line drawn under the tab at mIndicatorPosition.
     */
    private class TabRow extends LinearLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // The cast truncates, so position 2.7 draws from tab 2, with a fraction of 0.7.
            int index = (int) mIndicatorPosition;
            View tab = getChildAt(index);
            if (mAdapter == null || mAdapter.getLineHeight() <= 0 || tab == null) {
                return;
            }
            float fraction = mIndicatorPosition - index;
            View next = getChildAt(index + 1);
            float left = tab.getLeft();
            float right = tab.getRight();
            // The edges are blended toward the next tab: with tab 0 at 0..200, tab 1 at 200..500
            // and a fraction of 0.5, the line spans 100..350. On the last tab, or with no
            // fraction, the line matches the tab exactly.
            if (next != null && fraction > 0) {
                left += (next.getLeft() - left) * fraction;
                right += (next.getRight() - right) * fraction;
            }
            // With height 120, offset 8 and line height 6, the line fills y 106..112.
            float bottom = getHeight() - mAdapter.getLineYOffset();
            mPaint.setColor(mAdapter.getIndicatorColor());
            canvas.drawRect(left, bottom - mAdapter.getLineHeight(), right, bottom, mPaint);
        }
    }
}
