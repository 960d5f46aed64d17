/*
 * Robolectric tests drive ODSplash, ODRewardVideo and ODFullScreenVideo against an AdServer that
 * setUp starts before each test. Listener callbacks go into an OdTestSupport.Calls record, and the
 * server's events are counted with countEvents. Each splash is loaded into one FrameLayout that is
 * the host activity's content, and the test waits until the splash's ad view exists and its image
 * holds a drawable before checking anything. Main-looper time is moved with idleFor, so the
 * countdown runs without real waiting. Events are keyed by the impression id held by the click
 * listener that the splash sets on its image.
 */
package com.od.splash;

import static com.od.OdTestSupport.countEvents;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.od.OdTestSupport;
import com.od.R;
import com.od.banner.ODWebViewActivity;
import com.od.reward.ODFullScreenVideo;
import com.od.reward.ODRewardVideo;
import com.od.splash.listener.SplashClickListener;
import com.quavolin.core.config.BloomPreferenceManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * setUp starts a new server for each test, and its port is part of the landing URL that the
     * click test expects.
     */
    private AdServer server;
    private Activity host;
    private FrameLayout container;
    /**
     * JUnit makes a new instance for each test method, so this record starts empty in each test.
     * It grows across every ad loaded within that test, which is why
     * failedRequestsReachOnNoWithTheirCode waits for the 70001 count to reach 1, 2, 3 and then 4.
     */
    private final OdTestSupport.Calls calls = new OdTestSupport.Calls();

    @Before
    public void setUp() throws Exception {
        server = OdTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
    }

    @After
    public void tearDown() {
        OdTestSupport.stop(server);
    }

    /**
     * Blocks until both the ad view and the image drawable exist, so callers can assert at once.
     * When a test calls this twice, both splashes use the same container.
     */
    private ODSplash show(String adId) throws Exception {
        ODSplash splash = new ODSplash(host, container, adId, calls);
        splash.load();
        waitFor(() -> splash.adView != null && splash.imageView.getDrawable() != null);
        return splash;
    }

    /**
     * Reads the impression id from the listener stored on the image's shadow. The cast throws
     * ClassCastException if the image's click listener is not a SplashClickListener.
     */
    private static String impId(ODSplash splash) {
        return ((SplashClickListener) shadowOf(splash.imageView).getOnClickListener()).data.getImpId();
    }

    @Test
    public void splashShowsCountsDownReportsExposureOpensItsLandingAndSkipsOnTap() throws Exception {
        ODSplash splash = show("slot-1");
        assertEquals(splash.adView, container.getChildAt(0));
        assertEquals(1, calls.count("onShow"));
        TextView time = splash.adView.findViewById(R.id.tv_time);
        assertEquals("跳过 5", time.getText().toString());
        // After 2.5 s of looper time the label goes from 5 to 3. Together with the close between
        // 4.5 s and 5.5 s in the next test, this fits one step per second, and 2.5 s keeps clear
        // of the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("跳过 3", time.getText().toString());

        String impId = impId(splash);
        splash.imageView.performClick();
        // A single click must start ODWebViewActivity with the landing URL that carries the same
        // impId and a type extra of 2. It must also have reported one show and one click for that
        // id.
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(ODWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.port() + "/landing?impId=" + impId, web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("type", 0));
        assertEquals(1, countEvents(server, "show:" + impId));
        assertEquals(1, countEvents(server, "click:" + impId));
        assertEquals(1, calls.count("onClick"));

        // Tapping the countdown label skips the ad: the splash leaves the container and onClose
        // fires once.
        time.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(1, calls.count("onClose"));
    }

    @Test
    public void splashClosesAtTheEndOfItsCount() throws Exception {
        show("slot-2");
        // At 4.5 s the splash is still attached, and one more second removes it, so the count ends
        // between 4.5 s and 5.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, container.getChildCount());
        assertEquals(1, calls.count("onClose"));
    }

    @Test
    public void eachImpressionAndClickIsReportedOncePerImpId() throws Exception {
        ODSplash first = show("slot-a");
        ODSplash second = show("slot-b");
        // The loop makes six clicks: first is clicked four times and second twice. Each impId must
        // still hold exactly one show event and one click event, and onClick fires once per
        // splash, for two in all.
        for (ODSplash splash : new ODSplash[] {first, second, first}) {
            splash.imageView.performClick();
            splash.imageView.performClick();
        }
        assertNotEquals(impId(first), impId(second));
        for (ODSplash splash : new ODSplash[] {first, second}) {
            assertEquals(1, countEvents(server, "show:" + impId(splash)));
            assertEquals(1, countEvents(server, "click:" + impId(splash)));
        }
        assertEquals(2, calls.count("onClick"));
    }

    @Test
    public void failedRequestsReachOnNoWithTheirCode() throws Exception {
        // A slot id made of one space is rejected with code 40001, and no activity is started.
        new ODRewardVideo(host, " ", calls).load();
        waitFor(() -> calls.calls.contains("onNo 40001"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // A body that is not JSON (the server's plain 404 page) is reported as a failed request.
        BloomPreferenceManager.from(host).put("od_base_url", "http://127.0.0.1:" + server.port() + "/media/");
        // Each of the three ad types gets the same unparsable body in turn, and each load adds one
        // more onNo 70001, so the waits count 1, 2 and 3.
        new ODRewardVideo(host, "slot-4", calls).load();
        waitFor(() -> calls.count("onNo 70001") == 1);
        new ODFullScreenVideo(host, "slot-5", calls).load();
        waitFor(() -> calls.count("onNo 70001") == 2);
        new ODSplash(host, container, "slot-6", calls).load();
        waitFor(() -> calls.count("onNo 70001") == 3);

        // With the server stopped the request cannot connect, and this is also reported as 70001
        // (the fourth). No view is added to the container.
        OdTestSupport.stop(server);
        new ODSplash(host, container, "slot-3", calls).load();
        waitFor(() -> calls.count("onNo 70001") == 4);
        assertEquals(0, container.getChildCount());
    }
}
