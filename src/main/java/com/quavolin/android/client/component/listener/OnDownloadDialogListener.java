package com.quavolin.android.client.component.listener;

/**
 * Told when the download-path dialog (message 109) has stored a new choice.
 */
public interface OnDownloadDialogListener {
    void changeView();
}
