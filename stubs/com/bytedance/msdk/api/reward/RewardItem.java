/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK: a granted reward, with its extra data
 * ("adnName": the network that served the ad, here "standin").
 */
package com.bytedance.msdk.api.reward;

import java.util.Collections;
import java.util.Map;

public class RewardItem {

    public RewardItem() {
    }

    public Map<String, Object> getCustomData() {
        return Collections.singletonMap("adnName", "standin");
    }
}
