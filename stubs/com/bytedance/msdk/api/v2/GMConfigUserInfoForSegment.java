/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK: user data for the mediation's audience
 * segments, which the stand-in has none of.
 */
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {

    public void setChannel(String channel) {
    }
}
