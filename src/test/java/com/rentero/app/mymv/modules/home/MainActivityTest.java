/*
 * Each test launches MainActivity through MainScreenTestSupport and drives it by clicks. Results
 * are read from views, fragments found by tag, stored preferences and the starts Robolectric
 * records. agreedBeforeThisStart must run before a launch when a test needs the app as it starts
 * after consent. resId reads which drawable resource an ImageView's background or image came from,
 * which is how the chosen state of the tab icons is checked.
 */
package com.rentero.app.mymv.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.baselibrary.util.SPUtils;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.PushInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.channel.ChannelFilterFragment;
import com.rentero.app.mymv.modules.channel.ChannelNewFragment;
import com.rentero.app.mymv.modules.find.ChartFragment;
import com.rentero.app.mymv.modules.mine.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The launcher's own jobs: the privacy overlay, the notice, the five tabs, their state, pushes,
 * the download service and the double back press.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreenTestSupport {

    private static int resId(ImageView view, boolean background) {
        return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the fragment with this tag only when it is added and not hidden, else null, so a tab
     * kept in the manager but hidden reads as not shown.
     */
    private static Fragment shownTab(Activity activity, String tag) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden() ? fragment : null;
    }

    private void agreedBeforeThisStart() {
        // The app started again after the user had agreed: its content SDK is started.
        BloomPreferenceHelper.putConfigUserprivacyAgree(app, true);
        // Running the application's onCreate again makes its startup code see the stored
        // agreement.
        app.onCreate();
        settle();
    }

    @Test
    public void privacyOverlayStoresTheAgreementAndOpensTheTerms() {
        Activity activity = launch(null).get();
        View overlay = activity.findViewById(R.id.privacy_content);
        ImageView agree = activity.findViewById(R.id.welcom_privacy_btn);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Before agreement the fifth tab is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_view_5).getVisibility());

        // With the checkbox not yet ticked, the agree button leaves the overlay up and stays drawn
        // as disabled.
        agree.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(R.drawable.welcome_privacy_btn_unable, resId(agree, false));
        activity.findViewById(R.id.welcom_privacy_checkbox).performClick();
        assertEquals(R.drawable.welcome_privacy_btn, resId(agree, false));
        agree.performClick();
        // After agreeing, the overlay is made INVISIBLE, not GONE, and the flag is stored.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertTrue(BloomPreferenceHelper.getConfigUserprivacyAgree(app));

        String[][] links = {{"免责声明", "agreement"}, {"隐私政策", "privacy"}};
        int[] ids = {R.id.welcom_privacy_uselincense, R.id.welcom_privacy_useprivacy};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // Each link click must start WebViewActivity with loadType naming the page and a url
            // under license/seven on this server's address.
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(links[i][0], page.getStringExtra("loadType"));
            // The fixed address's page, from the API server of the setting.
            assertEquals("http://127.0.0.1:" + server.getPort() + "/license/seven/" + links[i][1] + "-dk.html",
                    page.getStringExtra("url"));
        }
    }

    @Test
    public void theStoredNoticeShowsOnlyWhenOpen() {
        launch(null);
        assertNull("the stand-in's notice is closed", ShadowAlertDialog.getLatestAlertDialog());
        ConfigInfoBean.NoticeBean notice = new ConfigInfoBean.NoticeBean();
        notice.isOpen = 1;
        notice.noticleTitle = "公告";
        notice.noticContent = "今晚维护";
        // An open notice stored under CONFIG_NOTICE must appear on the next launch as a dialog
        // whose message is noticContent.
        BloomPreferenceHelper.setObjectData(app, BloomPreferenceHelper.CONFIG_NOTICE, notice);
        launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("今晚维护", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theTabsShowTheirPagesAndMarkTheChosenOne() {
        agreedBeforeThisStart();
        Activity activity = launch(null).get();
        assertNotNull(shownTab(activity, "HomeNewFragment"));
        // The p_ background marks the chosen tab, n_ the others.
        assertEquals(R.mipmap.p_main, resId(activity.findViewById(R.id.image_1), true));

        // The stand-in's config lists 127.0.0.1 as a white domain.
        activity.findViewById(R.id.bottom_view_2).performClick();
        settle();
        // The channel fragment must replace home; the icons swap between p_ and n_ and the label
        // takes the selected color.
        assertTrue(shownTab(activity, "ChannelNewFragment") instanceof ChannelNewFragment);
        assertNull(shownTab(activity, "HomeNewFragment"));
        assertEquals(R.mipmap.p_channel, resId(activity.findViewById(R.id.image_2), true));
        assertEquals(R.mipmap.n_main, resId(activity.findViewById(R.id.image_1), true));
        assertEquals(activity.getColor(R.color.footer_text_color_selected), ((TextView) activity.findViewById(R.id.text_2)).getCurrentTextColor());

        activity.findViewById(R.id.bottom_view_3).performClick();
        settle();
        assertTrue(shownTab(activity, "ChartFragment") instanceof ChartFragment);
        activity.findViewById(R.id.bottom_view_4).performClick();
        settle();
        assertTrue(shownTab(activity, "MineFragment") instanceof SettingsFragment);
        assertEquals(R.mipmap.p_center, resId(activity.findViewById(R.id.image_4), true));

        // After agreement the fifth tab is visible, unlike the state checked in the privacy test.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_view_5).getVisibility());
        activity.findViewById(R.id.bottom_view_5).performClick();
        settle();
        assertNotNull(shownTab(activity, "KsContentFragment"));
        assertNull(shownTab(activity, "MineFragment"));

        // Outside the white domains the channel tab is the filter page.
        BloomPreferenceHelper.setDataList(app, BloomPreferenceHelper.CONFIG_DOMAIN_TAG, Collections.singletonList("example.org"));
        Activity other = launch(null).get();
        other.findViewById(R.id.bottom_view_2).performClick();
        settle();
        // This tab's tag starts with a lower-case c, unlike the other tab tags.
        assertTrue(shownTab(other, "channelFilterFragment") instanceof ChannelFilterFragment);
    }

    @Test
    public void theChartTabShowsTheInterstitialAd() {
        agreedBeforeThisStart();
        Activity activity = launch(null).get();
        // The mine tab starts the ad SDKs that the interstitial waits for.
        activity.findViewById(R.id.bottom_view_4).performClick();
        settle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counting the content's children before the click lets the interstitial be found as the
        // one view added after it.
        int views = content.getChildCount();
        activity.findViewById(R.id.bottom_view_3).performClick();
        settle();
        assertEquals("the interstitial over the screen", views + 1, content.getChildCount());
        assertFalse(texts(content.getChildAt(views), "AD").isEmpty());
    }

    @Test
    public void theChosenTabIsStoredAndRestoredWithItsIcon() {
        ActivityController<? extends Activity> controller = launch(null);
        controller.get().findViewById(R.id.bottom_view_3).performClick();
        // The chart tab is index 2, stored as the string "2" under CURRENTSEL.
        assertEquals("2", SPUtils.get("CURRENTSEL", ""));
        // recreate builds a new activity, which must come back on the chart tab with its icon
        // chosen and currSel at 2.
        controller.recreate();
        settle();
        Activity activity = controller.get();
        assertEquals(R.mipmap.p_discover, resId(activity.findViewById(R.id.image_3), true));
        assertEquals(R.mipmap.n_main, resId(activity.findViewById(R.id.image_1), true));
        assertEquals(2, ((MainActivity) activity).currSel);
        assertNotNull(shownTab(activity, "ChartFragment"));
        assertNull(shownTab(activity, "HomeNewFragment"));
    }

    private static Intent push(String atType) {
        // A launch intent carrying a PushInfoBean under PUSHDATA; atType picks the action, and the
        // test sets aid, episode and collectionid to play values.
        PushInfoBean push = new PushInfoBean();
        push.atType = atType;
        push.aid = "101";
        push.episode = "2";
        push.collectionid = "101";
        return new Intent().putExtra("PUSHDATA", push);
    }

    @Test
    public void aPlayPushOpensThePlayer() {
        // atType "2" must open the player with aid as PID and episode as EPISODE.
        ActivityController<? extends Activity> controller = launch(push("2"));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ClosurePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("101", play.getStringExtra(ClosurePlayActivityConfig.PID));
        assertEquals("2", play.getStringExtra(ClosurePlayActivityConfig.EPISODE));

        // A push with atType "1" through onNewIntent starts nothing here, while a later "2" still
        // opens the player.
        controller.newIntent(push("1"));
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.newIntent(push("2"));
        assertEquals(ClosurePlayActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDownloadServiceStartsOnceTheUserHasAgreed() {
        ActivityController<? extends Activity> controller = launch(null);
        // Before agreement the download service is not connected.
        assertFalse(DownloadManager.isServiceConnection());
        controller.get().findViewById(R.id.welcom_privacy_checkbox).performClick();
        controller.get().findViewById(R.id.welcom_privacy_btn).performClick();
        // After agreeing, the test pauses and resumes the activity, then polls until the download
        // service reports a connection.
        controller.pause().resume();
        waitFor(TURN, DownloadManager::isServiceConnection);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Activity activity = launch(null).get();
        // The first press only shows the toast and keeps the activity; a second press right after
        // finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
