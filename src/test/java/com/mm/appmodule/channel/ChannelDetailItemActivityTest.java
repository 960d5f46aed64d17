/*
 * Drives the channel filter screen against a local API server under Robolectric. One test sends
 * message 1 with a channel config, as the home blocks do, then follows the started activity
 * through its filter rows, its pages of results and a region filter. The other test builds the
 * config's intent directly, with the filter rows hidden, and checks that only the given key's
 * results load. Each test gets a fresh server, and ClosureApi is pointed at it before any request
 * goes out.
 */
package com.mm.appmodule.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.ui.adapter.ChannelListAdapter;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelDetailItemActivityTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; the base URL is then built from the port it
        // reports, so the screen's requests built from ClosureApi reach this server.
        server = ApiServer.start(0);
        ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }
    /** The choice with this label in the given filter row. */
    private static View choice(ViewGroup rows, int row, String label) {
        // Each filter row holds its choices in its first child. The choice whose text equals the
        // label is returned, and a missing label fails the test.
        ViewGroup choices = (ViewGroup) ((ViewGroup) rows.getChildAt(row)).getChildAt(0);
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (label.equals(((TextView) choices.getChildAt(i)).getText().toString())) {
                return choices.getChildAt(i);
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /**
     * Collection ids of the loaded cards, kept as a set so a card repeated across pages counts
     * once.
     */
    private static Set<String> ids(ChannelListAdapter adapter) {
        Set<String> ids = new HashSet<>();
        for (CardBaseBean card : adapter.getData()) {
            ids.add(card.collectionId);
        }
        return ids;
    }

    private static void scrollToEnd(RecyclerView list) {
        // The first layout creates the rows, the scroll moves to the last item, and the second
        // layout binds that item, which lets the footer ask for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void messageOneOpensTheChannelFilteredByItsKeyAndItsRowsFilterAndPage() {
        BloomBaseApplication app = BloomBaseApplication.getInstance();
        // As MainActivity registers it.
        app.registerActivity(ChannelDetailItemActivityConfig.class, ChannelDetailItemActivity.class);
        // As the home blocks' "more" button sends it: the home channel, seeded with a category.
        ChannelCategoryBean.NavigationItem home = new ChannelCategoryBean.NavigationItem();
        home.id = "0";
        home.navi_name = "电视剧";
        ChannelFilterCatalogBean.ChannelFilterKeyBean key = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
        key.category = "电视剧";
        key.show_name = "筛选";
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                new ChannelDetailItemActivityConfig(app).create(home, true, key, null)));
        // The message started the registered activity through the application; its intent is taken
        // from the shadow and used to build the screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChannelDetailItemActivity activity = Robolectric.buildActivity(ChannelDetailItemActivity.class, intent).setup().get();

        assertEquals("电视剧", ((TextView) activity.findViewById(R.id.title_channelfilter_name)).getText().toString());
        ViewGroup rows = activity.findViewById(R.id.channel_filter_rows);
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.channel_filter_list)).getRefreshableView();
        ChannelListAdapter adapter = (ChannelListAdapter) list.getAdapter();
        // The test waits for four filter rows and 22 albums of channel 1. Since 22 is less than a
        // page of 24, no footer is added and the item count equals the data size.
        waitFor(() -> rows.getChildCount() == 4 && adapter.getDataSize() == 22);
        // Channel 1's albums (ids 1xx), one short page: no footer.
        for (String id : ids(adapter)) {
            assertTrue(id, id.startsWith("1"));
        }
        assertEquals(22, adapter.getItemCount());
        assertTrue(choice(rows, 0, "电视剧").isSelected());

        // Every channel: pages of 24 up to all 50 albums.
        choice(rows, 0, "全部").performClick();
        // Choosing the all choice of the first row reloads from the first page: 24 albums, then 48
        // after one scroll, then the last 2 after the next.
        waitFor(() -> adapter.getDataSize() == 24);
        assertTrue(choice(rows, 0, "全部").isSelected());
        scrollToEnd(list);
        waitFor(() -> adapter.getDataSize() == 48);
        scrollToEnd(list);
        waitFor(() -> adapter.getDataSize() == 50);
        // Fifty distinct ids show that no page was loaded twice.
        assertEquals(50, ids(adapter).size());
        assertEquals("no footer after the last page", 50, adapter.getItemCount());

        // The region choice in row 2 narrows the loaded albums to exactly these five ids.
        choice(rows, 2, "香港").performClick();
        waitFor(() -> adapter.getDataSize() == 5);
        assertEquals(new HashSet<>(Arrays.asList("103", "110", "113", "207", "306")), ids(adapter));
    }

    @Test
    public void withoutShowFilterOnlyTheKeysResultsShow() {
        ChannelCategoryBean.NavigationItem movies = new ChannelCategoryBean.NavigationItem();
        movies.id = "2";
        movies.navi_name = "电影";
        ChannelFilterCatalogBean.ChannelFilterKeyBean key = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
        key.area = "美国";
        Intent intent = new ChannelDetailItemActivityConfig(BloomBaseApplication.getInstance())
                .create(movies, false, key, "美国电影").getIntent();
        ChannelDetailItemActivity activity = Robolectric.buildActivity(ChannelDetailItemActivity.class, intent).setup().get();

        // With the filter turned off, the title comes from the passed name rather than the
        // channel, the filter rows are hidden, and the results are only channel 2's three albums
        // for the key's area.
        assertEquals("美国电影", ((TextView) activity.findViewById(R.id.title_channelfilter_name)).getText().toString());
        ChannelListAdapter adapter = (ChannelListAdapter) ((PullToRefreshRecyclerView) activity
                .findViewById(R.id.channel_filter_list)).getRefreshableView().getAdapter();
        waitFor(() -> adapter.getDataSize() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.channel_filter_rows).getVisibility());
        for (String id : ids(adapter)) {
            assertTrue(id, id.startsWith("2"));
        }
        assertEquals(3, adapter.getDataSize());
    }
}
