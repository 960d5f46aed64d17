/*
 * Checks DownloadService's scheduling and state rules against a live service and served media.
 * Each test adds rows through shared helpers, sends commands through DownloadManager or intents,
 * then polls row state, downloaded bytes and files on disk. In these tests state 1 marks a running
 * task, 0 a waiting one, 3 one the pause command leads to, 4 one whose file is whole, and 7 one
 * that ended without a file. Several tests also alter the stored download limit, free space,
 * network type or service lifetime to reach the rules that depend on them.
 */
package com.quavolin.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.quavolin.android.client.downloadpage.my.ChooseDownloadCountPopWindow;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.db.DownloadDBDao;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.android.download.manager.StoreManager;
import com.quavolin.android.download.service.DownloadNotification;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.android.download.util.DownloadUtil;
import com.quavolin.core.db.PreferencesManager;
import com.rentero.app.mymv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends DownloadTestSupport {

    @Test
    public void addedVideoIsDownloadedWhole() throws Exception {
        add(video("101", 1));
        awaitState("101", 1, 4);
        DownloadVideo row = row("101", 1);
        // A finished row records exactly MEDIA_SIZE bytes, and whole confirms the file itself.
        assertEquals(MEDIA_SIZE, row.downloaded);
        assertTrue(whole(row));
    }

    @Test
    public void pausedVideoKeepsItsBytesAndResumesFromThem() throws Exception {
        add(video("101", 2));
        // Pausing right after adding, before any byte, checks that a not-yet-running task can also
        // be paused.
        DownloadManager.sendCommand(DownloadService.ACTION_PAUSE_DOWNLOAD, "101_2");
        awaitState("101", 2, 3);
        DownloadManager.sendCommand(DownloadService.ACTION_RESUME_DOWNLOAD, "101_2");
        awaitBytes("101", 2);
        DownloadManager.sendCommand(DownloadService.ACTION_PAUSE_DOWNLOAD, "101_2");
        awaitState("101", 2, 3);
        // The two 300 ms sleeps check that no writer is still appending after state 3 is reached:
        // the length must not change between them and must stay short of MEDIA_SIZE.
        Thread.sleep(300);
        final File file = new File(row("101", 2).fileFullPath);
        final long kept = file.length();
        Thread.sleep(300);
        assertEquals(kept, file.length());
        assertTrue(kept < MEDIA_SIZE);

        final boolean[] restarted = {false};
        DownloadManager.sendCommand(DownloadService.ACTION_RESUME_DOWNLOAD, "101_2");
        // Each poll sets the flag if it sees a running row holding more than 0 but fewer than the
        // kept bytes, which would mean the task started over. The flag is ORed so one such
        // sighting stays recorded even if later polls miss it.
        await("resumed to the end", () -> {
            DownloadVideo row = row("101", 2);
            restarted[0] |= row.state == 1 && row.downloaded > 0 && row.downloaded < kept;
            return row.state == 4;
        });
        assertFalse(restarted[0]);
        assertTrue(whole(row("101", 2)));
    }

    @Test
    public void removedVideoLosesRowAndFileAndTheNextStarts() throws Exception {
        add(video("102", 1));
        add(video("102", 2));
        // With the default limit only episode 1 runs and episode 2 waits in state 0.
        await("one running, one waiting", () -> state("102", 1) == 1 && row("102", 2) != null);
        assertEquals(0, state("102", 2));
        awaitBytes("102", 1);
        File file = new File(row("102", 1).fileFullPath);

        // Removing the running task must drop its row and file and hand its slot to the waiting
        // episode, which then receives bytes.
        DownloadManager.sendCommand(DownloadService.ACTION_REMOVE_DOWNLOAD, "102_1");
        await("the removed row gone", () -> row("102", 1) == null);
        awaitBytes("102", 2);
        assertNull(row("102", 1));
        assertFalse(file.exists());
    }

    @Test
    public void waitingVideosStartFirstInFirstOutAsSlotsFree() throws Exception {
        add(video("103", 1));
        add(video("103", 2));
        add(video("103", 3));
        final List<Integer> started = new ArrayList<>();
        // Every poll counts running rows and fails at once if more than one runs, since an
        // assertion thrown inside the lambda ends the test. Episodes are recorded in the order
        // first seen running. The loop ends when episode 3, the last queued, reaches state 4.
        await("all three downloaded", () -> {
            int running = 0;
            for (int episode = 1; episode <= 3; episode++) {
                running += state("103", episode) == 1 ? 1 : 0;
                if (state("103", episode) == 1 && !started.contains(episode)) {
                    started.add(episode);
                }
            }
            assertTrue(running <= 1);
            return state("103", 3) == 4;
        });
        // Start order must equal add order: 1, then 2, then 3.
        assertEquals(Arrays.asList(1, 2, 3), started);
    }

    @Test
    public void chosenMaximumIsStoredAndStartsWaitingVideos() throws Exception {
        add(video("104", 1));
        add(video("104", 2));
        add(video("104", 3));
        await("one running, two waiting", () -> state("104", 1) == 1 && row("104", 3) != null);
        assertEquals(0, state("104", 3));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Built with 3, the popup offers three count choices.
        ChooseDownloadCountPopWindow popup = new ChooseDownloadCountPopWindow(activity, 3);
        final int[] dismissed = {0};
        popup.setDismissListener(() -> dismissed[0]++);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        LinearLayout counts = popup.getContentView().findViewById(R.id.download_count_list);
        assertEquals(3, counts.getChildCount());
        // The third choice stores a limit of 3 and dismisses the popup once.
        counts.getChildAt(2).performClick();

        assertEquals(1, dismissed[0]);
        assertEquals(3, PreferencesManager.getInstance().getMaxDownloadNum());
        // Raising the limit must start both waiting episodes together, not one after another.
        await("two more at once", () -> state("104", 2) == 1 && state("104", 3) == 1);
    }

    @Test
    public void resetVideoIsDownloadedAgainFromTheStart() throws Exception {
        add(video("105", 1));
        awaitState("105", 1, 4);
        // The reset comes once the service has ended its success handling, as a user's tap would.
        Thread.sleep(300);
        final File file = new File(row("105", 1).fileFullPath);
        // lastModified is captured after the wait so the later comparison shows the file was
        // written again, not merely left in place.
        final long finished = file.lastModified();

        DownloadManager.sendCommand(DownloadService.ACTION_RESET_DOWNLOAD, "105_1");
        await("downloaded again", () -> state("105", 1) == 4 && file.lastModified() > finished);
        assertTrue(whole(row("105", 1)));
    }

    @Test
    public void pauseAllStopsEveryVideoAndStartAllFinishesThem() throws Exception {
        // A limit of 2 lets both videos run before pauseAllDownload, so the pause is applied to
        // running tasks.
        PreferencesManager.getInstance().setMaxDownloadNum(2);
        add(video("106", 1));
        add(video("106", 2));
        DownloadManager.pauseAllDownload();
        awaitState("106", 1, 3);
        awaitState("106", 2, 3);
        // As in the single-pause test, an unchanged length across 300 ms shows writing really
        // stopped.
        Thread.sleep(300);
        long kept = new File(row("106", 1).fileFullPath).length();
        Thread.sleep(300);
        assertEquals(kept, new File(row("106", 1).fileFullPath).length());

        DownloadManager.startAllDownload();
        awaitState("106", 1, 4);
        awaitState("106", 2, 4);
        assertTrue(whole(row("106", 1)));
        assertTrue(whole(row("106", 2)));
    }

    @Test
    public void videosOfAStoppedServiceAreRecoveredByTheNextOne() throws Exception {
        add(video("107", 1));
        awaitState("107", 1, 1);

        // Destroying the service must put its running row back to state 0 and clear the static
        // _service reference; the sleep gives teardown time before checking.
        service.destroy();
        Thread.sleep(300);
        assertEquals(0, state("107", 1));
        assertNull(DownloadService._service);

        service = Robolectric.buildService(DownloadService.class).create();
        // A freshly created service plus initDownloadAllStart must pick up the row left in state 0
        // and finish it whole.
        DownloadUtil.initDownloadAllStart();
        awaitState("107", 1, 4);
        assertTrue(whole(row("107", 1)));
    }

    @Test
    public void removedAlbumsLoseFinishedVideosOrAreHidden() throws Exception {
        // Limit 2 lets album 302 start while album 301's video is finished.
        PreferencesManager.getInstance().setMaxDownloadNum(2);
        add(video("301", 1));
        awaitState("301", 1, 4);
        File file = new File(row("301", 1).fileFullPath);
        add(video("302", 1));
        DownloadManager.sendCommand(DownloadService.ACTION_PAUSE_DOWNLOAD, "302_1");
        awaitState("302", 1, 3);

        // Removal by album ids reaches the service as a started intent with an id list, not
        // through DownloadManager.
        app.startService(new Intent(DownloadService.ACTION_REMOVE_ALBUM).setClass(app, DownloadService.class)
                .putStringArrayListExtra(DownloadService.AID_ARG, new ArrayList<>(Arrays.asList("301", "302"))));
        await("the finished album removed", () -> row("301", 1) == null);
        assertFalse(file.exists());

        DownloadManager.sendCommand(DownloadService.ACTION_RESUME_DOWNLOAD, "302_1");
        awaitState("302", 1, 4);
        // Album 302's paused video is not deleted and can still finish, yet after removal it is
        // absent from the finished list, as is 301's.
        assertTrue(DownloadDBDao.getInstance(app).getAllDownloadVideoFinish().isEmpty());
    }

    @Test
    public void failedAddressIsRetriedThenTheNextSourceIsUsed() throws Exception {
        add(video("999", 1));
        // This row starts with an address that is not its own, definition A and two sources. The
        // service is expected to switch to source 2, named B, and rebuild the play request from
        // closurePid, episode and that source.
        DownloadVideo switching = video("307", 1);
        switching.paramUrl = base + "media/999/2.mp4";
        switching.closurePid = "307";
        switching.videoDefinition = "A";
        switching.sourceListStr = "[{\"source\":\"1\",\"source_name\":\"A\"},{\"source\":\"2\",\"source_name\":\"B\"}]";
        add(switching);

        awaitState("307", 1, 4);
        DownloadVideo row = row("307", 1);
        assertEquals("B", row.videoDefinition);
        // The rebuilt request has the form api/play?id=307&episode=1&source=2.
        assertEquals(base + "api/play?id=307&episode=1&source=2", row.paramUrl);
        assertTrue(row.downloadUrl.startsWith(base + "media/307/1.mp4"));
        assertTrue(whole(row));
        // Row 999 ends in state 7 with its retry counter back at 0.
        assertEquals(7, state("999", 1));
        assertEquals(0, row("999", 1).retryNum);
    }

    @Test
    public void aVideoWhosePlayAddressFailsEndsAsAnErrorAndFreesItsSlot() throws Exception {
        // With parserType 1 the play address is requested first; for id 999 that leads to state 7.
        DownloadVideo lost = video("999", 1);
        lost.paramUrl = base + "api/play?id=999&episode=1";
        lost.parserType = 1;
        add(lost);
        add(video("101", 1));
        awaitState("101", 1, 4);
        // Episode 101/1, added second, still finishing shows the failed task gave up its slot.
        assertEquals(7, state("999", 1));
    }

    @Test
    public void preDownloadChecksPauseWithoutRoomOrNetwork() throws Exception {
        PreferencesManager.getInstance().setMaxDownloadNum(2);
        // Registers 100 blocks with only 10 free and available for the app's external files dir,
        // too little room, so the task must pause before its first byte.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100, 10, 10);
        add(video("304", 1));
        assertPausedBeforeAnyByte(1);

        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        // Room is restored, and connect(-1) removes the network, so the second task pauses for
        // lack of a connection instead.
        connect(-1);
        add(video("304", 2));
        assertPausedBeforeAnyByte(2);
    }

    /** The downloader made each task's file, and no byte came into any. */
    private void assertPausedBeforeAnyByte(final int tasks) throws Exception {
        final File root = new File(StoreManager.getDownloadPath());
        // tasks is the total file count under the download root, so the second call expects both
        // the first task's file and the new one.
        await("the files made", () -> root.exists() && Files.walk(root.toPath()).filter(Files::isRegularFile).count() == tasks);
        // Waits 500 ms before summing so that any byte written late would be counted.
        Thread.sleep(500);
        assertEquals(0, Files.walk(root.toPath()).filter(Files::isRegularFile).mapToLong(path -> path.toFile().length()).sum());
    }

    @Test
    public void networkChangesPauseAndResumeAll() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        add(video("305", 1));
        // Moving to mobile data while mobile downloads are not allowed pauses the running task.
        connect(ConnectivityManager.TYPE_MOBILE);
        awaitState("305", 1, 3);
        connect(-1);
        // After allowing mobile data, the next mobile connection resumes the task to the end.
        PreferencesManager.getInstance().setAllowMobileNetwork(true);
        connect(ConnectivityManager.TYPE_MOBILE);
        awaitState("305", 1, 4);
        assertTrue(whole(row("305", 1)));
    }

    @Test
    public void aReturnToWifiResumesWhatMobileDataPaused() throws Exception {
        connect(ConnectivityManager.TYPE_WIFI);
        add(video("305", 2));
        connect(ConnectivityManager.TYPE_MOBILE);
        awaitState("305", 2, 3);
        // Returning to wifi resumes the task with no change to the mobile-data setting.
        connect(ConnectivityManager.TYPE_WIFI);
        awaitState("305", 2, 4);
    }

    @Test
    public void broadcastsNameTheVideoWithProgressWhileDownloading() throws Exception {
        final List<Intent> sent = new ArrayList<>();
        // Registered through DownloadNotification with its action filter, this receiver collects
        // every broadcast the download sends.
        DownloadNotification.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(DownloadNotification.ACTION_NOTIFICATION));
        DownloadManager.startDownloadService(null);
        add(video("306", 1));
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the first posted notification's text equals the finished string, then checks
        // its title is the video name.
        await("the finished notice", () -> !shadowOf(notifications).getAllNotifications().isEmpty() && app.getString(
                R.string.download_notify_finished).equals(shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT)));

        assertEquals("306 #1", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The first broadcast names the collection and episode as strings.
        assertEquals("306", sent.get(0).getStringExtra("collectionId"));
        assertEquals("1", sent.get(0).getStringExtra("episode"));
        String progress = null;
        // Keeps the last progress extra seen across all broadcasts; at least one must have carried
        // one.
        for (Intent intent : sent) {
            progress = intent.hasExtra("progress") ? intent.getStringExtra("progress") : progress;
        }
        assertNotNull(progress);
    }
}
