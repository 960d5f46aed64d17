/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK's GDT slot options (none are set).
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
