/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK: the Pangle slot to fall back on when the
 * mediation config is missing. The stand-in needs no fallback.
 */
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String codeId) {
    }
}
