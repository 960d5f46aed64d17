package com.rentero.app.mymv.util;

import com.quavolin.core.utils.LogInfo;

/**
 * The app's update check. It asked Tencent Bugly's upgrade service, an outside service that is not
 * part of this build (README, stubs/), so here the check only logs that no update service is
 * there.
 */
public class BuglyUtil {

    public static void checkUpdate() {
        LogInfo.log("BuglyUtil", "update check: no upgrade service in this build");
    }
}
