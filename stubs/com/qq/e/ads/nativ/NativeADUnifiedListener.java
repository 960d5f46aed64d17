/*
 * Stand-in for the Tencent GDT (YLH) ad SDK: the self-rendered native ad's load callbacks.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
