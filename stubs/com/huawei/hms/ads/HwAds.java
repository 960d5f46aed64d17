/*
 * Stand-in for the Huawei HMS ads SDK: start-up only logs.
 */
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

public class HwAds {

    public static void init(Context context) {
        Log.i("HwAds", "stand-in init");
    }
}
