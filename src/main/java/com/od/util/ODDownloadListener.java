package com.od.util;

import android.content.Intent;

/**
 * What AdHelper.handleDownload reports back: the download has started, and the intent that installs it.
 */
public interface ODDownloadListener {

    void starIntent(Intent intent);

    void startDownload();
}
