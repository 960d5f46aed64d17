/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK: what the app lets the SDK read; allowed
 * unless overridden.
 */
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
