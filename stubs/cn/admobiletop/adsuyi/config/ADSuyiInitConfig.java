/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK's start-up settings. The stand-in has no network
 * behind it, so only the app id is kept, for its log.
 */
package cn.admobiletop.adsuyi.config;

public class ADSuyiInitConfig {

    public final String appId;

    private ADSuyiInitConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            return this;
        }

        public Builder isCanUseOaid(boolean canUse) {
            return this;
        }

        public Builder filterThirdQuestion(boolean filter) {
            return this;
        }

        public ADSuyiInitConfig build() {
            return new ADSuyiInitConfig(appId);
        }
    }
}
