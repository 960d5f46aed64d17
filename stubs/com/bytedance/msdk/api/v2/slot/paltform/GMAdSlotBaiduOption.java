/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK's Baidu slot options (none are set).
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    public static class Builder {
        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
