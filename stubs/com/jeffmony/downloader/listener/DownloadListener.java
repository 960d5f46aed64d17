/*
 * Stand-in for JeffMony VideoDownloader's DownloadListener (not served by a registry): the events
 * of a task, each doing nothing until overridden. VideoDownloadManager calls them one at a time
 * on its own state thread.
 */
package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

public abstract class DownloadListener {

    /** The task was deleted and reset. */
    public void onDownloadDefault(VideoTaskItem item) {
    }

    /** The task is queued. */
    public void onDownloadPending(VideoTaskItem item) {
    }

    /** The save folder and file exist; a pause asked here stops the task before any request. */
    public void onDownloadPrepare(VideoTaskItem item) {
    }

    /** The server answered; the total size is known when it gave one. */
    public void onDownloadStart(VideoTaskItem item) {
    }

    public void onDownloadProgress(VideoTaskItem item) {
    }

    public void onDownloadSpeed(VideoTaskItem item) {
    }

    public void onDownloadPause(VideoTaskItem item) {
    }

    /** The request was refused or broke off; getErrorCode tells which. */
    public void onDownloadError(VideoTaskItem item) {
    }

    public void onDownloadSuccess(VideoTaskItem item) {
    }
}
