/*
 * Robolectric tests run the app's ad wrappers (AdUitls, TTAdManagerHolder, GDTManager and
 * AdInterstitialFullManager) against the SDK classes on the test classpath. Each callback is
 * recorded as a short string in events, so a test can assert the exact order of callbacks as a
 * printed list. Methods run in name order, so a_ checks the state before the privacy flag is set
 * before any later test starts the SDKs. The find helper locates views that an ad adds by their
 * text, and the test clicks them, idling the main looper so posted callbacks run.
 */
package com.quavolin.advertiselib.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.quavolin.advertiselib.advert.GDT.GDTADListener;
import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.advertiselib.advert.Gromore.AdInterstitialFullManager;
import com.quavolin.advertiselib.advert.KCAD.KCInformationListener;
import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.advertiselib.advert.KCAD.KCVideoListener;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.core.config.BloomPreferenceHelper;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The consent test runs first: the SDKs' start-up is process-wide, and once started it stays.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertiseLibTest {

    /**
     * This list is shared by every listener below. A new instance per test means it starts empty
     * in each test, and the tests clear it between phases.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Runs every task that is due on the main looper now, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text or content
     * description equals text. It returns null when nothing matches.
     */
    private static View find(View root, String text) {
        // The content description is a CharSequence passed to String.equals, so it matches only
        // when that description is itself a String equal to text.
        if (root instanceof android.widget.TextView && (text.equals(((android.widget.TextView) root).getText().toString())
                || text.equals(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Splash callbacks map to show, click, close and error. Codes and messages are dropped, so the
     * tests check only the order of callbacks.
     */
    private final KCListener splashListener = new KCListener() {
        public void onShow() { events.add("show"); }
        public void onClick() { events.add("click"); }
        public void onClose() { events.add("close"); }
        public void onError(String code, String msg) { events.add("error"); }
    };

    /**
     * loadSuccess records the number of views it gets, so two views give loaded2. onRenderSuess
     * records rendered.
     */
    private final KCInformationListener infoListener = new KCInformationListener() {
        public void loadSuccess(List<View> views) { events.add("loaded" + views.size()); }
        public void onShow(View view) { events.add("show"); }
        public void onClick(View view) { events.add("click"); }
        public void onClose(View view) { events.add("close"); }
        public void onRenderFail(View view) { events.add("renderFail"); }
        public void onRenderSuess(View view) { events.add("rendered"); }
        public void onError(String code, String msg) { events.add("error"); }
        public void onVideoPlayError(View view, String code, String msg) { events.add("videoError"); }
    };

    @Test
    public void a_nothingStartsBeforeTheAgreement() {
        // Before the agreement, getting the holder and requesting an interstitial must neither
        // complete the mediation config nor reach any callback.
        AdInterstitialFullManager interstitial = new AdInterstitialFullManager(activity, new GMInterstitialFullAdLoadCallback() {
            public void onInterstitialFullLoadFail(AdError adError) { events.add("fail"); }
            public void onInterstitialFullAdLoad() { events.add("load"); }
            public void onInterstitialFullCached() { events.add("cached"); }
        });
        TTAdManagerHolder.get();
        interstitial.loadAdWithCallback(AdConfig.GROMORE_PLAYER_InterFull_ID);
        idle();
        assertFalse(GMMediationAdSdk.configLoadSuccess());
        assertTrue(events.isEmpty());

        // Once the flag is set and the holder is fetched again, the config completes. The
        // interstitial requested earlier then reports load and cached, without a second call to
        // loadAdWithCallback.
        BloomPreferenceHelper.putConfigUserprivacyAgree(RuntimeEnvironment.getApplication(), true);
        TTAdManagerHolder.get();
        idle();
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertEquals("[load, cached]", events.toString());
    }

    @Test
    public void b_splashesShowInTheirContainer() {
        // This splash reports show once it is shown. Clicking its AD label and then letting three
        // seconds of looper time pass adds click and then close.
        AdUitls.showAdMobileSplashAD(activity, AdConfig.ADMOBILE_SPLASH_POSID, container, splashListener);
        idle();
        assertEquals("[show]", events.toString());
        find(container, "AD").performClick();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[show, click, close]", events.toString());

        events.clear();
        // This path reports show twice in a row, and the test expects exactly that.
        AdUitls.showGMSplashAD(activity, container, AdConfig.GROMORE_SPLASH_ID, splashListener);
        idle();
        assertEquals("[show, show]", events.toString());

        events.clear();
        // This splash adds exactly one view to the container, and its close label ends it with
        // close.
        TTAdManagerHolder.showTTSplashAD(TTAdManagerHolder.createAdNative(activity), activity, container, AdConfig.TT_SPLASH_ID, splashListener);
        idle();
        assertEquals("[show]", events.toString());
        assertEquals(1, container.getChildCount());
        find(container, "close").performClick();
        idle();
        assertEquals("[show, close]", events.toString());
    }

    @Test
    public void c_feedAdsReachTheirListeners() {
        List<NativeExpressADView> loaded = new ArrayList<>();
        // Two ads are requested. The loaded views are collected rather than recorded, so events
        // holds only exposure, click and close.
        GDTManager.getInstance().requestGDTAd(activity, AdConfig.GDT_HOME_BLOCK_H_POSID, 2, new GDTADListener() {
            public void onNoAD(com.qq.e.comm.util.AdError adError) { events.add("noAd"); }
            public void onADLoaded(List<NativeExpressADView> list) { loaded.addAll(list); }
            public void onADExposure(NativeExpressADView view) { events.add("exposure"); }
            public void onADClicked(NativeExpressADView view) { events.add("click"); }
            public void onADClosed(NativeExpressADView view) { events.add("close"); }
        });
        idle();
        assertEquals(2, loaded.size());
        container.addView(loaded.get(0));
        // A click inside the first loaded view reaches onADClicked.
        find(loaded.get(0), "AD").performClick();
        assertEquals("[click]", events.toString());
        loaded.get(0).render();
        idle();
        events.clear();
        // After the manager's onDestroy, clicking the same view reaches no listener, so events
        // stays empty.
        GDTManager.getInstance().onDestroy();
        find(loaded.get(0), "AD").performClick();
        assertEquals("[]", events.toString());

        events.clear();
        container.removeAllViews();
        // For one requested view the express feed must report rendered, loaded1 and show, and add
        // exactly one child. Only the presence of these events is checked, not their order, and
        // the list is the failure message.
        TTAdManagerHolder.showTTExpressAD(TTAdManagerHolder.createAdNative(activity), container, 0, AdConfig.TT_MINE_ID, 1, infoListener);
        idle();
        assertTrue(events.toString(), events.contains("rendered") && events.contains("loaded1") && events.contains("show"));
        assertEquals(1, container.getChildCount());

        events.clear();
        // For this path and the info ad below, only rendered and show must appear; other events
        // and their order are not checked.
        TTAdManagerHolder.showGMExpressAD(activity, container, 0, AdConfig.GROMORE_MINE_ID, 1, infoListener);
        idle();
        assertTrue(events.toString(), events.contains("rendered") && events.contains("show"));

        events.clear();
        AdUitls.showAdMobileInfoAd(activity, AdConfig.ADMOBILE_HALFPLAYER_BANNER_POSID, container, infoListener);
        idle();
        assertTrue(events.toString(), events.contains("rendered") && events.contains("show"));
    }

    @Test
    public void d_fullScreenVideoCallbacks() {
        // The full-screen video is drawn in the activity window rather than the container, so find
        // starts at the decor view.
        TTAdManagerHolder.showTTFullScreenAd(activity, AdConfig.TT_FULLSCREENVIDEO_ID, 1, new KCVideoListener() {
            public void onError(String code, String msg) { events.add("error"); }
            public void onLoad() { events.add("load"); }
            public void onShow() { events.add("show"); }
            public void onClick() { events.add("click"); }
            public void onClose() { events.add("close"); }
            public void onVideoEnd() { events.add("end"); }
        });
        idle();
        assertEquals("[load, show]", events.toString());
        View root = activity.getWindow().getDecorView();
        find(root, "AD").performClick();
        find(root, "close").performClick();
        idle();
        // Clicking AD and then close must give click, then video end, then close, in that order.
        assertEquals("[load, show, click, end, close]", events.toString());
    }

    @Test
    public void e_blankSlotIdsReachTheErrorPath() {
        // Each of the three blank slot ids must end in its error callback: noAd for the GDT
        // request, then error for the express feed and for the splash. The list must match
        // exactly, in request order.
        GDTManager.getInstance().requestGDTAd(activity, "", 1, new GDTADListener() {
            public void onNoAD(com.qq.e.comm.util.AdError adError) { events.add("noAd"); }
            public void onADLoaded(List<NativeExpressADView> list) { events.add("loaded"); }
            public void onADExposure(NativeExpressADView view) { }
            public void onADClicked(NativeExpressADView view) { }
            public void onADClosed(NativeExpressADView view) { }
        });
        TTAdManagerHolder.showTTExpressAD(TTAdManagerHolder.createAdNative(activity), container, 0, "", 1, infoListener);
        AdUitls.showAdMobileSplashAD(activity, "", container, splashListener);
        idle();
        assertEquals("[noAd, error, error]", events.toString());
    }
}
