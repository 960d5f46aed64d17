/*
 * Stand-in for the GroMore (ByteDance mediation) native ad request: the number of ads and the
 * width (px) are kept; the rest does not change a placeholder.
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotNative {

    public final int adCount;
    public final int width;

    private GMAdSlotNative(int adCount, int width) {
        this.adCount = adCount;
        this.width = width;
    }

    public static class Builder {
        private int adCount = 1;
        private int width;

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(Object options) {
            return this;
        }

        public Builder setAdStyleType(int type) {
            return this;
        }

        /**
         * The height is dropped here and only the width is kept, while the real slot keeps both
         * image dimensions.
         */
        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(adCount, width);
        }
    }
}
