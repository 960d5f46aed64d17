/*
 * Drives the personal centre (SettingsFragment) and the play-record and favourites pages it opens,
 * checking the intents they start and what they write to the play-trace database and the
 * preferences. Each test first puts records, favourites or config beans where the screens read
 * them, then builds the screen with Robolectric and clicks through it. Every started page is read
 * back through started(), which takes one intent off the application's queue per call, so the
 * calls must follow the order in which the clicks happened. Play requests go to a plain Activity
 * registered in setUp.
 */
package com.rentero.app.mymv.modules.mine;

import static com.rentero.app.mymv.modules.ScreensTestSupport.clickRow;
import static com.rentero.app.mymv.modules.ScreensTestSupport.findText;
import static com.rentero.app.mymv.modules.ScreensTestSupport.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.config.BloomPreferenceManager;
import com.quavolin.core.db.DBManager;
import com.quavolin.core.db.PreferencesManager;
import com.quavolin.favlib.MyFavActivity;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private BloomBaseApplication app;

    @Before
    public void setUp() {
        app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // Registers plain Activity as the target of ClosurePlayActivityConfig, so that a tap that
        // plays something starts an intent the test can read back instead of opening a real
        // player.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);
    }

    /**
     * Hosts a fresh SettingsFragment in a bare FragmentActivity. commitNow attaches it at once,
     * idling the main looper runs the work it posts, and the layout pass gives RecyclerViews their
     * bound rows so clickRow can find them.
     */
    private FragmentActivity centre() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Takes the next started intent off the application's shadow; each call consumes it, and it
     * returns null when nothing was started, which the last test relies on.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Saves a play trace whose title is built from the id; updateTime orders the records, the
     * highest shown first, and 125 s of played time should read as 2:05 on the records page.
     */
    private static void record(String id, long time) {
        PlayRecord record = new PlayRecord();
        record.collectionID = id;
        record.title = "片" + id;
        record.episodeid = "2";
        record.playedDuration = 125;
        record.updateTime = time;
        DBManager.getInstance().getPlayTrace().savePlayTrace(record);
    }

    @Test
    public void recentRecordsPlayAndTheEntriesOpenTheirPages() {
        record("11", 1);
        record("12", 2);
        record("13", 3);
        FragmentActivity activity = centre();
        RecyclerView strip = activity.findViewById(R.id.setting_playrecord_horizontal_recycleview);
        // Three records exist but the strip holds two: the two latest, "13" (time 3) then "12"
        // (time 2).
        assertEquals(2, strip.getAdapter().getItemCount());
        clickRow(strip, 0);
        Intent play = started();
        // Row 0 is the latest record, so its collection id "13" travels in the play intent.
        assertEquals("13", play.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        assertEquals(4, play.getIntExtra(ClosurePlayActivityConfig.FROM, 0));

        // Each entry id is paired by index with the page class it must start, so the two arrays
        // must stay the same length and in the same order.
        int[] entries = {R.id.setting_download_layout, R.id.my_contact_layout, R.id.about_us_layout, R.id.navigation_right2,
                R.id.disclaimer_layout, R.id.privacy_layout};
        Class<?>[] pages = {DownloadActivity.class, ContactActivity.class, AboutActivity.class, SearchActivity.class,
                WebViewActivity.class, WebViewActivity.class};
        Intent page = null;
        for (int i = 0; i < entries.length; i++) {
            // Every click is followed at once by started(), so each assertion reads the intent of
            // its own entry and none of them carries over to the next.
            activity.findViewById(entries[i]).performClick();
            page = started();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
        }
        // The privacy page comes from the API server of the setting, not the address in the code.
        assertEquals(ClosureApi.getBaseUrl() + "license/seven/privacy-dk.html", page.getStringExtra("url"));

        activity.findViewById(R.id.setting_playrecord_layout).performClick();
        // The records page is built from the intent the entry started, so it receives whatever
        // extras the centre put there.
        MyPlayRecordActivity records = Robolectric.buildActivity(MyPlayRecordActivity.class, started()).setup().get();
        RecyclerView list = records.findViewById(R.id.screens_list);
        layout(records.getWindow().getDecorView());
        // The full page lists all three records, newest first, so row 2 is the oldest, "11".
        assertEquals(3, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "观看至 2:05"));
        clickRow(list, 2);
        assertEquals("11", started().getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        // Edit: check the latest and delete it.
        records.findViewById(R.id.title_right).performClick();
        layout(records.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_button).performClick();
        records.findViewById(R.id.title_right).performClick();
        // Deleting row 0 removes "13", which leaves two traces with "12" now the latest.
        assertEquals(2, DBManager.getInstance().getPlayTrace().getAllPlayTrace(0).size());
        assertEquals("12", DBManager.getInstance().getPlayTrace().getAllPlayTrace(0).get(0).collectionID);

        AlbumInfo album = new AlbumInfo();
        album.collectionId = "201";
        album.title = "收藏片";
        // A favourite is stored directly in the database before the entry is clicked, so the
        // favourites page finds it on its first load.
        DBManager.getInstance().getFavoriteTrace().saveFavoriteTrace(album, 1);
        activity.findViewById(R.id.my_fav_layout).performClick();
        MyFavActivity favourites = Robolectric.buildActivity(MyFavActivity.class, started()).setup().get();
        RecyclerView tiles = favourites.findViewById(R.id.screens_list);
        layout(favourites.getWindow().getDecorView());
        assertNotNull(findText(tiles, "收藏片"));
        clickRow(tiles, 0);
        assertEquals("201", started().getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }

    @Test
    public void downloadSettingsFeedbackConfiguredEntriesAndTheAd() {
        // One PartnerAdBean, open and with a url and title, is stored under both the partner-ad
        // key and the business-entry key, so both entries are on.
        ConfigInfoBean.PartnerAdBean open = new ConfigInfoBean.PartnerAdBean();
        open.isOpen = 1;
        open.url = "http://127.0.0.1/page/partner";
        open.title = "活动中心";
        BloomPreferenceHelper.setObjectData(app, "config_partnerad", open);
        BloomPreferenceHelper.setObjectData(app, "config_settingBusiness", open);
        // The global ad switch is set to pos "1" and the settings-page position is given vendor
        // "2" and size "1"; with these the centre shows an ad whose view carries the text "AD".
        ConfigInfoBean.ModuleAdPositonBean ads = new ConfigInfoBean.ModuleAdPositonBean();
        ads.app_global_ad = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
        ads.app_global_ad.pos = "1";
        ads.setting_page_ad = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
        ads.setting_page_ad.advendor = "2";
        ads.setting_page_ad.size = "1";
        BloomPreferenceHelper.setObjectData(app, "config_module_ads_tag", ads);
        FragmentActivity activity = centre();

        ViewGroup ad = activity.findViewById(R.id.setting_adcontainer_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertNotNull(findText(ad, "AD"));

        activity.findViewById(R.id.navigation_left).performClick();
        Intent partner = started();
        assertEquals(BaseNewWebActivity.class.getName(), partner.getComponent().getClassName());
        assertEquals("秀场直播", partner.getStringExtra("loadType"));
        TextView business = activity.findViewById(R.id.business_title);
        assertEquals("活动中心", business.getText().toString());
        ((View) business.getParent()).performClick();
        assertEquals(open.url, started().getStringExtra("url"));

        activity.findViewById(R.id.play_download_3g_2g_btn).performClick();
        // One tap on the mobile-network switch leaves mobile downloads allowed in
        // PreferencesManager.
        assertEquals(true, PreferencesManager.getInstance().isAllowMobileNetwork());

        TextView count = activity.findViewById(R.id.download_maxnum_count);
        assertEquals(String.valueOf(PreferencesManager.getInstance().getMaxDownloadNum()), count.getText().toString());
        activity.findViewById(R.id.download_maxnum_layout).performClick();
        // The count picker opens as a PopupWindow. Picking "2" there must update the label the
        // centre shows.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        findText(popup.getContentView(), "2").performClick();
        assertEquals("2", count.getText().toString());

        TextView path = activity.findViewById(R.id.download_path_txt);
        assertEquals("手机存储", path.getText().toString());
        activity.findViewById(R.id.download_path_layout).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.setting_feedback_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.hotred_tip).getVisibility());
    }

    @Test
    public void aSecondTapOnARecordsCheckClearsIt() {
        record("21", 4);
        // The count is taken after saving rather than written as a fixed number, so the check
        // holds whatever other traces the database already has.
        int records = DBManager.getInstance().getPlayTrace().getAllPlayTrace(0).size();
        MyPlayRecordActivity page = Robolectric.buildActivity(MyPlayRecordActivity.class).setup().get();
        RecyclerView list = page.findViewById(R.id.screens_list);
        page.findViewById(R.id.title_right).performClick();
        for (int tap = 0; tap < 2; tap++) {
            // The layout pass runs before each tap, so that position 0 has a bound view holder
            // whenever it is looked up.
            layout(page.getWindow().getDecorView());
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_button).performClick();
        }
        // Nothing is checked, so nothing is deleted.
        page.findViewById(R.id.title_right).performClick();
        assertEquals(records, DBManager.getInstance().getPlayTrace().getAllPlayTrace(0).size());
    }

    @Test
    public void theBusinessEntryOpensNothingOnceItsConfigIsGoneAndALateUnreadCountIsDropped() {
        ConfigInfoBean.PartnerAdBean open = new ConfigInfoBean.PartnerAdBean();
        open.isOpen = 1;
        open.url = "http://127.0.0.1/page/partner";
        BloomPreferenceHelper.setObjectData(app, "config_settingBusiness", open);
        FragmentActivity activity = centre();
        // The business config is removed after the centre was shown, so the click must read the
        // config when it happens and start nothing.
        BloomPreferenceManager.from(app).put("config_settingBusiness", (String) null);
        activity.findViewById(R.id.business_layout).performClick();
        assertNull(started());

        // The centre asks for the unread feedback count on resume; the user leaves before it comes.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment centre = new SettingsFragment();
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        // The fragment is removed right after it is added, and idling afterwards lets the
        // unread-count work that was asked for on resume finish while the fragment is detached.
        // The test passes when that late reply neither crashes nor reattaches anything, so
        // getActivity() stays null.
        other.getSupportFragmentManager().beginTransaction().remove(centre).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(centre.getActivity());
    }
}
