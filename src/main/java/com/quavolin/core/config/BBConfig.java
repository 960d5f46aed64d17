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
}
