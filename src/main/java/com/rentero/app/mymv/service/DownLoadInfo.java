package com.rentero.app.mymv.service;

/**
 * A downloaded or downloading video as the download lists show it (DownloadVideo is one).
 */
public interface DownLoadInfo {

    String getCover();

    String getName();

    long getTotalBytes();

    long getCurrentBytes();
}
