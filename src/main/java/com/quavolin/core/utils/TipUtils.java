package com.quavolin.core.utils;

import com.quavolin.core.config.BloomPreferenceManager;

/**
 * Texts and values the server can set by code, kept in the preferences under "tip_" + code.
 */
public class TipUtils {

    /**
     * The stored tip, or null when none is stored.
     */
    public static String getTipMessage(String code) {
        if (ContextProvider.getApplicationContext() == null) {
            return null;
        }
        return BloomPreferenceManager.from(ContextProvider.getApplicationContext()).getString("tip_" + code, null);
    }

    public static void putTipMessage(String code, String tip) {
        BloomPreferenceManager.from(ContextProvider.getApplicationContext()).put("tip_" + code, tip);
    }

    /**
     * The stored tip, or the text of defaultStrRes when none is stored.
     */
    public static String getTipMessage(String code, int defaultStrRes) {
        String tip = getTipMessage(code);
        if (!StringUtils.isBlank(tip) || ContextProvider.getApplicationContext() == null) {
            return tip;
        }
        return ContextProvider.getApplicationContext().getString(defaultStrRes);
    }
}
