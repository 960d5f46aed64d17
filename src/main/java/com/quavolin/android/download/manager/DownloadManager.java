/*
 * Keeps one process-wide link to the download service and turns the app's download requests into
 * commands for it. init must run first: it stores the application context that every later call
 * uses, points the video downloader at the current storage folder and registers the handlers for
 * messages 101 and 109. Every command but removal goes to the service as a started intent through
 * send, so it reaches the service whether or not it is bound; removal uses the bound interface
 * when there is one and otherwise falls back to an intent. The static fields sService and
 * sConnected follow the binding: the connection callbacks set them, and stopDownloadService clears
 * them.
 */
package com.quavolin.android.download.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.jeffmony.downloader.VideoDownloadConfig;
import com.jeffmony.downloader.VideoDownloadManager;
import com.quavolin.android.client.component.listener.OnDownloadDialogListener;
import com.quavolin.android.client.component.messagemodel.DownloadPageLaunchConfig;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.android.download.service.IDownloadService;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.UIsUtils;
import com.rentero.app.mymv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and binds DownloadService and sends it its commands; handles the download messages
 * 101 (download the playing episode) and 109 (choose where downloads are stored).
 */
public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /** Message 101 carries the player page, whose flow has the album and the episode playing. */
    private static final int MSG_DOWNLOAD_EPISODE = 101;
    /**
     * Message 109 carries the listener to tell once a storage is chosen; the data is cast without
     * a check, so it must be an OnDownloadDialogListener or null.
     */
    private static final int MSG_DOWNLOAD_PATH = 109;

    /**
     * The application context stored by init; every other method here uses it, so init must come
     * before them.
     */
    private static Context sContext;
    /**
     * Set by the connection callback and cleared on disconnect or by stopDownloadService;
     * removeDownload checks it before using the binder.
     */
    private static IDownloadService sService;
    /**
     * Tells stopDownloadService whether there is a binding to undo, and tells callers through
     * isServiceConnection.
     */
    private static boolean sConnected;
    /**
     * Not cleared after it runs, so each later connection of the same binding runs it again until
     * the next startDownloadService replaces it.
     */
    private static Runnable sOnConnected;

    /**
     * Callbacks of the binding made in startDownloadService; Android runs them on the main thread.
     */
    private static final ServiceConnection sConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface gives null for a binder from another process, so sService can stay null
            // here while sConnected turns true; removeDownload then sends a command instead.
            sService = IDownloadService.Stub.asInterface(binder);
            sConnected = true;
            if (sOnConnected != null) {
                sOnConnected.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process goes away; the binding itself stays,
            // so a restarted service connects again through onServiceConnected.
            sService = null;
            sConnected = false;
        }
    };

    /** At the application's start: the downloader's folder and the message handlers. */
    public static void init(Context context) {
        // Only the application context is kept, so the static field holds no activity.
        sContext = context.getApplicationContext();
        // Both are reset, so a repeated init starts with no binding recorded.
        sService = null;
        sConnected = false;
        initDownloaderConfig();
        GlobalMessageManager.getInstance().registerHandler(MSG_DOWNLOAD_EPISODE, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                if (message.getData() instanceof DownloadPageLaunchConfig.LaunchToDownloadPage) {
                    downloadPlayingEpisode(((DownloadPageLaunchConfig.LaunchToDownloadPage) message.getData()).activity);
                }
            }
        });
        GlobalMessageManager.getInstance().registerHandler(MSG_DOWNLOAD_PATH, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                // A dialog needs an activity context; when the message comes with any other
                // context, the top activity is used instead.
                showPathDialog(context instanceof Activity ? context : BloomBaseApplication.getInstance().getTopActivity(),
                        (OnDownloadDialogListener) message.getData());
            }
        });
    }

    /** The downloader saves under the download path of the current storage. */
    private static void initDownloaderConfig() {
        // Runs again after each storage choice, so later downloads go to the chosen folder; the
        // path is null when no storage is there (location 0).
        VideoDownloadManager.getInstance().initConfig(new VideoDownloadConfig(StoreManager.getDownloadPath()));
    }

    /** Starts the service, binds it (then runs onConnected) and sets up its notification. */
    public static void startDownloadService(Runnable onConnected) {
        sOnConnected = onConnected;
        // The service is started as well as bound, so it keeps running after an unbind until
        // stopDownloadService stops it.
        sContext.startService(new Intent(sContext, DownloadService.class));
        sContext.bindService(new Intent(sContext, DownloadService.class), sConnection, Context.BIND_AUTO_CREATE);
        // The notification set-up goes as an intent, so it does not wait for the binding to
        // connect.
        send(new Intent(DownloadService.ACTION_INIT_NOTIFICAITON).putExtra("class", DownloadActivity.class));
    }

    public static boolean isServiceConnection() {
        return sConnected;
    }

    public static void stopDownloadService() {
        if (sConnected) {
            sContext.unbindService(sConnection);
            sConnected = false;
            sService = null;
        }
        // The binding is removed first, because a started service that is still bound is not
        // destroyed by stopService.
        sContext.stopService(new Intent(sContext, DownloadService.class));
    }

    public static void pauseAllDownload() {
        sendCommand(DownloadService.ACTION_PAUSE_ALL_DOWNLOAD, null);
    }

    public static void startAllDownload() {
        sendCommand(DownloadService.ACTION_STARTALL_DOWNLOAD, null);
    }

    /** Sends the service an action about the video of vid ("collectionId_episode"), or about all. */
    public static void sendCommand(String action, String vid) {
        // A null vid, as from pauseAllDownload or startAllDownload, is put in as an extra with no
        // value.
        send(new Intent(action).putExtra(DownloadService.VID_ARG, vid));
    }

    public static void addDownload(DownloadVideo video) {
        send(new Intent(DownloadService.ACTION_ADD_DOWNLOAD).putExtra(DownloadService.DOWNLOAD_VIDEO_ARG, video));
    }

    /** Stores the maximum of downloads at once; the service starts waiting videos up to it. */
    public static void setMaxDownloadNum(int maxNum) {
        send(new Intent(DownloadService.ACTION_SET_DOWNLOADNUM).putExtra(DownloadService.DOWNLOAD_NUM, maxNum));
    }

    /** Removes the download at once through the bound service, else by a command. */
    public static void removeDownload(String vid) {
        // The binder call removes the download on the caller's thread before returning; on a
        // RemoteException the removal is sent as a queued command instead.
        if (sService != null) {
            try {
                sService.synRemoveDownload(vid);
                return;
            } catch (RemoteException e) {
                Log.w(TAG, e);
            }
        }
        sendCommand(DownloadService.ACTION_REMOVE_DOWNLOAD, vid);
    }

    private static void send(Intent intent) {
        // setClass makes the action intent explicit, so it reaches only DownloadService, and
        // startService also starts the service if it is not running.
        sContext.startService(intent.setClass(sContext, DownloadService.class));
    }

    public static void tagDownloadCmd(String msg) {
        tagDownloadCmd("download_cmd", msg);
    }

    public static void tagDownloadCmd(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because Log.d does not accept
        // a null message.
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Message 101: queues the episode that the player page plays, from the first of its sources,
     * and opens the download page.
     */
    private static void downloadPlayingEpisode(Activity player) {
        // Only the closure player page has a flow; any other activity gets null here and then the
        // failure toast.
        ClosurePlayFlow flow = player instanceof ClosurePlayActivity ? ((ClosurePlayActivity) player).mPlayer.getFlow() : null;
        if (flow == null || flow.mAlbumInfo == null || flow.mCurrentPlayingVideo == null) {
            UIsUtils.showToast(R.string.download_add_failed);
            return;
        }
        AlbumInfo album = flow.mAlbumInfo;
        VideoBean playing = flow.mCurrentPlayingVideo;
        DownloadVideo video = new DownloadVideo();
        video.collectionId = album.collectionId;
        video.episode = BaseTypeUtils.stoi(playing.episode);
        video.closurePid = album.closurePid;
        video.closureVid = playing.vid;
        video.name = playing.title;
        video.picUrl = album.cover;
        // The play url is built from the album's pid and the episode text, not from the number
        // parsed above.
        video.paramUrl = ClosureApi.getPlayUrl(album.closurePid, playing.episode);
        video.parserType = 1;
        // The first source's name becomes the definition, and the whole list is kept as JSON; with
        // no sources both stay unset and the video is still queued.
        if (!playing.sourceList.isEmpty()) {
            video.videoDefinition = playing.sourceList.get(0).source_name;
            video.sourceListStr = new Gson().toJson(playing.sourceList);
        }
        // addDownload only queues an intent, so the download page opens without waiting for the
        // add.
        addDownload(video);
        player.startActivity(new Intent(player, DownloadActivity.class));
    }

    /** Message 109: a choice of the storages that are there; the chosen one is stored and used. */
    private static void showPathDialog(Context context, final OnDownloadDialogListener listener) {
        // locations holds the location number of each row, so a row index maps back to 1 or 2;
        // with only the phone storage there it is [1], and row 0 means location 1.
        final List<Integer> locations = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Only locations 1 and 2 are offered, and a storage is listed only when getStoreDir finds
        // a folder for it.
        for (int location = 1; location <= 2; location++) {
            if (StoreManager.getStoreDir(location) != null) {
                locations.add(location);
                names.add(context.getString(location == 1 ? R.string.download_memory_path : R.string.download_sdcard_path));
            }
        }
        // indexOf picks the checked row: with both storages there and location 2 current, row 1 is
        // checked; when the current location is 0, indexOf gives -1 and no row is checked.
        new AlertDialog.Builder(context).setTitle(R.string.download_path_title)
                .setSingleChoiceItems(names.toArray(new String[0]), locations.indexOf(StoreManager.getCurrentStoreLocation()),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is stored before initDownloaderConfig, because
                                // getDownloadPath reads the stored location.
                                StoreManager.setCurrentStoreLocation(locations.get(which));
                                initDownloaderConfig();
                                dialog.dismiss();
                                if (listener != null) {
                                    // changeView runs after the dialog is closed and after the
                                    // downloader already uses the new folder.
                                    listener.changeView();
                                }
                            }
                        })
                .show();
    }
}
