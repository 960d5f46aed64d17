/*
 * Drives casting on ClosurePlayActivity from end to end. Each test opens the page through the
 * message bus against a local ApiServer, then brings the Jzvd player to playing by hand. It then
 * opens the device popup, picks the device, and checks the cast panel's texts, the seekbar and the
 * cast SDK's log lines. Each wait passes TURN to waitFor and puts mediaIdle first in its
 * condition, so the player's own looper is run on every check. tearDown disconnects devices and
 * stops the server.
 */
package com.quavolin.dlnahpplaylib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.dlnahpplaylib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import cn.jzvd.Jzvd;
import server.ApiServer;

/**
 * Casting from the player page as BBMessage 1 opens it, against the API stand-in and the cast
 * SDK's stand-in device. The page is in portrait unless a test turns it; without the privacy
 * agreement no ad SDK starts, so the episode plays without a pre-roll.
 */
@RunWith(RobolectricTestRunner.class)
public class HpPlayControllerTest {

    /** While a test waits, the app's clock moves this much a turn. */
    private static final Duration TURN = Duration.ofMillis(20);

    private ApiServer server;
    private String base;
    private ActivityController<ClosurePlayActivity> page;
    private ClosurePlayActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port, and base is built from the port it reports.
        // ClosureApi is pointed at base, so the page's requests and the media URL both reach this
        // server.
        server = ApiServer.start(0);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        ClosureApi.setBaseUrl(base);
        BloomBaseApplication app = BloomBaseApplication.getInstance();
        // Without this registration, message 1 would start nothing and getNextStartedActivity
        // would return null.
        app.registerActivity(ClosurePlayActivityConfig.class, ClosurePlayActivity.class);
        // The shadow media player plays only sources it has MediaInfo for. A 60000 ms length is
        // what makes the panel show 01:00 as the total.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // 0.1 s in, past a turn of the clock (as ClosurePlayActivityTest's media).
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // The key is the URL the page builds from base, collection 101 and episode 3, and the same
        // URL later appears in the device's play log.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "media/101/3.mp4"), media);
        // The config is built from the application context, so the start is read from the
        // application's shadow and handed to buildActivity, whose setup takes the page through to
        // resumed.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                new ClosurePlayActivityConfig(app).create(null, null, "3", 0, "0", null, "101")));
        page = Robolectric.buildActivity(ClosurePlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = page.get();
    }

    @After
    public void tearDown() {
        // LelinkSourceSDK is reached through getInstance, so connections left open here would
        // otherwise still be listed when the next test starts.
        for (LelinkServiceInfo device : LelinkSourceSDK.getInstance().getConnectInfos()) {
            LelinkSourceSDK.getInstance().disConnect(device);
        }
        server.stop();
    }

