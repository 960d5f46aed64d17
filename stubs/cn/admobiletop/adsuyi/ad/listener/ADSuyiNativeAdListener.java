/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: the native ad's callbacks.
 */
package cn.admobiletop.adsuyi.ad.listener;

import java.util.List;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

/**
 * Native ad callbacks: a list on receive, then per-ad events.
 */
public interface ADSuyiNativeAdListener {
    void onAdReceive(List<ADSuyiNativeAdInfo> adInfos);

    void onAdExpose(ADSuyiNativeAdInfo adInfo);

    void onAdClick(ADSuyiNativeAdInfo adInfo);

    void onAdClose(ADSuyiNativeAdInfo adInfo);

    void onAdFailed(ADSuyiError error);

    void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error);
}
