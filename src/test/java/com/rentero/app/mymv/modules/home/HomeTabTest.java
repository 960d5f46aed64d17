/*
 * Exercises the launcher's home tab against the local API server, using helpers from
 * MainScreenTestSupport. home launches the activity and waits for the feed's 热播推荐 block.
 * openChannel taps a tab and polls until that channel's 热播 block shows. title scrolls the feed to
 * a named block title. The tests cover the tab list, the focus banner and batch swap, and
 * navigation from banner, blocks and top bar. They also cover a feed answer held back by a relay
 * server, pull-to-refresh, paging with list ads, and retry after a failed page or a failed first
 * load.
 */
package com.rentero.app.mymv.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.mm.appmodule.channel.ChannelDetailItemActivity;
import com.mm.appmodule.feed.bean.DQCardTitleItem;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.feed.ui.adapter.ChannelListAdapter;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.api.UrlConstant;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.favlib.MyFavActivity;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The home tab of the launcher: channel pages from the category config, each with its feed from
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends MainScreenTestSupport {

    /**
     * Activity of the latest launch; home and the tests that launch directly set it, and the
     * paging tests read their string resources from it.
     */
    private Activity activity;

    private View home() {
        activity = launch(null).get();
        View root = activity.getWindow().getDecorView();
        // The 热播推荐 block is the marker, used throughout this class, that the home feed has loaded.
        waitFor(TURN, () -> !texts(root, "热播推荐").isEmpty());
        return root;
    }

    private ViewPager pager(View root) {
        return shown(root, R.id.bm_content_viewpager);
    }

    /** Taps the channel's tab and waits for its page, the pager scrolled to it as a drawn frame would. */
    private void openChannel(View root, String name) {
        texts(shown(root, R.id.mv_tabs_container), name).get(0).performClick();
        waitFor(TURN, () -> {
            // Each poll advances the pager's scroll by one step, so the check repeats until the
            // target page with the channel's 热播 block is on screen.
            pager(root).computeScroll();
            return !texts(root, name + "热播").isEmpty();
        });
    }

    private Intent nextStarted() {
        // Robolectric removes each recorded start as it is returned, so successive calls give
        // successive starts in order and null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void channelTabsFollowTheCategoryConfigAndOpenTheirPage() {
        View root = home();
        for (String name : new String[]{"推荐", "电视剧", "电影", "综艺", "动漫", "纪实"}) {
            // Each channel name must occur exactly once in the tab bar, so a missing or duplicated
            // tab fails here.
            assertEquals(name, 1, texts(shown(root, R.id.mv_tabs_container), name).size());
        }
        openChannel(root, "电影");
        // 电影 is the third tab in the list above, so the pager must be at index 2.
        assertEquals(2, pager(root).getCurrentItem());
    }

    @Test
    public void feedShowsFocusHotAndChannelBlocksAndSwapsTheHotBatch() {
        View root = home();
        // Focus banner: the best-rated albums, with the focus ad among them.
        assertFalse(texts(root, "蓝色星球之海").isEmpty());
        assertFalse(texts(root, "AD").isEmpty());
        // It turns by itself every 5 s.
        ConvenientBanner<?> banner = null;
        // Walks up from the banner slide's text through its parents until the enclosing
        // ConvenientBanner is reached.
        for (View view = texts(root, "蓝色星球之海").get(0); banner == null; view = (View) view.getParent()) {
            banner = view instanceof ConvenientBanner ? (ConvenientBanner<?>) view : null;
        }
        int shownPage = banner.getViewPager().getCurrentItem();
        // Advancing the main looper's clock by 5 s runs the banner's turn timer without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(shownPage, banner.getViewPager().getCurrentItem());
        // Names of the cards on screen before the swap; after the 换一换 tap a different list is
        // expected.
        List<String> before = shownNames(root);
        ((View) texts(root, "换一换").get(0).getParent()).performClick();
        settle();
        assertNotEquals(before, shownNames(root));
        for (String block : new String[]{"电视剧", "电影"}) {
            assertNotNull(block, title(root, block));
        }
    }

    /** The block title of this name in the feed on screen, scrolled into view. */
    private static View title(View root, String name) {
        // Scrolls to every block title item with this name in the adapter's full item list so its
        // row gets bound. It then returns the first bound text with id R.id.title, which skips
        // card texts that share the name. It returns null when no such title is bound.
        RecyclerView feed = ((PullToRefreshRecyclerView) shown(root, R.id.bm_feed_list)).getRefreshableView();
        List<DQBaseFeedItem> items = ((BloomAlbumAdapter) feed.getAdapter()).getItemList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof DQCardTitleItem && name.equals(((DQCardTitleItem) items.get(i)).title)) {
                feed.scrollToPosition(i);
                settle();
            }
        }
        for (TextView view : texts(feed, name)) {
            if (view.getId() == R.id.title) {
                return view;
            }
        }
        return null;
    }

    /**
     * Collects the R.id.name texts of the rows now attached to the feed, in screen order, skipping
     * rows without that view; two such lists differ when the visible batch changed.
     */
    private static List<String> shownNames(View root) {
        List<String> names = new ArrayList<>();
        RecyclerView list = ((PullToRefreshRecyclerView) shown(root, R.id.bm_feed_list)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void focusSlideBlockTitlesAndMoreOpenTheirScreens() {
        View root = home();
        ((View) texts(root, "蓝色星球之海").get(0).getParent()).performClick();
        // A focus slide must start the player with a PID but no EPISODE.
        Intent play = nextStarted();
        assertEquals(ClosurePlayActivity.class.getName(), play.getComponent().getClassName());
        assertNotNull(play.getStringExtra(ClosurePlayActivityConfig.PID));
        assertNull(play.getStringExtra(ClosurePlayActivityConfig.EPISODE));

        ((View) texts(root, "更多精彩视频").get(0).getParent()).performClick();
        // 更多精彩视频 opens the channel detail list.
        assertEquals(ChannelDetailItemActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The TV series title opens its channel's album list; the others turn the pager.
        ((View) title(root, "电视剧").getParent()).performClick();
        Intent list = nextStarted();
        assertEquals(ChannelDetailItemActivity.class.getName(), list.getComponent().getClassName());
        assertNotNull(list.getSerializableExtra(ChannelDetailItemActivityConfig.NAVIGATION_ITEM));
        ((View) title(root, "电影").getParent()).performClick();
        assertEquals(2, pager(root).getCurrentItem());

        // An area's title on its channel's page lists that area's albums alone: 3 of the 22.
        openChannel(root, "电视剧");
        ((View) title(root, "香港电视剧").getParent()).performClick();
        // The started intent is replayed into a real ChannelDetailItemActivity, so its album list
        // loads from the server with the area filter it carries.
        ChannelDetailItemActivity area = Robolectric.buildActivity(ChannelDetailItemActivity.class, nextStarted()).setup().get();
        ChannelListAdapter albums = (ChannelListAdapter) ((PullToRefreshRecyclerView) area.findViewById(R.id.channel_filter_list))
                .getRefreshableView().getAdapter();
        // The area's albums arrive asynchronously; the count is checked only once the first ones
        // are in.
        waitFor(TURN, () -> albums.getDataSize() > 0);
        assertEquals(3, albums.getDataSize());
    }

    @Test
    public void theFeedShowsWhenItsAnswerComesAfterTheAdWait() throws Exception {
        // A relay to the stand-in that holds the home blocks' answer until the 1 s ad wait is over.
        CountDownLatch answer = new CountDownLatch(1);
        // A loopback server on a free port. The cached pool lets the held request block on the
        // latch while other requests are still answered; a single thread would stall them all.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            try {
                // Only a path ending with HOME_ALBUMLIST_URL waits for the latch; every other
                // request is forwarded at once.
                if (exchange.getRequestURI().getPath().endsWith(UrlConstant.HOME_ALBUMLIST_URL)) {
                    answer.await();
                }
                // Forwards path and query to the real server and copies back status and body.
                // Statuses of 400 and up are read from the error stream, because getInputStream
                // throws for them. Response headers are not copied.
                HttpURLConnection real = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                        + exchange.getRequestURI()).openConnection();
                int code = real.getResponseCode();
                byte[] body = (code < 400 ? real.getInputStream() : real.getErrorStream()).readAllBytes();
                exchange.sendResponseHeaders(code, body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // An interrupted wait is wrapped in IOException, the checked exception the handler
                // may throw.
                throw new IOException(e);
            } finally {
                // Closing in finally ends the exchange even when forwarding fails.
                exchange.close();
            }
        });
        relay.start();
        ClosureApi.setBaseUrl("http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        try {
            // Two seconds of the app's clock pass with no answer.
            activity = launch(null).get();
            View root = activity.getWindow().getDecorView();
            // The latch is released only after launch has returned, so the home blocks' answer
            // reaches the app after its wait has run out.
            answer.countDown();
            waitFor(TURN, () -> !texts(root, "热播推荐").isEmpty());
        } finally {
            // stop(0) shuts the relay without waiting for open exchanges.
            relay.stop(0);
        }
    }

    @Test
    public void pullingDownLoadsThePageAgainAndStoresTheTime() {
        View root = home();
        openChannel(root, "电视剧");
        PullToRefreshRecyclerView feed = shown(root, R.id.bm_feed_list);
        // The refresh time is stored per channel id, and 电视剧 is read here as channel "1".
        long before = BloomPreferenceHelper.getLastRefreshTime(app, "1");
        // A drag from y 10 down to y 600 pulls the list down far enough to start a refresh.
        drag(feed, 10, 600);
        assertTrue(feed.isRefreshing());
        // A stored time later than before shows the reload finished and was recorded.
        waitFor(TURN, () -> BloomPreferenceHelper.getLastRefreshTime(app, "1") > before);
        assertFalse(texts(root, "电视剧热播").isEmpty());
        // Another pull within 1.5 s of the answer is dismissed.
        drag(feed, 10, 600);
        assertFalse(feed.isRefreshing());
    }

    /** Channel 1 pages by (3 - 1) * 3 = 6 albums. */
    private void pagedBySix() {
        // Stores one ad-position entry, channel 1 with stream_pos 1 and stream_size 3, under
        // CONFIG_CHANNEL_ADS_TAG; it must be set before home is launched.
        ConfigInfoBean.ChannelAdPositonBean ads = new ConfigInfoBean.ChannelAdPositonBean();
        ads.channel_id = "1";
        ads.stream_pos = "1";
        ads.stream_size = "3";
        List<ConfigInfoBean.ChannelAdPositonBean> list = new ArrayList<>();
        list.add(ads);
        BloomPreferenceHelper.setDataList(app, BloomPreferenceHelper.CONFIG_CHANNEL_ADS_TAG, list);
    }

    @Test
    public void theLastBlockOfAChannelIsPagedWithListAds() {
        // Channel 1 pages by (3 - 1) * 3 = 6 albums: its 22 albums are 4 pages, of 2, 2, 2 and 1
        // cards (3 albums each), with a list ad after every second card of a page.
        pagedBySix();
        View root = home();
        openChannel(root, "电视剧");
        RecyclerView feed = ((PullToRefreshRecyclerView) shown(root, R.id.bm_feed_list)).getRefreshableView();
        // Scrolling to the end asks for the next page, until there is none.
        for (int i = 0; i < 10 && count(feed, DQHomeHotCard.class) < 7; i++) {
            feed.scrollToPosition(0);
            settle();
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            settle();
        }
        assertEquals(7, count(feed, DQHomeHotCard.class));
        // The three full pages each give one ad after their second card; the last page has a
        // single card and so none.
        assertEquals(3, adCount(feed));
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        settle();
        // One more scroll to the end must show the frame_load_more_end text once no page is left.
        assertFalse(texts(root, activity.getString(R.string.frame_load_more_end)).isEmpty());
    }

    @Test
    public void aChannelPageThatFailedIsAskedAgainOnTheNextScroll() throws Exception {
        pagedBySix();
        View root = home();
        openChannel(root, "电视剧");
        RecyclerView feed = ((PullToRefreshRecyclerView) shown(root, R.id.bm_feed_list)).getRefreshableView();
        String failed = activity.getString(R.string.mv_load_more_error);
        scrollToTheEnd(feed, () -> count(feed, DQHomeHotCard.class) > 0);
        int cards = count(feed, DQHomeHotCard.class);
        // The next page fails while the server is away, and is asked again once it is back.
        int port = server.getPort();
        server.stop();
        // With the server gone, the next page's request fails and the feed shows the
        // mv_load_more_error text.
        scrollToTheEnd(feed, () -> !texts(root, failed).isEmpty());
        server = ApiServer.start(port);
        // More cards than before the failure shows the failed page was asked for again rather than
        // skipped.
        scrollToTheEnd(feed, () -> count(feed, DQHomeHotCard.class) > cards);
    }

    /** Scrolls the feed to its end, so that it asks for its next page, until done holds. */
    private static void scrollToTheEnd(RecyclerView feed, BooleanSupplier done) {
        // A 30 s wall-clock deadline; once it passes, the next round fails with timed out.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Going to the top first makes the jump to the last item a fresh scroll to the end.
            feed.scrollToPosition(0);
            settle();
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            // Up to five settles per round give the page request time to answer before the next
            // scroll.
            for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
                settle();
            }
        }
    }

    @Test
    public void theChannelPagesShowAgainWhenTheHomeViewIsMadeAgain() {
        View root = home();
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment home = manager.findFragmentByTag("HomeNewFragment");
        // Detaching and attaching the same fragment tears down and rebuilds its view, so the feed
        // and a channel page must load again in the new view.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        waitFor(TURN, () -> !texts(root, "热播推荐").isEmpty());
        openChannel(root, "电视剧");
    }

    /**
     * Counts items of the given type in the adapter's whole item list, rows off screen included.
     */
    private static int count(RecyclerView feed, Class<?> type) {
        int n = 0;
        for (DQBaseFeedItem item : ((BloomAlbumAdapter) feed.getAdapter()).getItemList()) {
            n += type.isInstance(item) ? 1 : 0;
        }
        return n;
    }

    /**
     * Counts DQFeedItem entries flagged as ads, over the whole item list.
     */
    private static int adCount(RecyclerView feed) {
        int n = 0;
        for (DQBaseFeedItem item : ((BloomAlbumAdapter) feed.getAdapter()).getItemList()) {
            n += item instanceof DQFeedItem && ((DQFeedItem) item).isAdvertise() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aFailedPageShowsTheErrorAndLoadsAgainOnRetry() throws Exception {
        int port = server.getPort();
        server.stop();
        activity = launch(null).get();
        View root = activity.getWindow().getDecorView();
        // The wait ends once shown finds the public_error view, meaning the first load failed.
        waitFor(TURN, () -> shown(root, R.id.public_error) != null);
        // Restarting on the same port lets the retry reach the address the app already has.
        server = ApiServer.start(port);
        shown(root, R.id.public_error).performClick();
        waitFor(TURN, () -> !texts(root, "热播推荐").isEmpty());
    }

    @Test
    public void topBarButtonsOpenSearchFavouritesHistoryAndDownloads() {
        View root = home();
        // Pairs of a top-bar button id and the activity class its click must start.
        Object[][] buttons = {{R.id.bm_iv_search, SearchActivity.class}, {R.id.bm_iv_fav, MyFavActivity.class},
                {R.id.bm_iv_history, MyPlayRecordActivity.class}, {R.id.navigation_right2, DownloadActivity.class}};
        for (Object[] button : buttons) {
            shown(root, (Integer) button[0]).performClick();
            // nextStarted consumes the start, so each button is checked against its own intent.
            assertEquals(((Class<?>) button[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // This build's theme is 1: the blue logo.
        ImageView logo = shown(root, R.id.bm_top_main_title);
        assertEquals(R.drawable.bb_logo_blue, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
