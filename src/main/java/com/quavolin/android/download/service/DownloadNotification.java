/*
 * Shows and updates one status-bar notification per downloading episode. The constructor creates a
 * low-importance channel and registers for ACTION_NOTIFICATION broadcasts. Each broadcast names a
 * collectionId and an episode; show reads that video from the download table and posts its
 * progress or finished state under an id made from both. unregisterNotifyObserver is the matching
 * teardown: it removes the receiver and cancels each notification shown so far.
 */
package com.quavolin.android.download.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.db.DownloadDBDao;
import com.quavolin.core.utils.NotificationUtils;
import com.rentero.app.mymv.R;

import java.util.HashSet;
import java.util.Set;

/**
 * The status-bar notification of each download: the service's broadcasts keep it at the stored
 * progress, "finished" at the end; a tap opens the target screen.
 */
public class DownloadNotification {

    /**
     * The action of the broadcasts that ask for a refresh; from Android 13 the receiver is not
     * exported, so broadcasts from other apps do not reach it.
     */
    public static final String ACTION_NOTIFICATION = "com.quavolin.android.download.serviceblue.notification";
    private static final String CHANNEL = "download";

    private final Context mContext;
    private final Class<?> mTarget;
    private final NotificationManager mManager;
    /**
     * The ids posted so far, kept so unregisterNotifyObserver can cancel them; the set holds each
     * id once, however many updates it got.
     */
    private final Set<Integer> mShown = new HashSet<>();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            show(intent.getStringExtra("collectionId"), intent.getStringExtra("episode"));
        }
    };

    public DownloadNotification(Context context, Class<?> target) {
        mContext = context;
        mTarget = target;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.createNotificationChannel(false, false, CHANNEL, context.getString(R.string.download_channel_name),
                NotificationManager.IMPORTANCE_LOW);
        registerReceiver(context, mReceiver, new IntentFilter(ACTION_NOTIFICATION));
    }

    /** Registers for the app's own broadcasts (not exported, as Android 13 and later ask). */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void show(String collectionId, String episode) {
        DownloadVideo video = DownloadDBDao.getInstance(mContext).getDownloadVideoByEpisode(collectionId, episode);
        // A video that is no longer in the table gets no notification.
        if (video == null) {
            return;
        }
        // State 4 is the value FileDownloader stores for a finished file.
        boolean finished = video.state == 4;
        Intent open = new Intent(mContext, mTarget).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Notification channels exist from Android 8 on, so older versions use the builder without
        // a channel.
        Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(mContext, CHANNEL)
                : new Notification.Builder(mContext))
                .setSmallIcon(finished ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(video.name)
                .setContentText(finished ? mContext.getString(R.string.download_notify_finished)
                        : mContext.getString(R.string.download_notify_progress, video.curProgress))
                .setContentIntent(PendingIntent.getActivity(mContext, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(finished);
        if (!finished) {
            // curProgress is a percentage, so the maximum is 100.
            builder.setProgress(100, video.curProgress, false);
        }
        // The id is the hash of the service's map key, such as "101_2", so each update of one
        // episode replaces its notification instead of adding another.
        int id = (collectionId + "_" + episode).hashCode();
        mShown.add(id);
        mManager.notify(id, builder.build());
    }

    public void unregisterNotifyObserver() {
        // unregisterReceiver throws if the receiver is already removed, so this must run only once
        // per instance.
        mContext.unregisterReceiver(mReceiver);
        for (int id : mShown) {
            mManager.cancel(id);
        }
    }
}
