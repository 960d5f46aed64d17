package com.quavolin.android.closureLib.statistics;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.core.BloomBaseApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's analytics events.
 */
public class StattisticsHelper {

    /**
     * Event "play_error" with the error code and, when the flow has one, the episode it hit.
     */
    public static void updatePlayErrorStatistics(String errorCode, ClosurePlayFlow flow) {
        Map<String, String> params = new HashMap<>();
        params.put("code", errorCode == null ? "" : errorCode);
        if (flow != null && flow.mCurrentPlayingVideo != null) {
            params.put("vid", flow.mCurrentPlayingVideo.vid);
        }
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_error", params);
    }
}
