/*
 * Stand-in for JeffMony VideoDownloader's download configuration (not served by a registry): the
 * folder under which each task gets a folder named by the hash of its URL.
 */
package com.jeffmony.downloader;

public class VideoDownloadConfig {

    private final String mCacheRoot;

    public VideoDownloadConfig(String cacheRoot) {
        mCacheRoot = cacheRoot;
    }

    public String getCacheRoot() {
        return mCacheRoot;
    }
}
