/*
 * Stand-in for the Pangle (CSJ) ad SDK's constants.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_4G = 5;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int VERTICAL = 1;
    public static final int DOWNLOAD_TYPE_POPUP = 1;
    public static final int SPLASH_BUTTON_TYPE_FULL_SCREEN = 1;

    /**
     * Only one scene is defined here, while the real enum has more.
     */
    public enum RitScenes {
        GAME_START_BONUS
    }
}
