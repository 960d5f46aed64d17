package com.od.core;

import com.od.util.ODData;

/**
 * Records an ad's events (play, end, exposure, click) in the ad log.
 */
public class EventRecorder {

    private static final EventRecorder INSTANCE = new EventRecorder();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void record(ODData.Data data, String eventName) {
        AdLog.getInstance().log("event", eventName + " " + data.getImpId());
    }
}
