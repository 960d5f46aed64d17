/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: start-up only logs.
 */
package cn.admobiletop.adsuyi;

import android.content.Context;
import android.util.Log;

import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;

public class ADSuyiSdk {

    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADSuyiInitConfig config) {
        Log.i("ADSuyi", "stand-in init, appId " + config.appId);
    }
}
