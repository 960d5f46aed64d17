/*
 * Stand-in for the Pangle (CSJ) ad SDK: what the app lets the SDK read; allowed unless overridden.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
