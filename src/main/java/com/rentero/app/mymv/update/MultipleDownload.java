package com.rentero.app.mymv.update;

/**
 * The update package download of the main screen. MainActivity only declares a field of it.
 */
public class MultipleDownload {
}
