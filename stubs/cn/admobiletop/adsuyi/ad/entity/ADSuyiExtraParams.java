/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK's request extras. The placeholder ad has no video, so
 * only the ad size is kept.
 */
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiExtraParams {

    public final ADSuyiAdSize adSize;

    private ADSuyiExtraParams(ADSuyiAdSize adSize) {
        this.adSize = adSize;
    }

    public static class Builder {
        private ADSuyiAdSize adSize;

        public Builder adSize(ADSuyiAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize size) {
            return this;
        }

        public ADSuyiExtraParams build() {
            return new ADSuyiExtraParams(adSize);
        }
    }
}
