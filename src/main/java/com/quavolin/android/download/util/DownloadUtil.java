package com.quavolin.android.download.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.android.download.service.DownloadService;

import java.util.List;

public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    /** The key of a video in the service's map: "collectionId_episode". */
    public static String getDownloadMapKey(String collectionId, String episode) {
        return collectionId + "_" + episode;
    }

    /** Keeps a line about an unusual download event in the log. */
    public static void saveException(String msg) {
        Log.w(TAG, msg);
    }

    /** True unless this process is the one the user sees. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /** Asks the service to restart the videos that were waiting or downloading. */
    public static void initDownloadAllStart() {
        DownloadManager.sendCommand(DownloadService.ACTION_RECOVERALL_DOWNLOAD, null);
    }
}
