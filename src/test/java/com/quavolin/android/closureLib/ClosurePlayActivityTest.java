/*
 * Robolectric tests open ClosurePlayActivity by dispatching BBMessage 1 through
 * GlobalMessageManager and building the activity from the intent that the dispatch starts, with
 * ClosureApi pointed at a local ApiServer. Each test waits in TURN-sized steps until a condition
 * holds. To start playback, a test gives the Jzvd player a surface and runs the player's own
 * looper. Playback content is registered on ShadowMediaPlayer for each URL. The ads config saved
 * through BloomPreferenceHelper is read and rewritten to choose which pre-roll or pause ad a test
 * meets. setUp must finish waiting for the stored config before a test runs, and tearDown clears
 * the SDK start flags by reflection.
 */
package com.quavolin.android.closureLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean.ModuleAdPositonBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.messagemodel.DownloadPageLaunchConfig;
import com.quavolin.android.closureLib.view.ClosureLoadLayout;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecordList;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.db.DBManager;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import cn.jzvd.Jzvd;
import server.ApiServer;

/**
 * The player page as BBMessage 1 opens it (registered for its config as MainActivity does), against
 * the API stand-in and the ad stand-ins. The user has accepted the privacy terms, which the ad SDKs
 * wait for. The media player plays what the test registers for an address.
 */
@RunWith(RobolectricTestRunner.class)
public class ClosurePlayActivityTest {

    /** While a test waits, the app's clock moves this much a turn. */
    private static final Duration TURN = Duration.ofMillis(20);

    /**
     * base holds the server's root URL with its actual port, and every expected media, page and
     * header URL in the tests is built from it.
     */
    private ApiServer server;
    private String base;
    private BloomBaseApplication app;

