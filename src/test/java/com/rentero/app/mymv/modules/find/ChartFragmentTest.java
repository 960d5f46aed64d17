/*
 * Checks the chart screen against a local API server. The app first fetches and stores its channel
 * config. A ChartFragment hosted in a bare activity then builds one pager tab per stored channel
 * and hands each page its navigation item and position as arguments. It also logs a page-exposure
 * event and opens search from its right-hand navigation button. The server is stopped in the
 * finally block, so a failed assertion does not leave it running.
 */
package com.rentero.app.mymv.modules.find;

import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {

    @Test
    public void aRankListTabForEachStoredChannelThePageIsCountedAndSearchOpens() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            // The base URL must point at this server's port before requestAppConfig runs, or the
            // config request goes to another address.
            ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
            BloomBaseApplication app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
            // The channel config that the app stores at start.
            app.requestAppConfig();
            // The config arrives asynchronously, so the channel list stored under
            // config_channels_tag is polled until it is non-empty; ChartFragment builds its tabs
            // from that stored list.
            waitFor(() -> !BloomPreferenceHelper.getDataList(app, "config_channels_tag", ChannelCategoryBean.CategoryItem.class).isEmpty());

            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // Clearing the log here makes the first MobclickAgent entry read below the one
            // ChartFragment writes, not one left from setup.
            ShadowLog.clear();
            // commitNow attaches the fragment synchronously, so its pager and adapter exist for
            // the lookups that follow.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChartFragment()).commitNow();
            FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.chartPager)).getAdapter();
            // The "推荐" entry (id 0) gets no tab.
            assertEquals(5, pages.getCount());
            assertEquals("电视剧", pages.getPageTitle(0));
            Fragment second = pages.getItem(1);
            assertEquals("电影", ((ChannelCategoryBean.NavigationItem) second.getArguments().getSerializable("DATA")).navi_name);
            // Each page's POSITION argument equals its index in the adapter, here 1 for the second
            // page.
            assertEquals(1, second.getArguments().getInt("POSITION"));
            assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.contains("page_expose_global {page_name=ChartFragment}"));

            // The started activity is read back from the activity's shadow, which records the
            // start instead of running SearchActivity.
            activity.findViewById(R.id.navigation_right2).performClick();
            assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
