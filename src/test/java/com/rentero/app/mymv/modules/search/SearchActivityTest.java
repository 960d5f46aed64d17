/*
 * Drives SearchActivity against a local ApiServer: hot words, search history, paged results, typed
 * suggestions, the cancel and back buttons, and the search ad under the different ad
 * configurations. Each test gets a fresh server on a free port, with ClosureApi pointed at it and
 * the saved history cleared. open() builds the activity and waits until the hot words have
 * arrived, and search() types a word and presses the search button. Results are read straight from
 * the adapter's data list, and waitFor polls until each asynchronous load has landed. The last
 * test starts the ad SDKs, whose static started flags it resets in a finally block.
 */
package com.rentero.app.mymv.modules.search;

import static com.rentero.app.mymv.modules.ScreensTestSupport.clickRow;
import static com.rentero.app.mymv.modules.ScreensTestSupport.findText;
import static com.rentero.app.mymv.modules.ScreensTestSupport.layout;
import static com.rentero.app.mymv.modules.ScreensTestSupport.scrollToEnd;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.service.bean.home.DetailListBean;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.db.PreferencesManager;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ApiServer server;
    private ActivityController<SearchActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and the base URL is then built from the port
        // it actually got.
        server = ApiServer.start(0);
        ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        // The history starts empty, so the history panel is hidden on the first open and holds
        // exactly the words a test searched.
        PreferencesManager.getInstance().clearSearchHistory();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The activity is started with an explicit intent. open() returns only after the hot-word flow
     * layout has children, so the first server reply has been applied, and a layout pass then
     * binds the visible rows.
     */
    private SearchActivity open() {
        controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        final SearchActivity activity = controller.get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.searc_flowlayout)).getChildCount() > 0);
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    private static RecyclerView results(Activity activity) {
        return activity.findViewById(R.id.search_recycler_view);
    }

    @SuppressWarnings("unchecked")
    private static List<DetailListBean.Data> shown(Activity activity) {
        return ((com.android.baselibrary.recycleradapter.BaseQuickAdapter<DetailListBean.Data, ?>)
                results(activity).getAdapter()).getData();
    }

    /**
     * Types the word into the box and taps the search button, the same path a user takes.
     */
    private static void search(Activity activity, String word) {
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(word);
        activity.findViewById(R.id.search_right_view).performClick();
    }

    @Test
    public void hotTagSearchesAndGoesIntoTheHistoryShownNextTimeUntilCleared() {
        final SearchActivity activity = open();
        TagFlowLayout hot = activity.findViewById(R.id.searc_flowlayout);
        // The hot words are the most played albums.
        TextView first = findText(hot, "星海尽头");
        assertNotNull(first);
        // The history panel is hidden because @Before emptied the saved history.
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_top_layout).getVisibility());

        ((View) first.getParent()).performClick();
        waitFor(() -> !shown(activity).isEmpty());
        assertEquals("星海尽头", shown(activity).get(0).getVideoName());
        assertEquals(View.VISIBLE, results(activity).getVisibility());
        assertEquals(View.GONE, hot.getVisibility());
        // Destroying the first activity makes the second open() start from the history saved in
        // preferences rather than from the first activity's own state.
        controller.pause().stop().destroy();

        final SearchActivity again = open();
        TagFlowLayout history = again.findViewById(R.id.search_history_flowlayout);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Exactly one history tag is shown, the word searched above.
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        waitFor(() -> !shown(again).isEmpty());
        assertEquals("星海尽头", shown(again).get(0).getVideoName());

        // Clearing the history empties the stored list and hides the panel in the same click.
        again.findViewById(R.id.section_history_delete).performClick();
        assertTrue(PreferencesManager.getInstance().getSearchHistoryList().isEmpty());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void searchShowsTwentyThenLoadsTheNextPageOfTheSearchedWordAndOpensAResult() throws Exception {
        SearchActivity activity = open();
        BloomBaseApplication app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // Play requests go to a plain Activity, so the tap on a result leaves an intent this test
        // can read back.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);

        // Every brief ends with a full stop: 50 albums, three pages.
        search(activity, "。");
        // 50 matching albums at 20 a page make pages of 20, 20 and 10, so the first search shows
        // 20.
        waitFor(() -> shown(activity).size() == 20);
        assertEquals("[。]", PreferencesManager.getInstance().getSearchHistoryList().toString());

        // Text typed afterwards, but not searched, does not change what load more pages on.
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("星");
        scrollToEnd(results(activity), activity.getWindow().getDecorView());
        waitFor(() -> shown(activity).size() == 40);

        // A later page that fails keeps the results shown.
        int port = server.getPort();
        // The server is stopped first so that the third page request fails.
        server.stop();
        scrollToEnd(results(activity), activity.getWindow().getDecorView());
        // While the load is running the adapter counts 41 items, the 40 results and one more row.
        // The wait ends when that count changes, and the data must still hold 40.
        waitFor(() -> results(activity).getAdapter().getItemCount() != 41);
        assertEquals(40, shown(activity).size());
        // The server comes back on the same port because ClosureApi's base URL still names that
        // port.
        server = ApiServer.start(port);

        results(activity).scrollToPosition(0);
        layout(activity.getWindow().getDecorView());
        clickRow(results(activity), 0);
        // The play intent must carry the id and the title of the first result.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(String.valueOf(shown(activity).get(0).getId()),
                started.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        assertEquals(shown(activity).get(0).getVideoName(), started.getStringExtra(ClosurePlayActivityConfig.ALBUM_TITLE));

        // A word that matches no album empties the data, and the empty-result text must then be
        // visible inside the results view.
        search(activity, "没有这部片");
        waitFor(() -> shown(activity).isEmpty());
        layout(activity.getWindow().getDecorView());
        TextView empty = findText(results(activity), "暂无搜索结果");
        assertNotNull(empty);
        assertTrue(empty.isShown());
    }

    @Test
    public void typingShowsMarkedSuggestionsAndATapSearchesTheSuggestion() {
        SearchActivity activity = open();
        EditText edit = activity.findViewById(R.id.search_edit_text);
        // The user is typing in the box (Robolectric keeps the focused view apart).
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText("星");
        RecyclerView suggestions = activity.findViewById(R.id.search_suggest_recycler_view);
        waitFor(() -> suggestions.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        layout(activity.getWindow().getDecorView());
        TextView row = (TextView) suggestions.findViewHolderForAdapterPosition(1).itemView;
        // Exactly one ForegroundColorSpan must be found in the suggestion row, the colour that
        // marks the part matching the typed text.
        assertEquals(1, ((android.text.Spanned) row.getText()).getSpans(0, row.length(),
                android.text.style.ForegroundColorSpan.class).length);

        String word = row.getText().toString();
        clickRow(suggestions, 1);
        waitFor(() -> shown(activity).size() == 1);
        assertEquals(word, shown(activity).get(0).getVideoName());
        // Picking a suggestion searches that word, which gives one result with the same name, and
        // hides the suggestion list.
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void cancelBringsBackTheWordPanelsAndBackLeaves() {
        SearchActivity activity = open();
        search(activity, "星");
        waitFor(() -> !shown(activity).isEmpty());

        // Cancel hides the results, brings back the hot-word panel and empties the box, while the
        // activity stays open.
        activity.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.GONE, results(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searc_flowlayout).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.search_edit_text)).getText().toString());

        // The back button finishes the activity.
        activity.findViewById(R.id.navigation_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchAdShowsOnlyWithTheGlobalAdSwitchAndHidesUnderResults() {
        SearchActivity activity = open();
        ViewGroup ad = activity.findViewById(R.id.ad_layout);
        // Without any ad config the ad layout stays hidden.
        assertEquals(View.GONE, ad.getVisibility());
        controller.pause().stop().destroy();

        ConfigInfoBean.ModuleAdPositonBean ads = new ConfigInfoBean.ModuleAdPositonBean();
        ads.app_global_ad = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
        ads.app_global_ad.pos = "1";
        // Vendor 2: the ADSuyi feed ad.
        ads.search_info_flow_ad = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
        ads.search_info_flow_ad.advendor = "2";
        // The global switch pos "1" together with a vendor for search_info_flow_ad is what makes
        // the search ad appear.
        BloomPreferenceHelper.setObjectData(RuntimeEnvironment.getApplication(), "config_module_ads_tag", ads);
        final SearchActivity withAd = open();
        final ViewGroup shownAd = withAd.findViewById(R.id.ad_layout);
        waitFor(() -> shownAd.getVisibility() == View.VISIBLE);
        assertNotNull(findText(shownAd, "AD"));
        layout(withAd.getWindow().getDecorView());
        // Its events tell the ad position asked for.
        assertTrue(adEvents().contains("adid=" + AdConfig.ADMOBILE_HALFPLAYER_BANNER_POSID));

        search(withAd, "星");
        waitFor(() -> !shown(withAd).isEmpty());
        // Once a search shows results, the ad is hidden.
        assertEquals(View.GONE, shownAd.getVisibility());
    }

    /**
     * Joins every MobclickAgent log message that starts with "event ad_search_info" into one
     * string, other messages adding nothing, so contains() can match a position id in any of those
     * events.
     */
    private static String adEvents() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.append(item.msg.startsWith("event ad_search_info") ? item.msg : "");
        }
        return events.toString();
    }

    @Test
    public void aSearchClosedBeforeTheGroMoreConfigGetsNoAdWhenItComes() throws Exception {
        ConfigInfoBean.ModuleAdPositonBean ads = new ConfigInfoBean.ModuleAdPositonBean();
        ads.app_global_ad = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
        ads.app_global_ad.pos = "1";
        // Only the global switch is set here, with no vendor for the search position, so the
        // activity opened next gets its ad only from GroMore once that config exists.
        BloomPreferenceHelper.setObjectData(RuntimeEnvironment.getApplication(), "config_module_ads_tag", ads);
        SearchActivity closed = open();
        ViewGroup closedAd = closed.findViewById(R.id.ad_layout);
        controller.pause().stop().destroy();
        // The user agrees to the terms, which starts the ad SDKs: the GroMore config comes.
        BloomPreferenceHelper.putConfigUserprivacyAgree(RuntimeEnvironment.getApplication(), true);
        try {
            // Getting the holder starts the ad SDKs now that privacy is agreed, and idling the
            // looper lets the GroMore config load.
            TTAdManagerHolder.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(GMMediationAdSdk.configLoadSuccess());
            // The destroyed activity's ad layout is still empty after the config has loaded, so
            // the late config put no ad into a closed screen.
            assertEquals(0, closedAd.getChildCount());

            // A search opened now shows the GroMore ad, whose events tell the position asked for.
            final SearchActivity withAd = open();
            final ViewGroup shownAd = withAd.findViewById(R.id.ad_layout);
            waitFor(() -> shownAd.getVisibility() == View.VISIBLE);
            layout(withAd.getWindow().getDecorView());
            assertTrue(adEvents().contains("adid=" + AdConfig.GROMORE_SEARCH_INFO_ID));
        } finally {
            // The ad SDKs stay started for the whole process: they are put back as not started.
            for (Class<?> sdk : new Class<?>[]{TTAdManagerHolder.class, GMMediationAdSdk.class}) {
                // Each class keeps its started state in its own static field, sConfigLoaded for
                // GMMediationAdSdk and sInit for TTAdManagerHolder. Setting both back to false
                // lets the tests that need unstarted SDKs run later in the same process.
                Field started = sdk.getDeclaredField(sdk == GMMediationAdSdk.class ? "sConfigLoaded" : "sInit");
                started.setAccessible(true);
                started.setBoolean(null, false);
            }
        }
    }
}
