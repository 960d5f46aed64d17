/*
 * Tests the topic list and a topic's page against an ApiServer on a free port; each test sets
 * ClosureApi's base URL itself. The first test starts with no server listening, so the list shows
 * its error view. Tapping that view after the URL is switched loads 21 topics, and a scroll to the
 * end brings the total to 22. A pull reloads the first page, while a second pull soon after is
 * dismissed. Then a topic row opens its page of four albums, and a tap on an album starts the
 * player. The second test puts a relay HttpServer in front of the ApiServer that holds the page=2
 * answer. That lets a pull's refresh finish before the late page arrives, and the list must keep
 * only the first page's 21 topics.
 */
package com.rentero.app.mymv.modules.channel;

import static com.rentero.app.mymv.modules.ScreensTestSupport.clickRow;
import static com.rentero.app.mymv.modules.ScreensTestSupport.layout;
import static com.rentero.app.mymv.modules.ScreensTestSupport.pullDown;
import static com.rentero.app.mymv.modules.ScreensTestSupport.scrollToEnd;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.ui.adapter.TopicListAdapter;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.rentero.app.mymv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Started before and stopped after every test; the tests point ClosureApi at it or at a relay
     * in front of it.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void topicsPageByTwentyOneAndATopicShowsItsAlbumsThatPlay() throws Exception {
        // Nothing listens at first: the list shows the network error, whose tap asks again.
        ApiServer down = ApiServer.start(0);
        // Stopping the server at once leaves a port with no listener, so the app's first requests
        // fail to connect.
        down.stop();
        ClosureApi.setBaseUrl("http://127.0.0.1:" + down.getPort() + "/");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicListFragment()).commitNow();
        // The failure comes from outside the main thread, so the wait runs the main looper until
        // the error view shows.
        final TextView error = host.findViewById(R.id.public_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // Switched before the tap, so the retry reaches the live server.
        ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        error.performClick();
        PullToRefreshRecyclerView pull = host.findViewById(R.id.ant_chart_list);
        final RecyclerView list = pull.getRefreshableView();
        final View root = host.getWindow().getDecorView();
        // The first page holds 21 topics and the second only one more, hence exactly 22.
        waitFor(() -> list.getAdapter().getItemCount() >= 21);
        layout(root);
        scrollToEnd(list, root);
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        // A pull starts again from the first page; another within 1.5 s is dismissed.
        list.scrollToPosition(0);
        layout(root);
        // Moving the main clock 2 s past the last load takes this pull beyond the 1.5 s in which a
        // pull is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        pullDown(pull);
        // The total drops from 22 to 21 because a pull replaces the list with the first page.
        waitFor(() -> ((TopicListAdapter) list.getAdapter()).getDataSize() == 21);
        layout(root);
        // waitFor with no step leaves the clock still, so this pull falls within 1.5 s and never
        // starts refreshing.
        pullDown(pull);
        assertFalse(pull.isRefreshing());

        clickRow(list, 0);
        // The tapped topic's intent carries its title and is used as is to build
        // TopicInfoActivity.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("高分纪录片", opened.getStringExtra("title"));
        TopicInfoActivity topic = Robolectric.buildActivity(TopicInfoActivity.class, opened).setup().get();
        assertEquals("评分九分左右的纪录片。", ((TextView) topic.findViewById(R.id.topic_info_desc)).getText().toString());
        final RecyclerView albums = topic.findViewById(R.id.topic_info_recycler_view);
        waitFor(() -> albums.getAdapter().getItemCount() == 4);

        ((BloomBaseApplication) RuntimeEnvironment.getApplication()).registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        // Rows must be laid out before clickRow can find the first one.
        layout(topic.getWindow().getDecorView());
        clickRow(albums, 0);
        Intent play = shadowOf(topic).getNextStartedActivity();
        assertNotNull(play);
        assertEquals("501", play.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }

    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPage() throws Exception {
        // A relay to the stand-in that holds the second page's answer until the test lets it go.
        CountDownLatch release = new CountDownLatch(1);
        // Only a page=2 exchange can set this, and compareAndSet never sets it back once it is
        // true.
        AtomicBoolean secondPageAnswered = new AtomicBoolean();
        // Listens on a free loopback port; a backlog of 0 means the system default.
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // HttpServer's default executor is its single dispatcher thread, so a held page-2 exchange
        // would block every other request; a pool lets them pass.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.createContext("/", exchange -> {
            // getQuery is null without a query, and String.valueOf makes that "null", so the check
            // cannot throw.
            boolean second = String.valueOf(exchange.getRequestURI().getQuery()).contains("page=2");
            try {
                if (second) {
                    // The page-2 answer waits on its handler thread until release.countDown below.
                    release.await();
                }
                // Forwards the same path and query to the ApiServer and passes on its status and
                // body.
                HttpURLConnection real = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                        + exchange.getRequestURI()).openConnection();
                byte[] body = real.getInputStream().readAllBytes();
                exchange.sendResponseHeaders(real.getResponseCode(), body.length);
                exchange.getResponseBody().write(body);
            } catch (InterruptedException e) {
                // The handler may throw only IOException, so the interrupt is wrapped.
                throw new IOException(e);
            } finally {
                // Closing in finally ends the exchange even if forwarding failed, and only then
                // marks page 2 as answered.
                exchange.close();
                secondPageAnswered.compareAndSet(false, second);
            }
        });
        relay.start();
        ClosureApi.setBaseUrl("http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TopicListFragment()).commitNow();
            PullToRefreshRecyclerView pull = host.findViewById(R.id.ant_chart_list);
            final RecyclerView list = pull.getRefreshableView();
            final TopicListAdapter topics = (TopicListAdapter) list.getAdapter();
            final View root = host.getWindow().getDecorView();
            // The first page must be in before scrolling, or there is no end row to bring into
            // view.
            waitFor(() -> topics.getDataSize() == 21);
            layout(root);
            // This asks for page 2, which the relay now holds.
            scrollToEnd(list, root);

            list.scrollToPosition(0);
            layout(root);
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            pullDown(pull);
            // The refresh must start at once, before page 2 has been answered.
            assertTrue(pull.isRefreshing());
            // The first page's refresh finishes while page 2 is still held, which is the order
            // under test.
            waitFor(() -> !pull.isRefreshing());
            release.countDown();
            waitFor(secondPageAnswered::get);
            // The late answer reaches the list only after the app has handled it off the main
            // thread, so the main looper is run several times before the check.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Still 21: the late second page was not appended to the refreshed list.
            assertEquals(21, topics.getDataSize());
        } finally {
            // stop(0) closes the relay without waiting for open exchanges.
            relay.stop(0);
        }
    }
}
