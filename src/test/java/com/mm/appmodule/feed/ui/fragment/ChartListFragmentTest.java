/*
 * Tests ChartListFragment under Robolectric against a local API server that each test starts on a
 * free port, with ClosureApi pointed at it and the app config loaded first. Every test builds the
 * fragment through show, then reads rows through the list, adapter and album helpers. Loads run
 * off the main thread, so the tests poll with waitFor on the adapter's data size. Page 1 holds 21
 * albums, and page 2, the last page, brings the total to CHANNEL_SIZE. The tests cover the lazy
 * first load, paging to the end, pull to refresh and its 1.5 s guard, a retried page, the segment
 * order, the old endpoint and the error view.
 */
package com.mm.appmodule.feed.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.rentero.app.mymv.modules.ScreensTestSupport.drag;
import static com.rentero.app.mymv.modules.ScreensTestSupport.pullDown;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.feed.ui.adapter.ChartListAdapter;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.rentero.app.mymv.modules.ScreensTestSupport;
import com.zxn.segmentcontrol.SegmentControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChartListFragmentTest {

    /** Albums of channel 1 in the stand-in's catalogue. */
    private static final int CHANNEL_SIZE = 22;

    private ApiServer server;
    private String base;
    private BloomBaseApplication app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, so the base URL can only be built after
        // start, from getPort.
        server = ApiServer.start(0);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        // Every request the fragment makes goes to this base URL. Tests that later point it at a
        // relay or at a closed port change only this setting.
        ClosureApi.setBaseUrl(base);
        app = BloomBaseApplication.getInstance();
        // The config answer turns the new rank list on and lists 127.0.0.1 as a white domain.
        app.requestAppConfig();
        // Blocks until the config answer has been applied, so no test builds its fragment before
        // the rank-list switch and the white domain are in place.
        waitFor(ClosureApi::isWhiteDomain);
    }

    @After
    public void tearDown() {
        // Each test gets its own server from setUp, and this stops it.
        server.stop();
    }
    /** The fragment as ChartFragment builds it, for channel 1, in a shown activity. */
    private ChartListFragment show(boolean visible) {
        ChannelCategoryBean.NavigationItem item = new ChannelCategoryBean.NavigationItem();
        item.id = "1";
        item.navi_name = "电视剧";
        item.categoryEn = "tvseries";
        item.areaEn = "all";
        Bundle args = new Bundle();
        args.putSerializable("DATA", item);
        args.putInt("POSITION", 0);
        ChartListFragment fragment = new ChartListFragment();
        fragment.setArguments(args);
        fragment.setUserVisibleHint(visible);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView list(ChartListFragment fragment) {
        // The layout id names the pull-to-refresh wrapper, and getRefreshableView returns the
        // RecyclerView inside it.
        return ((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.ant_chart_list)).getRefreshableView();
    }

    private static ChartListAdapter adapter(ChartListFragment fragment) {
        return (ChartListAdapter) list(fragment).getAdapter();
    }

    private static AlbumInfo album(ChartListFragment fragment, int position) {
        // Positions count data rows only, so the footer can never be asked for here.
        return (AlbumInfo) adapter(fragment).getData().get(position).data;
    }

    /**
     * A fixed 480 by 800 measure and layout makes the RecyclerView bind its rows. Without it, no
     * row and no footer would come on screen.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void loadsOnceVisiblePagesToTheEndRefreshesAndPlaysATappedAlbum() throws Exception {
        ChartListFragment fragment = show(false);
        // The real sleep and the idle give any load started by mistake time to land, so a size of
        // 0 shows that the hidden fragment asked for nothing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("not loaded while not visible", 0, adapter(fragment).getDataSize());

        fragment.setUserVisibleHint(true);
        // Turning the hint on starts page 1, which holds 21 albums.
        waitFor(() -> adapter(fragment).getDataSize() == 21);
        // First rank type: most played first.
        for (int i = 1; i < 21; i++) {
            // Each neighbouring pair is compared as a long, so the play counts must not rise
            // anywhere in the page.
            assertTrue(Long.parseLong(album(fragment, i - 1).playcount) >= Long.parseLong(album(fragment, i).playcount));
        }

        // Scrolled to the end, the footer asks for page 2, the last one.
        RecyclerView list = list(fragment);
        layout(list);
        // getItemCount includes the footer, so its last position is the footer, and the second
        // layout binds it, which asks for page 2.
        list.scrollToPosition(adapter(fragment).getItemCount() - 1);
        layout(list);
        waitFor(() -> adapter(fragment).getDataSize() == CHANNEL_SIZE);
        // Item count equal to data size means the footer row was dropped once the last page came
        // in.
        assertEquals("no footer after the last page", CHANNEL_SIZE, adapter(fragment).getItemCount());

        // Pulled down (on a device the boot clock is long past the 1.5 s guard): page 1 again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Calls the listener method directly, with no gesture, to start the refresh.
        fragment.onPullStartToRefresh((PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.ant_chart_list));
        // A refresh replaces the rows rather than adding to them, so the size drops from 22 back
        // to 21.
        waitFor(() -> adapter(fragment).getDataSize() == 21);

        // Maps the play screen's config to a plain Activity so that starting it can resolve.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        list.scrollToPosition(0);
        layout(list);
        AlbumInfo first = album(fragment, 0);
        long now = SystemClock.uptimeMillis();
        // The down and up at (100, 20), 50 ms apart, make a tap inside the first row, which is on
        // screen after the scroll to 0 and the layout.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 20, 0));
        // The play screen is started through the application, so the intent is read from the
        // application's shadow.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(first.collectionId, play.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        assertEquals(first.title, play.getStringExtra(ClosurePlayActivityConfig.ALBUM_TITLE));
    }

    /** A finger drawn up over the view from near its bottom, as a pull at the end of the list. */
    private static void pullUp(View view) {
        drag(view, 600, 560, 100, 100);
    }

    /** Lays the view out as tall as the window of these tests, so that the end of the list is on screen. */
    private static void layoutTall(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "h20000dp")
    public void aPullUpAfterTheLastPageEndsAtOnce() {
        ChartListFragment fragment = show(true);
        waitFor(() -> adapter(fragment).getDataSize() > 0);
        View root = fragment.getView();
        // The footer on screen asks for page 2, the last one.
        layoutTall(root);
        waitFor(() -> adapter(fragment).getDataSize() == CHANNEL_SIZE);
        layoutTall(root);
        PullToRefreshRecyclerView pull = root.findViewById(R.id.ant_chart_list);
        pullUp(pull);
        // Checked right after the gesture: with no page left, the pull up ends without staying in
        // the refreshing state.
        assertFalse("nothing left to load", pull.isRefreshing());
    }

    @Test
    public void aSecondPullDownWithinOneAndAHalfSecondsAsksForNothing() throws Exception {
        ChartListFragment fragment = show(true);
        waitFor(() -> adapter(fragment).getDataSize() == 21);
        View root = fragment.getView();
        PullToRefreshRecyclerView pull = root.findViewById(R.id.ant_chart_list);
        // Moves 2 s past the start of the clock so that the first pull is not held back by the 1.5
        // s guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pullDown(pull);
        waitFor(() -> !pull.isRefreshing());
        // Both pages on screen, then a second pull at the top: page 1 is not asked for again.
        ScreensTestSupport.scrollToEnd(list(fragment), root);
        waitFor(() -> adapter(fragment).getDataSize() == CHANNEL_SIZE);
        list(fragment).scrollToPosition(0);
        ScreensTestSupport.layout(root);
        pullDown(pull);
        // The real sleep and the idle leave time for any request to come back. A size still at 22
        // shows that page 1 did not replace the list.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pull.isRefreshing());
        assertEquals(CHANNEL_SIZE, adapter(fragment).getDataSize());
    }

    @Test
    @Config(qualifiers = "h20000dp")
    public void aLaterPageTheOldEndpointCannotReadIsAskedForAgain() throws Exception {
        // Turns the new rank list off, so the old endpoint serves the pages.
        BloomPreferenceHelper.putConfigNewRankListOpen(app, "0");
        // A relay to the stand-in that answers the first request for page 2 with a page that is no JSON.
        AtomicBoolean unreadable = new AtomicBoolean(true);
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached thread pool lets a handler block on its upstream fetch without holding up other
        // requests.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // Any other request is forwarded by appending its path and query, minus the leading
            // slash, to base. For example, /x?pagenum=1 is fetched as base + x?pagenum=1.
            byte[] body = query != null && query.contains("pagenum=2") && unreadable.getAndSet(false)
                    ? "<html>busy</html>".getBytes(StandardCharsets.UTF_8)
                    : new URL(base + exchange.getRequestURI().toString().substring(1)).openStream().readAllBytes();
            // The length is sent before the body, so it must be body.length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        relay.start();
        // From here the fragment talks only to the relay. The finally block stops the relay
        // whether the test passes or fails.
        ClosureApi.setBaseUrl("http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        try {
            ChartListFragment fragment = show(true);
            waitFor(() -> adapter(fragment).getDataSize() == 21);
            View root = fragment.getView();
            layoutTall(root);
            // The unreadable page closes the footer; a pull at the end asks for it again.
            waitFor(() -> adapter(fragment).getItemCount() == 21);
            layoutTall(root);
            // The pull up at the end repeats the page-2 request, which now gets the real page and
            // reaches 22.
            pullUp(root.findViewById(R.id.ant_chart_list));
            waitFor(() -> adapter(fragment).getDataSize() == CHANNEL_SIZE);
        } finally {
            relay.stop(0);
        }
    }

    @Test
    public void aSegmentTapReloadsPageOneInThatRankOrder() {
        ChartListFragment fragment = show(true);
        waitFor(() -> adapter(fragment).getDataSize() == 21);
        // The default rank type orders rows by play count, so page 1 is not yet sorted by score.
        assertFalse(byScore(fragment));

        SegmentControl segments = fragment.getView().findViewById(R.id.segment_control);
        // Clicking the second segment reloads page 1 in score order. The size stays 21 because the
        // rows are replaced.
        segments.getChildAt(1).performClick();
        waitFor(() -> byScore(fragment));
        assertEquals(21, adapter(fragment).getDataSize());
    }

    /**
     * True when the scores, read as doubles, never rise from one row to the next. An empty list or
     * a single row gives true.
     */
    private static boolean byScore(ChartListFragment fragment) {
        for (int i = 1; i < adapter(fragment).getDataSize(); i++) {
            if (Double.parseDouble(album(fragment, i - 1).score) < Double.parseDouble(album(fragment, i).score)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theOldEndpointServesTheListWhenTheSwitchIsOff() {
        // With the switch off and no relay, the old endpoint serves page 1 straight from the
        // server.
        BloomPreferenceHelper.putConfigNewRankListOpen(app, "0");
        ChartListFragment fragment = show(true);
        waitFor(() -> adapter(fragment).getDataSize() == 21);
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndItsTapLoadsAgain() throws Exception {
        // Starting a server and stopping it at once yields a port with nothing listening, so the
        // first page fails to connect.
        ApiServer gone = ApiServer.start(0);
        gone.stop();
        ClosureApi.setBaseUrl("http://127.0.0.1:" + gone.getPort() + "/");
        ChartListFragment fragment = show(true);
        // The error view comes from the R class of another module.
        View error = fragment.getView().findViewById(com.rentero.app.mymv.R.id.public_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(0, adapter(fragment).getDataSize());

        // The base URL is restored before the tap, so the retried load reaches the live server,
        // fills 21 rows and hides the error's parent.
        ClosureApi.setBaseUrl(base);
        error.performClick();
        waitFor(() -> adapter(fragment).getDataSize() == 21);
        assertEquals(View.GONE, ((View) error.getParent()).getVisibility());
    }
}
