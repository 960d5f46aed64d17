/*
 * Stand-in for the Huawei HMS ads SDK's request parameters (none are set by the app).
 */
package com.huawei.hms.ads;

public class AdParam {

    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
