package com.quavolin.android.download.manager;

import com.quavolin.android.download.bean.DownloadVideo;

import java.io.File;

/**
 * The files of downloads: each video's file in its folder, and the first downloader's unfinished
 * files in the temp folder of the download path.
 */
public class VideoFileManager {

    /** The first downloader's file name of an episode: "101_2.mp4". */
    public static String createFileName(String collectionId, String episode) {
        return collectionId + "_" + episode + ".mp4";
    }

    /** The first downloader's unfinished file of an episode, or null without a download path. */
    public static File getTempFile(String collectionId, String episode) {
        String path = StoreManager.getDownloadPath();
        return path == null ? null : new File(new File(path, "temp"), createFileName(collectionId, episode));
    }

    /** Deletes the video's file, and its folder when nothing else is left in it. */
    public static void delDownloadedVideo(DownloadVideo video) {
        if (video.fileFullPath != null) {
            delDir(new File(video.fileFullPath));
        }
        if (video.filePath != null) {
            new File(video.filePath).delete();
        }
    }

    public static void clearTempDirFile(String collectionId, String episode) {
        File temp = getTempFile(collectionId, episode);
        if (temp != null) {
            delDir(temp);
        }
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void delDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delDir(child);
            }
        }
        file.delete();
    }
}
