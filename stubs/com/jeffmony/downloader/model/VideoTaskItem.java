/*
 * Stand-in for JeffMony VideoDownloader's VideoTaskItem (not served by a registry): one download
 * task, written from the app's calls. The downloader (VideoDownloadManager) fills its state,
 * sizes and paths while it downloads.
 */
package com.jeffmony.downloader.model;

import com.jeffmony.downloader.utils.VideoDownloadUtils;
import com.jeffmony.downloader.utils.VideoStorageUtils;

import java.util.Locale;

public class VideoTaskItem {

    /**
     * The downloader's own task states. The app keeps its own codes beside them
     * (CustomVideoTaskItem.getState); here 3 is a task that is moving bytes.
     */
    public static final int DEFAULT = 0;
    public static final int PENDING = -1;
    public static final int PREPARE = 1;
    public static final int START = 2;
    public static final int DOWNLOADING = 3;
    public static final int SUCCESS = 5;
    public static final int ERROR = 6;
    public static final int PAUSE = 7;

    private final String mUrl;
    private final String mCoverUrl;
    private final String mTitle;
    private final String mGroupName;
    private final String mFileHash;
    private String mCoverPath;
    private String mSaveDir;
    private String mFilePath;
    private volatile int mTaskState = DEFAULT;
    private volatile long mDownloadSize;
    private volatile long mTotalSize;
    private volatile int mErrorCode;

    public VideoTaskItem(String url, String coverUrl, String title, String groupName) {
        mUrl = url;
        mCoverUrl = coverUrl;
        mTitle = title;
        mGroupName = groupName;
        mFileHash = VideoDownloadUtils.computeMD5(url);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getFileHash() {
        return mFileHash;
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public String getSaveDir() {
        return mSaveDir;
    }

    public void setSaveDir(String saveDir) {
        mSaveDir = saveDir;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public int getTaskState() {
        return mTaskState;
    }

    public void setTaskState(int taskState) {
        mTaskState = taskState;
    }

    /** Not started yet, or reset by a delete. */
    public boolean isInitialTask() {
        return mTaskState == DEFAULT;
    }

    /** Stopped by a pause or an error, so it can be resumed. */
    public boolean isInterruptTask() {
        return mTaskState == PAUSE || mTaskState == ERROR;
    }

    /** HLS playlists are not downloaded by this stand-in: every task is one plain file. */
    public boolean isHlsType() {
        return false;
    }

    public int getCurTs() {
        return 0;
    }

    public int getTotalTs() {
        return 0;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        mDownloadSize = downloadSize;
    }

    public String getDownloadSizeString() {
        return VideoStorageUtils.getSizeStr(mDownloadSize);
    }

    /** 0 while the size is not known. */
    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public float getPercent() {
        return mTotalSize <= 0 ? 0f : mDownloadSize * 100f / mTotalSize;
    }

    public String getPercentString() {
        return String.format(Locale.US, "%.2f%%", getPercent());
    }

    /** The HTTP status of a refused request, or -1 for a broken connection. */
    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    @Override
    public String toString() {
        return "VideoTaskItem[" + mTitle + ", " + mGroupName + ", " + mUrl + ", state=" + mTaskState + ", "
                + mDownloadSize + "/" + mTotalSize + ", cover=" + mCoverUrl + " -> " + mCoverPath + "]";
    }
}