    /**
     * Order matters here. The base URL and the activity registration are set before the config
     * request, so message 1 can be handled, and the privacy flag is set before that request.
     */
    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        ClosureApi.setBaseUrl(base);
        app = BloomBaseApplication.getInstance();
        app.registerActivity(ClosurePlayActivityConfig.class, ClosurePlayActivity.class);
        BloomPreferenceHelper.putConfigUserprivacyAgree(app, true);
        app.requestAppConfig();
        // The tests read and rewrite the ads config, so none of them may start before
        // requestAppConfig has stored it.
        waitFor(TURN, () -> ads() != null);
    }

    /**
     * The agreement started the ad SDKs, which stay started for the whole process: they are put back
     * as not started, for the test classes that begin before the agreement.
     */
    @After
    public void tearDown() throws Exception {
        server.stop();
        // Both fields are private statics, so setBoolean takes null as its target. The field name
        // differs per class: sConfigLoaded for GMMediationAdSdk and sInit for TTAdManagerHolder.
        for (Class<?> sdk : new Class<?>[]{TTAdManagerHolder.class, GMMediationAdSdk.class}) {
            Field started = sdk.getDeclaredField(sdk == GMMediationAdSdk.class ? "sConfigLoaded" : "sInit");
            started.setAccessible(true);
            started.setBoolean(null, false);
        }
    }

    /**
     * setUp waits until this lookup returns a non-null config.
     */
    private ModuleAdPositonBean ads() {
        return BloomPreferenceHelper.getObjectData(app, BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ModuleAdPositonBean.class);
    }

    /**
     * Reads the stored config, lets the caller change its fields, and writes the whole object back
     * under the same tag.
     */
    private void changeAds(Consumer<ModuleAdPositonBean> change) {
        ModuleAdPositonBean ads = ads();
        change.accept(ads);
        BloomPreferenceHelper.setObjectData(app, BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ads);
    }
    /**
     * The address plays a minute of video that starts rendering 0.1 s in. An event is placed from
     * where the player stands after its start, and the clock may move on a turn in between: an event
     * within a turn of the start could already be passed, and would never come.
     */
    private static void media(String url) {
        // The arguments are the duration and the preparation delay in ms, so the player is
        // prepared at once.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Media is keyed by the exact URL string, so a URL with ?source=2 needs its own entry.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    /** As a play record opens an episode: BBMessage 1 with the play config. */
    private ClosurePlayActivity open(String albumId, String episode) {
        // The album id fills both the first and the last argument of create, and the episode fills
        // the third.
        return open(new ClosurePlayActivityConfig(app).create(albumId, null, episode, 0, "0", null, albumId));
    }

    private ClosurePlayActivity open(ClosurePlayActivityConfig config) {
        // The intent is read right after dispatch, so the handler for message 1 must start the
        // activity within the dispatch call. Robolectric only records that start, so the activity
        // is built and set up here from the intent.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, config));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ClosurePlayActivity.class, intent).setup().get();
    }

    /**
     * The player view's first child is taken as the Jzvd, and the cast fails if another view comes
     * first.
     */
    private static Jzvd video(ClosurePlayActivity activity) {
        return (Jzvd) activity.mPlayer.mPlayerView.getChildAt(0);
    }

    /** Waits for the video to be set up, gives it its surface, and waits until it plays. */
    private static void play(ClosurePlayActivity activity) throws InterruptedException {
        // The surface is handed over only once the state has reached STATE_PREPARING.
        Jzvd video = video(activity);
        waitFor(TURN, () -> video.state == Jzvd.STATE_PREPARING);
        video.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // The media player lives on Jzvd's own looper: run what the clock has made due there too.
        Looper media = video.mediaInterface.mMediaHandler.getLooper();
        // Each turn idles the media looper before checking isPlaying, so that the prepare and
        // rendering-start events due by then are delivered.
        waitFor(TURN, () -> {
            shadowOf(media).idle();
            return activity.mPlayer.mPlayerView.isPlaying();
        });
        // Once the video plays, the loading overlay must be hidden.
        assertFalse(activity.mPlayer.mLoadController.isLoadingShow());
    }

    /**
     * Matches a TextView by contentEquals, so styled text with the same characters also matches. A
     * match inside the tree is returned only if it is shown, otherwise the search goes on to the
     * next sibling, but a matching root is returned without that check.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static void click(ClosurePlayActivity activity, String text) throws InterruptedException {
        // Waits until a shown match exists, then searches again and clicks it.
        waitFor(TURN, () -> find(activity.getWindow().getDecorView(), text) != null);
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Sets or clears the active network on the shadow ConnectivityManager, then calls every
     * registered callback so it hears the change.
     */
    private static void setNetwork(boolean on) {
        // Registers the network watch on this application's manager.
        NetworkUtil.getNetworkType();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // onLost is sent when turning the network on as well as off, and each callback receives a
        // null Network.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(null);
        }
    }

    @Test
    public void anAlbumOfTheFeedOpensAtItsFirstEpisode() throws Exception {
        // As the home feed and the chart hand an album on: its episode is the count (全45集).
        AlbumInfo album = new AlbumInfo();
        // collectionId and closurePid are both 106, and episode holds the count of 45 episodes.
        album.collectionId = "106";
        album.closurePid = "106";
        album.episode = "45";
        ClosurePlayActivity activity = open(new ClosurePlayActivityConfig(app).create(album));
        // The wait ends once the title has loaded, and the title must name episode 1, not 45.
        waitFor(TURN, () -> activity.getTitle().toString().startsWith("大宋提刑司"));
        assertEquals("大宋提刑司 第1集", activity.getTitle().toString());
    }

    @Test
    public void loadsThenPlaysTheEpisodeAndKeepsThePlayRecord() throws Exception {
        // The media is registered before open so that the player finds it at this URL. Loading
        // stays on screen until playback starts.
        media(base + "media/101/3.mp4");
        ClosurePlayActivity activity = open("101", "3");
        assertTrue(activity.mPlayer.mLoadController.isLoadingShow());
        // The config's pre-roll is the GroMore interstitial over the page; closing it starts the video.
        click(activity, "×");
        play(activity);
        assertEquals("长河落日 第3集", activity.getTitle().toString());

        // Within 50 minutes no other full-screen pre-roll shows.
        media(base + "media/102/1.mp4");
        // No click comes before play on this second page, so it must reach playing with no
        // pre-roll to dismiss.
        ClosurePlayActivity next = open("102", "1");
        play(next);

        // getAllPlayTrace(0) must return both albums with the most recent first, 102 and then 101,
        // and the earlier record keeps its episode and album title. getAllPlayTrace(1) returns one
        // record.
        PlayRecordList records = DBManager.getInstance().getPlayTrace().getAllPlayTrace(0);
        assertEquals(2, records.size());
        assertEquals("102", records.get(0).collectionID);
        assertEquals("101", records.get(1).collectionID);
        assertEquals("3", records.get(1).episodeid);
        assertEquals("长河落日", records.get(1).closureAlbumTitle);
        assertEquals(1, DBManager.getInstance().getPlayTrace().getAllPlayTrace(1).size());
    }

    @Test
    public void theLoadLayoutShowsOnlyWhenAskedTo() throws Exception {
        // Finds the ClosureLoadLayout among the player view's children, keeping the last one if
        // there are several, and then toggles it through the load controller.
        ClosurePlayActivity activity = open("101", "1");
        ViewGroup player = activity.mPlayer.mPlayerView;
        View load = null;
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof ClosureLoadLayout) {
                load = player.getChildAt(i);
            }
        }
        // setVisibility(false) gives GONE and setVisibility(true) gives VISIBLE.
        activity.mPlayer.mLoadController.setVisibility(false);
        assertEquals(View.GONE, load.getVisibility());
        activity.mPlayer.mLoadController.setVisibility(true);
        assertEquals(View.VISIBLE, load.getVisibility());
    }

    @Test
    public void eachErrorFormRetriesItsStep() throws Exception {
        // The network is off only while the page opens and shows its error. The finally block
        // turns it back on even if the wait fails, so the later steps and the later tests have a
        // connection.
        setNetwork(false);
        ClosurePlayActivity offline;
        try {
            offline = open("101", "1");
            waitFor(TURN, () -> offline.mPlayer.mLoadController.isErrorTagShow());
            assertNotNull(find(offline.getWindow().getDecorView(), "网络不可用，请检查网络后重试"));
        } finally {
            setNetwork(true);
        }
        // Retry goes back to the loading screen at once, and later resolves the play URL.
        click(offline, "重试");
        assertTrue(offline.mPlayer.mLoadController.isLoadingShow());
        waitFor(TURN, () -> offline.mPlayer.getFlow().mPlayUrl != null);
        // Back on the loading screen leaves the page.
        click(offline, "返回");
        assertTrue(offline.isFinishing());

        // No answer at all: the message alone.
        ClosureApi.setBaseUrl("http://127.0.0.1:1/");
        // With the API on port 1 the request gets no reply, so the error text shows but the code
        // line with 0 does not.
        ClosurePlayActivity unreachable = open("102", "2");
        waitFor(TURN, () -> unreachable.mPlayer.mLoadController.isErrorTagShow());
        assertNotNull(find(unreachable.getWindow().getDecorView(), "视频加载失败"));
        assertNull(find(unreachable.getWindow().getDecorView(), "错误码：0"));
        // The base is restored before retry, so the retried request reaches the server and the
        // play URL becomes media/102/2.mp4.
        ClosureApi.setBaseUrl(base);
        click(unreachable, "重试");
        waitFor(TURN, () -> base.concat("media/102/2.mp4").equals(unreachable.mPlayer.getFlow().mPlayUrl));

        // The server's error status: the message with its code.
        ClosurePlayActivity missing = open("999", "1");
        // Album 999 gets a 404 from the server, and the error view shows it with its code.
        waitFor(TURN, () -> missing.mPlayer.mLoadController.isErrorTagShow());
        assertNotNull(find(missing.getWindow().getDecorView(), "错误码：404"));
        // The error bar's back leaves the page.
        click(missing, "返回");
        assertTrue(missing.isFinishing());
    }

    @Test
    public void aPlaybackErrorIsReportedThroughTheFeedbackPage() throws Exception {
        // This URL reports a server-died error 100 ms into playback instead of a rendering start,
        // so the error view shows that code.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 0);
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "media/104/5.mp4"), broken);
        ClosurePlayActivity activity = open("104", "5");
        click(activity, "×");
        Jzvd video = video(activity);
        waitFor(TURN, () -> video.state == Jzvd.STATE_PREPARING);
        // No play call here, since the video is not expected to reach playing. The surface alone
        // lets the player start and hit the error.
        video.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        waitFor(TURN, () -> activity.mPlayer.mLoadController.isErrorTagShow());
        assertNotNull(find(activity.getWindow().getDecorView(), "错误码：" + MediaPlayer.MEDIA_ERROR_SERVER_DIED));

        // The report button opens FeedbackActivity, and that page must show the episode title
        // inside the exact JSON text asserted.
        click(activity, "报错");
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        assertNotNull(find(page.getWindow().getDecorView(), "{\"title\":\"春风十里 第5集\"}"));
    }

    @Test
    public void anEpisodeOnTheWebOffersItsPage() throws Exception {
        // Album 303 has no registered media and does not play; the page shows its prompt to watch
        // on the web in the error view.
        ClosurePlayActivity activity = open("303", "2");
        waitFor(TURN, () -> activity.mPlayer.mLoadController.isErrorTagShow());
        assertNotNull(find(activity.getWindow().getDecorView(), "该视频需要到网页观看"));

        // The first choice opens BaseNewWebActivity with the page URL, the episode title in
        // loadType, jumpType 1 and a Referer header equal to base. By this time the play record
        // already holds episode 2.
        click(activity, "网页观看");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseNewWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "page/303-2", page.getStringExtra("url"));
        assertEquals("深夜脱口秀 第2集", page.getStringExtra("loadType"));
        assertEquals(1, page.getIntExtra("jumpType", 0));
        assertEquals(base, ((HashMap<?, ?>) page.getSerializableExtra("playHeader")).get("Referer"));
        assertEquals("2", DBManager.getInstance().getPlayTrace().getAllPlayTrace(0).get(0).episodeid);

        // The second choice opens WebViewActivity on the same page URL.
        click(activity, "原网页打开");
        Intent old = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), old.getComponent().getClassName());
        assertEquals(base + "page/303-2", old.getStringExtra("url"));
    }

    /** Opens album 101 at episode 1 with the changed ads config, runs the pre-roll, and sees the video play. */
    private void prerollThenPlay(Consumer<ModuleAdPositonBean> change, Consumer<ClosurePlayActivity> pass) throws Exception {
        // The config is changed and the media registered before open, so the pre-roll the page
        // picks follows the changed config. pass deals with the ad before play waits for the
        // video.
        changeAds(change);
        media(base + "media/101/1.mp4");
        ClosurePlayActivity activity = open("101", "1");
        pass.accept(activity);
        play(activity);
    }

    @Test
    public void gdtImagePrerollCountsDownThenPlays() throws Exception {
        // adType 2 gives a pre-roll with a countdown from 5. After 3 s the AD view is still in the
        // player and the video is still in STATE_IDLE, and play then waits out the rest of the
        // countdown.
        prerollThenPlay(ads -> ads.player_prevideo_ad.adType = "2", activity -> {
            waitFor(TURN, () -> find(activity.getWindow().getDecorView(), "跳过：5") != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertNotNull(find(activity.mPlayer.mPlayerView, "AD"));
            assertEquals(Jzvd.STATE_IDLE, video(activity).state);
        });
    }

    @Test
    public void aPrerollOfNoAdsAfterAnEarlierAdPlaysTheVideo() throws Exception {
        // On the first visit play waits through the adType 2 countdown without any click. Setting
        // size to 0 afterwards leaves no ad when a new source is chosen, and the ?source=2 URL
        // must reach preparing and then play.
        changeAds(ads -> ads.player_prevideo_ad.adType = "2");
        media(base + "media/101/1.mp4");
        media(base + "media/101/1.mp4?source=2");
        ClosurePlayActivity activity = openWithIntro();
        play(activity);

        changeAds(ads -> ads.player_prevideo_ad.size = "0");
        activity.findViewById(R.id.sourcelayout_2).performClick();
        click(activity, "备用线路");
        Jzvd video = video(activity);
        waitFor(TURN, () -> video.jzDataSource.getCurrentUrl().toString().endsWith("?source=2") && video.state == Jzvd.STATE_PREPARING);
        play(activity);
    }

    @Test
    public void aPrerollOfVendor2PlaysTheVideoWithoutAnAd() throws Exception {
        // With vendor 2 no ad appears, so pass does nothing and the video must play.
        prerollThenPlay(ads -> ads.player_prevideo_ad.advendor = "2", activity -> { });
    }

    @Test
    public void pangleFeedPrerollEndsOnSkip() throws Exception {
        // This pre-roll ends only when its skip label, which counts from 10, is clicked.
        prerollThenPlay(ads -> ads.player_prevideo_ad.advendor = "3", activity -> {
            try {
                click(activity, "跳过：10");
            } catch (InterruptedException e) {
                // click throws the checked InterruptedException, which Consumer.accept cannot
                // throw, so it is wrapped in AssertionError to fail the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void gdtInterstitialPrerollEndsOnClose() throws Exception {
        // adType 3 together with a newposid on the insert ad gives an interstitial that is closed
        // by its × label.
        prerollThenPlay(ads -> {
            ads.player_prevideo_ad.adType = "3";
            ads.player_insertVideo_ad.newposid = "gdt-interstitial";
        }, activity -> {
            try {
                click(activity, "×");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void rewardPrerollInLandscapeEndsOnClose() throws Exception {
        // The landscape qualifier is set before open, so the page is created in landscape, and the
        // settings of the horizontal full-screen ad then give a pre-roll that is closed by ×.
        RuntimeEnvironment.setQualifiers("+land");
        prerollThenPlay(ads -> {
            ads.player_hfullscreenvideo_ad.pos = "1";
            ads.player_hfullscreenvideo_ad.size = "10";
        }, activity -> {
            try {
                click(activity, "×");
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * The pre-roll change lets play start without any ad click. The first start-button click
     * pauses and must bring a pause_ad view with an AD label; the second click resumes.
     */
    private void pauseAdShowsWhilePaused(String vendor) throws Exception {
        changeAds(ads -> {
            ads.player_prevideo_ad.pos = "0";
            ads.player_pause_ad.advendor = vendor;
        });
        media(base + "media/201/1.mp4");
        ClosurePlayActivity activity = open("201", "1");
        play(activity);
        Jzvd video = video(activity);
        video.startButton.performClick();
        waitFor(TURN, () -> {
            View pauseAd = activity.mPlayer.mPlayerView.findViewWithTag("pause_ad");
            return pauseAd != null && find(pauseAd, "AD") != null;
        });
        video.startButton.performClick();
        waitFor(TURN, () -> activity.mPlayer.mPlayerView.isPlaying());
        // The closed pause ad leaves no root behind on the player view to pile up.
        assertNull(activity.mPlayer.mPlayerView.findViewWithTag("pause_ad"));
    }

    @Test
    public void gdtPauseAdShowsWhilePaused() throws Exception {
        pauseAdShowsWhilePaused("1");
    }

    @Test
    public void pangleExpressPauseAdShowsWhilePaused() throws Exception {
        pauseAdShowsWhilePaused("3");
    }

    /** Album 101 at episode 1, once its intro card shows. */
    private ClosurePlayActivity openWithIntro() throws InterruptedException {
        // fav_icon is taken as the sign that the intro card is in place.
        ClosurePlayActivity activity = open("101", "1");
        waitFor(TURN, () -> activity.findViewById(R.id.fav_icon) != null);
        return activity;
    }

    /** The text of a view in the intro card, or in its expanded form. */
    private static String text(ClosurePlayActivity activity, int container, int id) {
        return ((TextView) activity.findViewById(container).findViewById(id)).getText().toString();
    }

    @Test
    public void introCardShowsTheAlbumAndExpands() throws Exception {
        ClosurePlayActivity activity = openWithIntro();
        assertEquals("长河落日", text(activity, R.id.half_intro_container, R.id.title));
        assertEquals("8.7分", text(activity, R.id.half_intro_container, R.id.score));
        assertEquals("站内", text(activity, R.id.half_intro_container, R.id.source_2_text));

        // The more button expands the card, which then shows the type line, the director and the
        // synopsis for album 101.
        activity.findViewById(R.id.more).performClick();
        assertTrue(activity.findViewById(R.id.intro_expand).isShown());
        assertEquals(" · 2023 · 内地 · 古装", text(activity, R.id.half_expand_container, R.id.videoType));
        assertEquals("林远", text(activity, R.id.half_expand_container, R.id.intro_expand_director));
        assertEquals("简介：边关将领与商队之女在乱世中守护一座城。", text(activity, R.id.half_expand_container, R.id.intro_expand));
    }

    @Test
    public void aSourceChosenInTheSheetReloadsTheVideoFromIt() throws Exception {
        media(base + "media/101/1.mp4");
        media(base + "media/101/1.mp4?source=2");
        ClosurePlayActivity activity = openWithIntro();
        click(activity, "×");
        play(activity);

        // Choosing the second line in the source sheet renames the source label and restarts the
        // player on the ?source=2 URL, which is registered above so that it can play.
        activity.findViewById(R.id.sourcelayout_2).performClick();
        click(activity, "备用线路");
        assertEquals("备用线路", text(activity, R.id.half_intro_container, R.id.source_text));
        Jzvd video = video(activity);
        waitFor(TURN, () -> video.jzDataSource.getCurrentUrl().toString().endsWith("?source=2") && video.state == Jzvd.STATE_PREPARING);
        play(activity);
    }

    @Test
    public void downloadButtonSendsMessage101() throws Exception {
        List<Object> sent = new ArrayList<>();
        // The handler is registered before the page opens, so it catches message 101, and the
        // message data must carry this activity.
        GlobalMessageManager.getInstance().registerHandler(101, (context, message) -> sent.add(message.getData()));
        ClosurePlayActivity activity = openWithIntro();
        activity.findViewById(R.id.download_icon).performClick();
        assertEquals(1, sent.size());
        assertSame(activity, ((DownloadPageLaunchConfig.LaunchToDownloadPage) sent.get(0)).activity);
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheAlbum() throws Exception {
        ClosurePlayActivity activity = openWithIntro();
        AlbumInfo album = activity.mPlayer.getFlow().mAlbumInfo;
        // Each tap toggles the album's favourite record and shows a matching toast.
        activity.findViewById(R.id.fav_icon).performClick();
        assertTrue(DBManager.getInstance().getFavoriteTrace().hasFavoriteTrace(album));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fav_icon).performClick();
        assertFalse(DBManager.getInstance().getFavoriteTrace().hasFavoriteTrace(album));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackButtonOpensTheFeedbackPage() throws Exception {
        ClosurePlayActivity activity = openWithIntro();
        activity.findViewById(R.id.feedback_btn).performClick();
        // This start is read from the application's shadow, as is the feedback page in the
        // playback-error test.
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
    }
}
