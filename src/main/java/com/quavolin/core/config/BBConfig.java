package com.quavolin.core.config;

/**
 * Settings of this build.
 */
public class BBConfig {

    /**
     * The channel that this build is published through, told to the ad SDKs.
     */
    private static final String PCODE = "official";

    public static String getPcode() {
        return PCODE;
    }

    /**
     * The colour theme of this build, 1 blue or 2 green; it picks the logo of the home top bar.
     */
    private static final int THEME = 1;

    public static int getTheme() {
        return THEME;
    }
}
