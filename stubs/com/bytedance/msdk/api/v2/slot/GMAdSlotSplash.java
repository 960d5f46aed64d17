/*
 * Stand-in for the GroMore (ByteDance mediation) splash ad request; its settings do not change a
 * placeholder.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    /**
     * Every setter ignores its value here, so the timeout and the image size have no effect,
     * unlike the real splash slot.
     */
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashPreLoad(boolean preload) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setTimeOut(int timeoutMs) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
