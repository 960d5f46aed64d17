/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK's older ad request; its sizes and types do
 * not change a placeholder.
 */
package com.bytedance.msdk.api;

public class AdSlot {

    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
