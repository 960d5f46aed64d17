/*
 * Robolectric test that connects a ViewPager to a MagicIndicator through CommonNavigator and a
 * CommonTabAdapter, and checks that each follows the other. Changing the page selects its tab,
 * clicking a tab changes the page, and a change to the page set adds a tab. A tab counts as
 * selected only by its text colour, compared exactly with NORMAL and SELECTED. The pager adapter
 * reads from the mutable titles list, so adding a title and calling notifyDataSetChanged is enough
 * to grow the strip.
 */
package com.quavolin.android.client.component.view.magicindicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabStripTest {

    /**
     * Opaque ARGB colours. assertSelected compares exact ints, so the two values only need to
     * differ.
     */
    private static final int NORMAL = 0xFF999999;
    private static final int SELECTED = 0xFF6A3FC8;

    @Test
    public void pagerAndTabsFollowEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mutable, so that a fourth title can be added later in the test.
        final List<String> titles = new ArrayList<>(Arrays.asList("推荐", "电影", "剧集"));
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        // Minimal adapter: each page is a blank view that the pager adds and removes, and
        // isViewFromObject compares by identity because the page object is the view itself.
        PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        pager.setAdapter(pages);

        // The navigator width is fixed at 600, the same as the indicator's layout width below.
        CommonTabAdapter tabs = new CommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                return 600;
            }
        };
        tabs.setViewPager(pager);
        tabs.setNormalColor(NORMAL);
        tabs.setSelectedColor(SELECTED);
        MagicIndicator indicator = new MagicIndicator(activity);
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(tabs);
        navigator.setFollowTouch(false);
        navigator.setCenter(true);
        indicator.setNavigator(navigator);
        // bind links page changes to the indicator; the recolouring after setCurrentItem below
        // depends on this link.
        ViewPagerHelper.bind(indicator, pager);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(indicator, new LinearLayout.LayoutParams(600, 100));
        root.addView(pager, new LinearLayout.LayoutParams(600, 600));
        activity.setContentView(root);
        // One idle runs layout and the first selection before the row is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The navigator's first child is the row of title views, one per page and in page order.
        ViewGroup row = (ViewGroup) navigator.getChildAt(0);
        assertEquals("电影", ((TextView) row.getChildAt(1)).getText().toString());
        assertSelected(row, 0);

        // Without smooth scrolling, tab 2 is selected at once, with no looper idle needed.
        pager.setCurrentItem(2, false);
        assertSelected(row, 2);

        // Clicking tab 1 moves the pager only after the looper is idled.
        row.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertSelected(row, 1);

        // The new title makes the row four tabs long, and tab 1 stays selected.
        titles.add("综艺");
        pages.notifyDataSetChanged();
        assertEquals(4, row.getChildCount());
        assertEquals("综艺", ((TextView) row.getChildAt(3)).getText().toString());
        assertSelected(row, 1);
    }

    /**
     * Every tab must show the selected colour at index selected and the normal colour everywhere
     * else. The message names the tab that fails.
     */
    private static void assertSelected(ViewGroup row, int selected) {
        for (int i = 0; i < row.getChildCount(); i++) {
            assertEquals("tab " + i, i == selected ? SELECTED : NORMAL,
                    ((TextView) row.getChildAt(i)).getCurrentTextColor());
        }
    }
}
