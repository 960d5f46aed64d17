package com.android.baselibrary.base;

/**
 * A screen that a presenter updates.
 */
public interface BaseView {
}
