/*
 * Tests the reward and full-screen video ads from load to close. The ad is loaded against the
 * server started by OdTestSupport, and the intent the loader starts from host is caught.
 * ShadowMediaPlayer is given a duration for the ad's video URL, and ODRewardVideoActivity is built
 * from that intent. Playback time moves only when play advances the main looper. The listener
 * calls are counted through Calls, and the server's show and click events through countEvents.
 * tearDown ends Glide's loads before the server stops.
 */
package com.od.reward;

import static com.od.OdTestSupport.countEvents;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.od.OdTestSupport;
import com.od.R;
import com.od.banner.ODWebViewActivity;
import com.od.util.ODData;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private AdServer server;
    private Activity host;
    private final OdTestSupport.Calls calls = new OdTestSupport.Calls();

    @Before
    public void setUp() throws Exception {
        server = OdTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        OdTestSupport.stop(server);
    }

    /** Waits for the player's intent, gives its video the info of a media file and opens the player. */
    private ODRewardVideoActivity open(ShadowMediaPlayer.MediaInfo info) throws Exception {
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ODData.Data data = (ODData.Data) intent.getSerializableExtra("data");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.getVideo().getUrl()), info);
        return Robolectric.buildActivity(ODRewardVideoActivity.class, intent).setup().get();
    }

    /**
     * Advances the main looper clock, which moves the shadow player and any ticks posted for the
     * countdown.
     */
    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void rewardVideoPlaysCountsDownEndsAndOpensTheLandingPage() throws Exception {
        new ODRewardVideo(host, "slot-1", calls).load();
        ODRewardVideoActivity a = open(new ShadowMediaPlayer.MediaInfo(8000, 0));
        String impId = ODRewardVideoActivity.getAdData(a).getImpId();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.count("onShow"));
        assertEquals(View.VISIBLE, view(a, R.id.od_control).getVisibility());
        assertEquals(View.GONE, view(a, R.id.od_loading).getVisibility());

        // 2.5 s into an 8 s video the countdown reads 5. At 6.5 s the skip and end views are still
        // hidden, because the reward video offers no skip.
        play(2500);
        assertEquals("5", ((TextView) view(a, R.id.od_countdown)).getText().toString());
        play(4000);
        assertEquals(View.GONE, view(a, R.id.od_skip).getVisibility());
        assertEquals(View.GONE, view(a, R.id.od_end).getVisibility());

        // Past the 8 s duration, the end view shows, onVideoEnd fires once and the server logs one
        // show event for this impId.
        play(2000);
        assertEquals(View.VISIBLE, view(a, R.id.od_end).getVisibility());
        assertEquals(1, calls.count("onVideoEnd"));
        assertEquals(1, countEvents(server, "show:" + impId));

        // The second click adds neither a click event nor an onClick call.
        view(a, R.id.od_end).performClick();
        view(a, R.id.od_end).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(ODWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The landing page URL carries the ad's impId as its query.
        assertEquals("http://127.0.0.1:" + server.port() + "/landing?impId=" + impId, web.getStringExtra("url"));
        assertEquals(1, countEvents(server, "click:" + impId));
        assertEquals(1, calls.count("onClick"));

        // Closing finishes the activity and reports onClose once.
        view(a, R.id.od_close).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, calls.count("onClose"));
    }

    @Test
    public void clickOnADownloadAdDownloadsTheAppAndStartsItsInstall() throws Exception {
        new ODRewardVideo(host, "dl-slot", calls).load();
        ODRewardVideoActivity a = open(new ShadowMediaPlayer.MediaInfo(8000, 0));
        String impId = ODRewardVideoActivity.getAdData(a).getImpId();
        shadowOf(Looper.getMainLooper()).idle();

        // For this slot, a tap on the control downloads the app file into the Download folder of
        // the external files dir and starts a view intent with the APK MIME type.
        view(a, R.id.od_control).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(a.getExternalFilesDir("Download"), "app.apk");
        assertEquals("od stand-in app download", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(1, countEvents(server, "click:" + impId));
        assertEquals(1, calls.count("onClick"));
    }

    @Test
    public void fullScreenVideoCanBeSkippedAfterItsCountdown() throws Exception {
        new ODFullScreenVideo(host, "slot-2", calls).load();
        ODRewardVideoActivity a = open(new ShadowMediaPlayer.MediaInfo(15000, 0));
        String impId = ODRewardVideoActivity.getAdData(a).getImpId();
        shadowOf(Looper.getMainLooper()).idle();

        // The 15 s full-screen video keeps skip hidden at 4.5 s and shows it at 5.5 s, when the
        // countdown reads 9.
        play(4500);
        assertEquals(View.GONE, view(a, R.id.od_skip).getVisibility());
        play(1000);
        assertEquals(View.VISIBLE, view(a, R.id.od_skip).getVisibility());
        assertEquals("9", ((TextView) view(a, R.id.od_countdown)).getText().toString());

        // Skipping goes straight to the end view, hides skip and counts as one video end and one
        // show.
        view(a, R.id.od_skip).performClick();
        assertEquals(View.VISIBLE, view(a, R.id.od_end).getVisibility());
        assertEquals(View.GONE, view(a, R.id.od_skip).getVisibility());
        assertEquals(1, calls.count("onVideoEnd"));
        assertEquals(1, countEvents(server, "show:" + impId));
    }

    @Test
    public void playbackErrorClosesWithAToast() throws Exception {
        new ODRewardVideo(host, "slot-3", calls).load();
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(8000, 0);
        // The player error comes 1 s in, so 1.5 s of play is enough for the toast, the finish and
        // onClose.
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ODRewardVideoActivity a = open(info);
        String impId = ODRewardVideoActivity.getAdData(a).getImpId();

        play(1500);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1, calls.count("onClose"));
        // Even 8 s later, well past the duration, the video never ends. The real sleep gives a
        // show event time to reach the server before its absence is checked.
        play(8000);
        assertEquals(0, calls.count("onVideoEnd"));
        Thread.sleep(300);
        assertFalse(server.events.contains("show:" + impId));
    }
}
