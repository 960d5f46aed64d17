/*
 * Stand-in for the GroMore (ByteDance mediation) ad SDK: the template ad's callbacks.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(float width, float height);

    void onAdClick();

    void onAdShow();
}
