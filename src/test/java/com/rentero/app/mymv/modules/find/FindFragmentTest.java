/*
 * Drives the find screen through a failed first load and a retry. The fragment first points at a
 * port where nothing listens and shows its error view. After the base URL is switched to the live
 * server, a tap on that view fetches the feed again. The first card is then checked against its
 * bean: the inline player's URL, the title, the length as minutes and seconds, and the extra icon
 * that starts the album player with the card's collection id. A fresh server is started before
 * each test and stopped after it.
 */
package com.rentero.app.mymv.modules.find;

import static com.rentero.app.mymv.modules.ScreensTestSupport.layout;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.bean.CardBaseBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.find.adapter.FindAdapter;
import com.rentero.app.mymv.modules.find.presenter.JzvdCustom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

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
    public void cardsPlayInlineShowLengthAndTheShortcutOpensTheAlbum() throws Exception {
        BloomBaseApplication app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // The shortcut's start request is read back later for its COLLECTION_ID extra; this gives
        // ClosurePlayActivityConfig a plain Activity class to resolve to.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        // Nothing listens at first: the page shows the network error, whose tap fetches again.
        ApiServer down = ApiServer.start(0);
        // The stopped server's port is kept only to build a base URL whose connections fail.
        down.stop();
        ClosureApi.setBaseUrl("http://127.0.0.1:" + down.getPort() + "/");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        final TextView error = activity.findViewById(R.id.public_error);
        // The error view becomes visible only after the failed request returns, hence the poll
        // rather than an immediate check.
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        String base = "http://127.0.0.1:" + server.getPort() + "/";
        // The base URL is switched before the tap so the refetch reaches the running server.
        ClosureApi.setBaseUrl(base);
        error.performClick();
        final RecyclerView list = activity.findViewById(R.id.screens_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A layout pass over the decor view lets the list bind its rows before the holder at
        // position 0 is looked up.
        layout(activity.getWindow().getDecorView());

        CardBaseBean item = ((FindAdapter) list.getAdapter()).getData().get(0);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        JzvdCustom player = card.findViewById(R.id.videoplayer);
        // The player URL is the base URL plus media/, the card's collectionId and /1.mp4.
        assertEquals(base + "media/" + item.collectionId + "/1.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals(item.title, ((TextView) card.findViewById(R.id.find_name_text_view)).getText().toString());
        // timeLength holds seconds; for example 125 gives 125 / 60 = 2 and 125 % 60 = 5, so the
        // card must read 2:05.
        int seconds = Integer.parseInt(item.timeLength);
        assertEquals(String.format("%d:%02d", seconds / 60, seconds % 60),
                ((TextView) card.findViewById(R.id.time_lentgh_txt)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.hot_feed_extra_icon).getVisibility());

        // Tapping the extra icon must start the album player for this card's collection.
        card.findViewById(R.id.hot_feed_extra_icon).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(item.collectionId, started.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
    }
}
