/*
 * Tests the channel screens against an ApiServer started on a free port before each test, with
 * ClosureApi pointed at it, so that each screen's requests reach that server. Fragments are hosted
 * in a bare FragmentActivity. Because lists fill asynchronously, the tests wait with waitFor, then
 * lay the window out so the RecyclerView binds rows, and only then scroll, tap and read the
 * started intents. A tapped album starts the player only once ClosurePlayActivityConfig is
 * registered with the application; a plain Activity class is enough, since only the intent's
 * extras are checked. The counts asserted are those the server's catalogue gives: 24 albums a
 * page, 50 in all, and three tag classes for channel 2.
 */
package com.rentero.app.mymv.modules.channel;

import static com.rentero.app.mymv.modules.ScreensTestSupport.clickRow;
import static com.rentero.app.mymv.modules.ScreensTestSupport.layout;
import static com.rentero.app.mymv.modules.ScreensTestSupport.scrollToEnd;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.ui.adapter.ChannelListAdapter;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.advertiselib.advert.AdUitls;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.channel.page.ChannelTagActivity;
import com.rentero.app.mymv.modules.channel.page.TagListActivity;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Started in startServer and stopped in stopServer around every test.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back through getPort, so a server already
        // on 8340 or another test's server is never hit.
        server = ApiServer.start(0);
        // Set before any screen is built, so that the first request goes to this test's server.
        ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * commitNow adds the fragment at once, so its views can be found through the activity as soon
     * as this returns.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void filterPageShowsEveryAlbumPageByPageItsTitleTakesTheListBackToTheTopAndAnAlbumPlays() {
        final FragmentActivity activity = host(new ChannelFilterFragment());
        final View root = activity.getWindow().getDecorView();
        TextView title = activity.findViewById(R.id.title_channelfilter_name);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.channel_filter_navigation).getVisibility());
        assertEquals("影片分类", title.getText().toString());

        final RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.channel_filter_list)).getRefreshableView();
        // Pages hold 24 albums: the first load gives 24, the first scroll to the end 48, and the
        // second the last 2 of 50.
        waitFor(() -> list.getAdapter().getItemCount() >= 24);
        // The RecyclerView places no rows until it is measured and laid out, so the footer at the
        // end could not ask for a page without this.
        layout(root);
        scrollToEnd(list, root);
        waitFor(() -> list.getAdapter().getItemCount() >= 48);
        scrollToEnd(list, root);
        // Every album of the catalogue, in three pages.
        waitFor(() -> list.getAdapter().getItemCount() == 50);

        // Scrolling 5000 px down leaves the first rows, which turns the title into the back-to-top
        // hint; a tap on it brings position 0 back as the first visible row.
        list.scrollBy(0, 5000);
        layout(root);
        assertEquals("点击回到顶部", title.getText().toString());
        title.performClick();
        layout(root);
        assertEquals(0, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // A tapped album opens the player, through BBMessage 1 as MainActivity registers it.
        ((BloomBaseApplication) RuntimeEnvironment.getApplication()).registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        // clickRow needs a laid-out row; the layout after the title tap provides it.
        clickRow(list, 1);
        assertEquals(((ChannelListAdapter) list.getAdapter()).getData().get(1).collectionId,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));

        // The search button of the title bar opens SearchActivity.
        activity.findViewById(R.id.title_channel_filter).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFilterRequestShowsItsResults() {
        ChannelFilterFragment filter = new ChannelFilterFragment();
        FragmentActivity activity = host(filter);
        final ChannelListAdapter albums = (ChannelListAdapter) ((PullToRefreshRecyclerView) activity
                .findViewById(R.id.channel_filter_list)).getRefreshableView().getAdapter();
        // Waiting for the first page comes first: otherwise the wait for fewer than 24 would pass
        // at once on the empty list, before the filtered answer came.
        waitFor(() -> albums.getDataSize() == 24);
        // Channel 2's albums alone.
        filter.fetchFilerData("2", "1", "24", "", "", "");
        waitFor(() -> albums.getDataSize() < 24);
        // Every album id of channel 2 starts with "2"; an empty answer would pass this loop
        // unchecked.
        for (CardBaseBean album : albums.getData()) {
            assertEquals("2", album.collectionId.substring(0, 1));
        }
    }

    @Test
    public void channelTabsAreFilterAndTopicsWithTheContentFeedFirstWhenItsSwitchIsOn() {
        FragmentActivity activity = host(new ChannelNewFragment());
        ViewPager pager = activity.findViewById(R.id.channelPager);
        PagerAdapter pages = pager.getAdapter();
        // With default settings there are two tabs, filter then topics.
        assertEquals(2, pages.getCount());
        assertEquals("影片分类", pages.getPageTitle(0));
        assertEquals("专题页面", pages.getPageTitle(1));
        // getItem creates each page's fragment, so the checks test which class each tab builds.
        assertTrue(((FragmentStatePagerAdapter) pages).getItem(0) instanceof ChannelFilterFragment);
        assertTrue(((FragmentStatePagerAdapter) pages).getItem(1) instanceof TopicListFragment);

        activity.findViewById(R.id.navigation_right2).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once the short-video switch is "1" and the SDK is set up, a newly hosted
        // ChannelNewFragment puts the feed tab first, making three.
        BloomPreferenceHelper.putConfigShortVideoListShow(RuntimeEnvironment.getApplication(), "1");
        AdUitls.initKsSDK(RuntimeEnvironment.getApplication());
        pages = ((ViewPager) host(new ChannelNewFragment()).findViewById(R.id.channelPager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("刷一刷", pages.getPageTitle(0));
        assertEquals("影片分类", pages.getPageTitle(1));
    }

    @Test
    public void aChannelsTagClassesListTheirTagsAndATagListsItsAlbumsThatPlay() {
        // EXTRA_CID picks the channel whose tag classes are listed.
        ChannelTagActivity tags = Robolectric.buildActivity(ChannelTagActivity.class,
                new Intent().putExtra(ChannelTagActivity.EXTRA_CID, "2")).setup().get();
        final RecyclerView classes = tags.findViewById(R.id.c_t_left_recycle_view);
        final RecyclerView words = tags.findViewById(R.id.c_t_right_recycle_view);
        // Channel 2 has three tag classes; tapping row 1 fills the right list with that class's
        // tags.
        waitFor(() -> classes.getAdapter().getItemCount() == 3);
        layout(tags.getWindow().getDecorView());
        clickRow(classes, 1);
        layout(tags.getWindow().getDecorView());
        // The tag's text is kept before it is tapped, since the tag list must show it at the top.
        TextView area = (TextView) words.findViewHolderForAdapterPosition(0).itemView;
        clickRow(words, 0);

        // TagListActivity is built from the intent that the tag tap started.
        TagListActivity list = Robolectric.buildActivity(TagListActivity.class,
                shadowOf(tags).getNextStartedActivity()).setup().get();
        final RecyclerView albums = list.findViewById(R.id.tag_list_recycle_view);
        waitFor(() -> albums.getAdapter().getItemCount() > 0);
        for (CardBaseBean album : ((ChannelListAdapter) albums.getAdapter()).getData()) {
            assertEquals("2", album.collectionId.substring(0, 1));
        }
        assertEquals(area.getText().toString(), ((TextView) ((RecyclerView) list.findViewById(R.id.tag_top_recycle_view))
                .getChildAt(0)).getText().toString());
        ((BloomBaseApplication) RuntimeEnvironment.getApplication()).registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        // findViewHolderForAdapterPosition gives null for rows not yet laid out, and clickRow
        // would then throw.
        layout(list.getWindow().getDecorView());
        clickRow(albums, 0);
        assertEquals(((ChannelListAdapter) albums.getAdapter()).getData().get(0).collectionId,
                shadowOf(list).getNextStartedActivity().getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }
}
