package com.quavolin.advertiselib.advert.GDT;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * What GDTManager hands on of a GDT native-express load.
 */
public interface GDTADListener {
    void onNoAD(AdError adError);

    void onADLoaded(List<NativeExpressADView> list);

    void onADExposure(NativeExpressADView view);

    void onADClicked(NativeExpressADView view);

    void onADClosed(NativeExpressADView view);
}