    /** Runs the media player's own looper once it has one; true, for a wait's condition to begin with. */
    private boolean mediaIdle() {
        if (video().mediaInterface != null && video().mediaInterface.mMediaHandler != null) {
            shadowOf(video().mediaInterface.mMediaHandler.getLooper()).idle();
        }
        return true;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward by whole seconds and runs everything that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Jzvd video() {
        // The Jzvd view is the first child of the player's container.
        return (Jzvd) activity.mPlayer.mPlayerView.getChildAt(0);
    }

    /** Waits for the episode to play on the phone, then lets it play for the seconds. */
    private void playLocally(int seconds) throws InterruptedException {
        waitFor(TURN, () -> mediaIdle() && video().state == Jzvd.STATE_PREPARING);
        // The player waits in PREPARING until it has a surface, and supplying a 320x180 texture
        // lets it go on to playing.
        video().mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(TURN, () -> mediaIdle() && activity.mPlayer.mPlayerView.isPlaying());
        idleFor(seconds);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PopupWindow search() {
        // Idling the main looper after the click lets the popup show before the latest popup is
        // read.
        activity.findViewById(R.id.dlna_cast_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static TextView device(PopupWindow popup) {
        return (TextView) ((ViewGroup) popup.getContentView().findViewById(R.id.dlna_device_list)).getChildAt(0);
    }

    /** Plays the episode on the phone for 5 s, then casts it to the device. */
    private void cast() throws InterruptedException {
        playLocally(5);
        device(search()).performClick();
        waitFor(TURN, () -> mediaIdle() && text(R.id.dlna_playing_state).equals("投屏播放中"));
    }

    private void seek(int seconds) {
        SeekBar bar = activity.findViewById(R.id.dlna_playing_seekbar);
        bar.setProgress(seconds);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static String lastDeviceLog() {
        // Each command the SDK receives is logged under its tag, so the last entry is the latest
        // command, for example "play <url> header {} from 5".
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LelinkSourceSDK");
        return logs.get(logs.size() - 1).msg;
    }

    /** How often the controller logged a message that starts so. */
    private static int logged(String prefix) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hpplayer")) {
            count += item.msg.startsWith(prefix) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aSearchShowsTheDeviceInTheHalfListInPortrait() {
        PopupWindow popup = search();
        assertTrue(popup.isShowing());
        // In portrait the popup spans the full width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, popup.getWidth());
        assertEquals("正在搜索设备…", ((TextView) popup.getContentView().findViewById(R.id.dlna_device_state)).getText().toString());
        assertEquals("Placeholder TV", device(popup).getText().toString());
    }

    @Test
    public void aSearchKeepsBrowsingAfterItsFirstSecond() {
        search();
        // A second browse line only appears if browsing goes on after the first report.
        waitFor(TURN, () -> logged("on browse returnd") >= 2);
    }

    @Test
    public void choosingTheDevicePlaysTheEpisodeOnItFromWhereThePhoneWas() throws Exception {
        playLocally(5);
        PopupWindow popup = search();
        device(popup).performClick();
        // Picking a device closes the popup. The device is asked to play the same URL from second
        // 5, where the phone had reached, and the phone's player is left paused.
        assertFalse(popup.isShowing());
        waitFor(TURN, () -> mediaIdle() && text(R.id.dlna_playing_state).equals("投屏播放中"));
        assertEquals("play " + base + "media/101/3.mp4 header {} from 5", lastDeviceLog());
        assertEquals("Placeholder TV", text(R.id.dlna_playing_device));
        assertEquals(Jzvd.STATE_PAUSE, video().state);
    }

    @Test
    public void pauseAndResumeThePlayOnTheDevice() throws Exception {
        cast();
        activity.findViewById(R.id.dlna_playing_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("投屏已暂停", text(R.id.dlna_playing_state));
        // Paused, the progress text stays the same while 3 s pass, and the button offers resume.
        String paused = text(R.id.dlna_playing_progress);
        idleFor(3);
        assertEquals(paused, text(R.id.dlna_playing_progress));

        assertEquals("继续", text(R.id.dlna_playing_pause));
        activity.findViewById(R.id.dlna_playing_pause).performClick();
        idleFor(1);
        assertEquals("投屏播放中", text(R.id.dlna_playing_state));
        // Progress texts are compared as strings, and the fixed "mm:ss / mm:ss" form keeps that
        // order equal to time order, for example "00:09 / 01:00" > "00:08 / 01:00".
        assertTrue(text(R.id.dlna_playing_progress).compareTo(paused) > 0);
    }

    @Test
    public void theVolumeAskedForIsSetOnTheDevice() throws Exception {
        cast();
        // 80 reaches the device as 0.8, so the scale is divided by 100, and the controller logs
        // the change exactly once.
        activity.mPlayer.mDlnaController.protocolSetVolume(80);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("ILelinkPlayerListener onVolumeChanged:0.8"));
    }

    @Test
    public void theSeekBarMovesThePlayOnTheDevice() throws Exception {
        cast();
        seek(40);
        // After seeking to 40 the panel shows 00:40, and one more second gives 00:41, so the panel
        // follows the device's position.
        waitFor(TURN, () -> mediaIdle() && text(R.id.dlna_playing_progress).equals("00:40 / 01:00"));
        idleFor(1);
        assertEquals("00:41 / 01:00", text(R.id.dlna_playing_progress));
    }

    @Test
    public void theCastPanelShowsTheStateAndProgressAndRetriesAfterAnError() throws Exception {
        playLocally(5);
        device(search()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dlna_playing_root).getVisibility());
        // Right after the click, before the device answers, the panel is visible with the
        // connecting text.
        assertEquals("正在连接…", text(R.id.dlna_playing_state));
        waitFor(TURN, () -> mediaIdle() && text(R.id.dlna_playing_state).equals("投屏播放中"));
        idleFor(2);
        // The cast started from 5 s, so 2 s later the text reads 00:07 and the seekbar, counted in
        // seconds, is at 7.
        assertEquals("00:07 / 01:00", text(R.id.dlna_playing_progress));
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.dlna_playing_seekbar)).getProgress());

        // The media's server goes away: the device cannot read on from the new place.
        server.stop();
        seek(30);
        waitFor(TURN, () -> mediaIdle() && text(R.id.dlna_playing_state).equals("投屏出错"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dlna_playing_retry).getVisibility());

        // It is back (at another address): a retry plays on the same device again.
        server = ApiServer.start(0);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        ClosureApi.setBaseUrl(base);
        // The last play command starts with the new address, so a retry rebuilds the URL from the
        // current base rather than reusing the failed one.
        activity.findViewById(R.id.dlna_playing_retry).performClick();
        waitFor(TURN, () -> mediaIdle() && text(R.id.dlna_playing_state).equals("投屏播放中"));
        assertTrue(lastDeviceLog().startsWith("play " + base + "media/101/3.mp4 "));
    }

    @Test
    public void quittingStopsTheDeviceAndLeavesThePhoneAtItsPosition() throws Exception {
        cast();
        idleFor(10);
        activity.findViewById(R.id.dlna_playing_quit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.dlna_playing_root).getVisibility());
        // Cast from 5 s, then 10 s on the device: the phone, paused, is moved to 15000 ms, the
        // device's position.
        assertEquals(Jzvd.STATE_PAUSE, video().state);
        waitFor(TURN, () -> mediaIdle() && video().getCurrentPositionWhenPlaying() == 15000);

        // The stopped device is let go after 5 s (of the clock the timer runs on); the panel stays away.
        waitFor(TURN, () -> mediaIdle() && LelinkSourceSDK.getInstance().getConnectInfos().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.dlna_playing_root).getVisibility());
    }

    @Test
    public void turningThePageSwapsTheOpenDeviceList() {
        PopupWindow half = search();
        // Adding the land qualifier and passing the new configuration to the page replaces the
        // half-width popup.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        PopupWindow full = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(half.isShowing());
        assertTrue(full.isShowing());
        // In landscape the popup is two fifths of the screen width in integer pixels, so a 1000 px
        // screen gives 1000 * 2 / 5 = 400.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 2 / 5, full.getWidth());
        assertEquals("Placeholder TV", device(full).getText().toString());
    }

    @Test
    public void losingTheNetworkStopsTheCast() throws Exception {
        cast();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so that the finally block can restore it even if the
        // broadcast handling throws.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // CONNECTIVITY_ACTION with no active network makes the controller stop the cast, show
            // the toast and hide the panel.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
        assertEquals("手机网络已断开，投屏已停止", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.dlna_playing_root).getVisibility());
    }
}
