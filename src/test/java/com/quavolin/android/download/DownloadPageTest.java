/*
 * Drives the download screens end to end under Robolectric with a real DownloadService. Rows are
 * created and moved between states through DownloadManager commands and the shared helpers. Views
 * are then checked after forcing a layout pass. One test covers the download list page, one the
 * player's download button and one the storage dialog raised by message 109. Assertions read both
 * the widgets and the stored rows, so a screen change and the matching database or file effect are
 * checked together.
 */
package com.quavolin.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jeffmony.downloader.utils.VideoDownloadUtils;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.listener.OnDownloadDialogListener;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.android.download.manager.StoreManager;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.db.PreferencesManager;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.rentero.app.mymv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadPageTest extends DownloadTestSupport {

    /**
     * A RecyclerView only creates child views during layout, so without this fixed 480x800 measure
     * and layout getChildCount stays 0 under Robolectric. Each call lays out again, which lets
     * polling loops see adapter updates that arrived since the last call.
     */
    private static RecyclerView laidOut(FragmentActivity page, int id) {
        RecyclerView list = page.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Reads a TextView inside the row-th laid-out child; it throws if that row or view is absent
     * rather than returning empty text.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void pageListsDownloadsPausesResumesAndDeletes() throws Exception {
        // Makes Robolectric answer a bindService call for DownloadService with the live service's
        // binder, so startDownloadService(null) connects to the same instance the tests drive.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.get().onBind(new Intent()));
        DownloadManager.startDownloadService(null);
        add(video("102", 3));
        // Episode 3 must reach state 4 before episode 4 is added, so one lands in the finished
        // list and the other stays unfinished. Episode 4 is paused (state 3) only after some bytes
        // exist.
        awaitState("102", 3, 4);
        add(video("102", 4));
        awaitBytes("102", 4);
        DownloadManager.sendCommand(DownloadService.ACTION_PAUSE_DOWNLOAD, "102_4");
        awaitState("102", 4, 3);
        // The page is opened only after both rows are in place, then polled until each list shows
        // exactly one row.
        final FragmentActivity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        await("both lists", () -> laidOut(page, R.id.download_ing_list).getChildCount() == 1
                && laidOut(page, R.id.download_done_list).getChildCount() == 1);
        RecyclerView finished = laidOut(page, R.id.download_done_list);
        assertEquals("102 #3", text(finished, 0, R.id.name_tv));
        // Size text shown for the finished row, formatted by the adapter.
        assertEquals("0.75MB", text(finished, 0, R.id.size_tv));
        assertEquals("102 #4", text(laidOut(page, R.id.download_ing_list), 0, R.id.name_tv));

        // A click on the unfinished row toggles it: from paused (3) to running (1), then a second
        // click back to 3.
        laidOut(page, R.id.download_ing_list).getChildAt(0).performClick();
        awaitState("102", 4, 1);
        laidOut(page, R.id.download_ing_list).getChildAt(0).performClick();
        awaitState("102", 4, 3);

        File file = new File(row("102", 3).fileFullPath);
        // Deletion by long click is checked at once with no await, so the row, the file and the
        // list entry must all be gone by the time performLongClick returns.
        finished.getChildAt(0).performLongClick();
        assertNull(row("102", 3));
        assertFalse(file.exists());
        assertEquals(0, laidOut(page, R.id.download_done_list).getChildCount());
    }

    @Test
    public void downloadButtonOfThePlayerQueuesItsEpisodeAndOpensThePage() throws Exception {
        // Maps the config class to the player activity; without it the message below could not
        // resolve which activity to start.
        BloomBaseApplication.getInstance().registerActivity(ClosurePlayActivityConfig.class, ClosurePlayActivity.class);
        // As a play record opens episode 5.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                new ClosurePlayActivityConfig(app).create("101", null, "5", 0, "0", null, "101")));
        // Message 1 carrying the config only records an activity start, so the player is built
        // from that started intent.
        final ClosurePlayActivity player = Robolectric.buildActivity(ClosurePlayActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await("the intro card", () -> player.findViewById(R.id.download_icon) != null);

        player.findViewById(R.id.download_icon).performClick();
        // Tapping the icon both opens the download page and queues episode 5, which is then
        // expected to finish whole.
        assertEquals(DownloadActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        awaitState("101", 5, 4);
        DownloadVideo row = row("101", 5);
        assertEquals("长河落日 第5集", row.name);
        assertEquals(base + "poster/101.png", row.picUrl);
        assertEquals(base + "media/101/5.mp4", row.downloadUrl);
        assertTrue(row.sourceListStr.contains("备用线路"));
        assertTrue(whole(row));
    }

    @Test
    public void message109StoresTheChosenStorage() {
        // Starting from location 2 makes the stored value of 1 after the click a visible change
        // rather than a default.
        PreferencesManager.getInstance().setDownloadLocation(2);
        FragmentActivity settings = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] changed = {0};
        GlobalMessageManager.getInstance().dispatchMessage(settings, new BBMessage(109, new OnDownloadDialogListener() {
            @Override
            public void changeView() {
                changed[0]++;
            }
        }));

        // The dialog offers a single storage choice, the memory path string.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(1, dialog.getListView().getCount());
        assertEquals(app.getString(R.string.download_memory_path), dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);

        // Choosing the item must call changeView exactly once, close the dialog, store location 1
        // and point the downloader's cache root at the path StoreManager now reports.
        assertEquals(1, changed[0]);
        assertFalse(dialog.isShowing());
        assertEquals(1, PreferencesManager.getInstance().getDownloadLocation());
        assertEquals(StoreManager.getDownloadPath(), VideoDownloadUtils.getDownloadConfig().getCacheRoot());
    }
}
