package com.quavolin.core.constant;

/**
 * Values shared across the app's screens.
 */
public class BBConstant {
    /** The app's main colour, that of its title bars: selected tabs and their indicator. */
    public static final int COLOR_MAIN_PURPLE = 0xFF6A3FC8;
}
