/*
 * Wraps two ad SDKs behind static helpers: the direct SDK (TTAdSdk) and the mediation SDK
 * (GMMediationAdSdk), which are initialised together and only after the user has agreed to the
 * privacy terms. get() lazily runs that initialisation on the application instance and hands back
 * the direct SDK's manager. createAdNative builds on get(): showTTFullScreenAd calls it itself,
 * the other two TT methods take a TTAdNative from the caller, and the GM methods create their own
 * mediation ad objects. The splash and feed methods build a slot, load asynchronously, put the
 * rendered view into the caller's container and turn SDK callbacks into KC listener calls, each
 * guarded by a null check. The static sInit flag is the only shared state.
 */
package com.quavolin.advertiselib.advert.TTAD;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.AdUitls;
import com.quavolin.advertiselib.advert.KCAD.KCInformationListener;
import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.advertiselib.advert.KCAD.KCVideoListener;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BBConfig;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.utils.UIsUtils;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers plus the nested feed item type.
 */
public class TTAdManagerHolder {

    /**
     * Becomes true only when privacy consent was present and both the direct SDK and the mediation
     * SDK were initialised. A failed init resets it.
     */
    private static boolean sInit;

    /**
     * Runs doInit on the application instance whenever sInit is false. Until privacy consent is
     * stored, every call therefore retries, and the manager is returned without this class having
     * initialised the SDK. Once a round has succeeded, later calls go straight to
     * TTAdSdk.getAdManager().
     */
    public static TTAdManager get() {
        if (!sInit) {
            init(BloomBaseApplication.getInstance());
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * step1:接入网盟广告sdk的初始化操作
     *
     * @param context
     */
    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        // Without stored privacy consent neither SDK is touched and sInit stays false, so the next
        // get() tries again.
        if (!BloomPreferenceHelper.getConfigUserprivacyAgree(context)) {
            return;
        }
        if (!sInit) {
            // The direct SDK is configured with asyncInit(true), so success or fail arrives later;
            // success needs no action because the flag is already set below.
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                    sInit = false;
                }
            });
            // The mediation SDK is initialised straight after, with no callback, so its outcome
            // has no effect on sInit.
            GMMediationAdSdk.initialize(context, buildGroMoreConfig(context));
            // The flag is set as soon as both init calls are issued, not in success(); a failed
            // init clears it, so the next get() tries again.
            sInit = true;
        }
    }

    /**
     * Direct-SDK settings: video plays in a TextureView, one process only, and direct download is
     * limited to the Wi-Fi and 3G network states.
     */
    private static TTAdConfig buildConfig(final Context context) {
        return new TTAdConfig.Builder()
                .appId(AdConfig.TT_APPID)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("videoapp")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .asyncInit(true) //是否异步初始化sdk
                .customController(new TTCustomController() {
                    // Location access keeps the controller's default answer.
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    // Phone-state access follows the stored consent flag, which is read from
                    // preferences each time the SDK asks, so a later change in consent is seen
                    // without rebuilding the config.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return BloomPreferenceHelper.getConfigUserprivacyAgree(context);
                    }
                })
                .build();
    }

    /**
     * Mediation-SDK settings. The user segment carries the app's channel code from BBConfig, and
     * the publisher device id comes from AdUitls.getOaid(). Unlike buildConfig, direct download is
     * also allowed on 4G, and the app name differs.
     */
    private static GMAdConfig buildGroMoreConfig(final Context context) {

        GMConfigUserInfoForSegment userInfo = new GMConfigUserInfoForSegment();
        userInfo.setChannel(BBConfig.getPcode());

        return new GMAdConfig.Builder()
                .setAppId(AdConfig.TT_APPID)
                .setAppName("sevenVideo")
                .setOpenAdnTest(false)
                .setPublisherDid(AdUitls.getOaid())
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsPaid(false) //true表示是付费应用，false表示非付费应用
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .setDirectDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI,
                                TTAdConstant.NETWORK_STATE_3G, TTAdConstant.NETWORK_STATE_4G) //允许直接下载的网络状态集合
                        .setIsUseTextureView(true)
                        .setNeedClearTaskReset()
                        .setKeywords("")
                        .build())
                .setDebug(true) //调试信息
                .setConfigUserInfoForSegment(userInfo)
                .setPrivacyConfig( new GMPrivacyConfig() {
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                    // Uses the same consent-driven phone-state rule as the direct SDK config.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return BloomPreferenceHelper.getConfigUserprivacyAgree(context);
                    }
                })
                .build();
    }

    //step2:创建TTAdNative对象
    public static TTAdNative createAdNative(Activity activity) {
        // Going through get() means that creating a TTAdNative also triggers the lazy SDK
        // initialisation when consent exists.
        return get().createAdNative(activity);
    }


    /**
     * 开屏广告
     *
     * @param mTTAdNative
     * @param activity
     * @param container
     * @param posId
     * @param listener
     */
    public static void showTTSplashAD(final TTAdNative mTTAdNative, final Activity activity, final ViewGroup container, String posId, final KCListener listener) {

        // A missing TTAdNative is reported as an error at once, so the caller gets an answer
        // without a load being attempted.
        if (mTTAdNative == null) {
            if (null != listener) {
                listener.onError("", "mTTAdNative is null");
            }
            return;
        }
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //step5:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error and the 3000 ms timeout passed to loadSplashAd both end in
                // listener.onError with the same fixed text; the SDK's code and message are not
                // forwarded.
                if (null != listener) {
                    listener.onError("", "mTTAdNative is null");
                }
            }

            @Override
            public void onTimeout() {
                if (null != listener) {
                    listener.onError("", "mTTAdNative is null");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad counts as a failure as well.
                if (ad == null) {
                    if (null != listener) {
                        listener.onError("", "mTTAdNative is null");
                    }
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only when the SDK produced one, a container was given and
                // the activity is still alive. Otherwise onClose is sent so the caller treats the
                // splash as finished instead of waiting for a skip or timeout. removeAllViews
                // leaves the splash view as the container's only child.
                if (view != null && container != null && !activity.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView添加到ViewGroup中
                    container.addView(view);
                    if (null != listener) {
                        listener.onShow();
                    }
                } else {
                    if (null != listener) {
                        listener.onClose();
                    }
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != listener) {
                            listener.onClick();
                        }
                    }

                    // onShow was already sent when the view was attached, so the SDK's own show
                    // event is not forwarded.
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    // Skipping and the countdown running out both end the splash the same way,
                    // through onClose.
                    @Override
                    public void onAdSkip() {
                        if (null != listener) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (null != listener) {
                            listener.onClose();
                        }
                    }
                });
            }
        }, 3000);

    }

    /**
     * 信息流广告
     *
     * @param mTTAdNative
     * @param container
     * @param px
     * @param posId
     * @param count
     * @param listener
     */
    public static void showTTExpressAD(TTAdNative mTTAdNative, final ViewGroup container, int px, String posId, int count, final KCInformationListener listener) {
        // A null TTAdNative returns silently, with no listener call, unlike the splash method.
        if (mTTAdNative == null) {
            return;
        }
        // Clearing first removes any ad left from an earlier call while the new one loads.
        if (null != container) {
            container.removeAllViews();
        }
        // The requested width is px when it is non-zero, otherwise the full screen width. For
        // example, px 0 on a screen UIsUtils reports as 1080 gives 1080, and px 300 gives 300. The
        // slot's height is 0, so the caller fixes only the width.
        float width = UIsUtils.getScreenWidth();
        if (0 != px) {
            width = px;
        }
        //step4:创建广告请求参数AdSlot
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .setExpressViewAcceptedSize(width, 0) //期望模板广告view的size
                .build();
        // step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the container is left empty and the numeric code is passed on as a
                // string.
                if (null != container) {
                    container.removeAllViews();
                }
                if (null != listener) {
                    listener.onError(code + "", message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as an error, not as a success with no views.
                if (ads == null || ads.size() == 0) {
                    if (null != listener) {
                        listener.onError("", "广告为空");
                    }
                    return;
                }
                // Each returned ad's view goes into the list handed to loadSuccess, in the order
                // the SDK returned the ads.
                final List<View> list = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    list.add(ad.getExpressAdView());
                }


                // Only the first ad gets the interaction listener and is rendered here. With a
                // count above 1, the container therefore shows just that ad, and the others reach
                // the caller only through loadSuccess.
                final TTNativeExpressAd mTTAd = ads.get(0);


                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != listener) {
                            listener.onClick(view);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (null != listener) {
                            listener.onShow(view);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (null != listener) {
                            listener.onRenderFail(view);
                        }
                    }

                    // When rendering finishes, the rendered view replaces whatever the container
                    // holds.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (null != container) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                        if (null != listener) {
                            listener.onRenderSuess(view);
                        }
                    }
                });
                //step6.2 render方法调用之后只有等到onRenderSuccess回调之后才能显示出来，此处调用render方法。
                mTTAd.render();
                // loadSuccess runs right after render() is called, before onRenderSuccess can have
                // arrived, so callers receive views that may not be rendered yet.
                if (null != listener) {
                    listener.loadSuccess(list);
                }
            }
        });
    }


    /**
     * 全屏视频
     *
     * @param activity
     * @param codeId
     * @param orientation
     * @param listener
     */
    public static void showTTFullScreenAd(final Activity activity, String codeId, int orientation, final KCVideoListener listener) {
        // A new TTAdNative is created from the activity on every call, which also runs the lazy
        // init through get(). The express size is fixed at 500 by 500, and the orientation comes
        // from the caller.
        createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (null != listener) {
                    listener.onError(code + "", message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // onLoad is sent before the listener is attached, and the ad is shown in the same
                // callback, so playback starts as soon as loading finishes rather than after
                // caching.
                if (null != listener) {
                    listener.onLoad();
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (null != listener) {
                            listener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (null != listener) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (null != listener) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (null != listener) {
                            listener.onVideoEnd();
                        }
                    }

                    // Skipping maps to onClose just like closing does; only a completed video
                    // produces onVideoEnd.
                    @Override
                    public void onSkippedVideo() {
                        if (null != listener) {
                            listener.onClose();
                        }
                    }
                });
                // The ad is shown in the given activity with the GAME_START_BONUS scene and no
                // custom scene name.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_START_BONUS, null);
            }

            // Both cache callbacks are left empty because the ad is already shown on load.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }

    /**
     * GroMore信息流广告
     *
     * @param context
     * @param container
     * @param px
     * @param posId
     * @param count
     * @param listener
     */
    public static void showGMExpressAD(Context context, final ViewGroup container, int px, String posId, int count, final KCInformationListener listener) {
        // A new mediation ad object is built for the slot id on every call. Unlike
        // showTTExpressAD, this method does not clear the container before loading.
        final GMUnifiedNativeAd mTTAd = new GMUnifiedNativeAd(context, posId);

        // Same width rule as showTTExpressAD: px when it is non-zero, else the screen width. The
        // value is then cast to int for the slot, so 1080.0 becomes 1080.
        float width = UIsUtils.getScreenWidth();
        if (0 != px) {
            width = px;
        }

        // Per-network options use GMAdOptionUtil's defaults, the image height is 0, and downloads
        // go through a popup.
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(1)
                .setImageAdSize((int) width, 0)
                .setAdCount(count)
                .setDownloadType(TTAdConstant.DOWNLOAD_TYPE_POPUP)
                .build();
        mTTAd.loadAd(adSlotNative,
                new GMNativeAdLoadCallback() {
                    @Override
                    public void onAdLoaded(List<GMNativeAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            if (null != listener) {
                                listener.onError("", "广告为空");
                            }
                            return;
                        }

                        // As in the direct version, every express view goes to loadSuccess, but
                        // only the first ad is wired up and rendered.
                        final List<View> list = new ArrayList<>();
                        for (GMNativeAd ad : ads) {
                            list.add(ad.getExpressView());
                        }
                        // This local shadows the outer GMUnifiedNativeAd of the same name;
                        // everything below refers to the first GMNativeAd.
                        final GMNativeAd mTTAd = ads.get(0);
                        // The dislike callback needs an Activity. It is therefore registered only
                        // when the ad supports dislike and the context is an Activity; otherwise
                        // no dislike handling is set up.
                        if (mTTAd.hasDislike()) {
                            if (context instanceof Activity) {
                                mTTAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                                    @Override
                                    public void onSelected(int position, String value) {
                                        // Picking a dislike reason reports onClose with the ad's
                                        // view and empties the container; cancel, refuse and show
                                        // are ignored.
                                        if (null != listener) {
                                            listener.onClose(mTTAd.getExpressView());
                                        }
                                        if (null != container) {
                                            container.removeAllViews();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onRefuse() {

                                    }

                                    @Override
                                    public void onShow() {

                                    }


                                });
                            }
                        }
                        mTTAd.setNativeAdListener(new GMNativeExpressAdListener() {

                            @Override
                            public void onRenderFail(View ad, String msg, int code) {
                                if (null != listener) {
                                    listener.onRenderFail(ad);
                                }
                            }

                            // This callback supplies no view, so the first ad's express view is
                            // fetched and swapped into the container.
                            @Override
                            public void onRenderSuccess(float width, float height) {
                                if (null != container) {
                                    container.removeAllViews();
                                    container.addView(mTTAd.getExpressView());
                                }
                                if (null != listener) {
                                    listener.onRenderSuess(mTTAd.getExpressView());
                                }
                            }

                            @Override
                            public void onAdClick() {
                                if (null != listener) {
                                    listener.onClick(mTTAd.getExpressView());
                                }
                            }

                            @Override
                            public void onAdShow() {
                                if (null != listener) {
                                    listener.onShow(mTTAd.getExpressView());
                                }
                            }

                        });
                        // As in the direct version, loadSuccess follows render() at once, before
                        // rendering has completed.
                        mTTAd.render();
                        if (null != listener) {
                            listener.loadSuccess(list);
                        }
                    }

                    @Override
                    public void onAdLoadedFail(AdError adError) {
                        // On a load failure the container is cleared, and the code and message
                        // from AdError are forwarded.
                        if (null != container) {
                            container.removeAllViews();
                        }
                        if (null != listener) {
                            listener.onError(adError.code + "", adError.message);
                        }

                    }
                });
    }


    /**
     * GroMore开屏广告
     *
     * @param activity
     * @param container
     * @param posId
     * @param listener
     */
    public static void showGMSplashAD(final Activity activity, final ViewGroup container, String posId, final KCListener listener) {
        // The mediation splash object is bound to the activity and slot id, and its listener is
        // set before loading starts. loadAd also receives a direct-network request built from
        // AdConfig.TT_APPID and AdConfig.TT_SPLASH_ID, plus an image size of 1080 by 1920.
        final com.bytedance.msdk.api.splash.TTSplashAd mTTSplashAd = new com.bytedance.msdk.api.splash.TTSplashAd(activity, posId);

        mTTSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            // onShow is sent from the load callback when the ad is attached, so this event is not
            // forwarded.
            @Override
            public void onAdShow() {

            }

            // Display failures, unlike load failures, forward the SDK's own code and message.
            @Override
            public void onAdShowFail(AdError adError) {
                if (null != listener) {
                    listener.onError(adError.code + "", adError.message);
                }
            }

            @Override
            public void onAdClicked() {
                if (null != listener) {
                    listener.onClick();
                }
            }

            // Dismiss and skip both end the splash through onClose.
            @Override
            public void onAdDismiss() {
                if (null != listener) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdSkip() {
                if (null != listener) {
                    listener.onClose();
                }
            }
        });
        //调用加载广告方法
        mTTSplashAd.loadAd(new com.bytedance.msdk.api.AdSlot.Builder()
                .setImageAdSize(1080, 1920)
                .setSplashButtonType(TTAdConstant.SPLASH_BUTTON_TYPE_FULL_SCREEN)
                .setDownloadType(TTAdConstant.DOWNLOAD_TYPE_POPUP)
                .build(), new PangleNetworkRequestInfo(AdConfig.TT_APPID, AdConfig.TT_SPLASH_ID), new TTSplashAdLoadCallback() {
            // Mirrors the direct splash: the ad is shown in the emptied container only if a
            // container exists and the activity is not finishing; otherwise onClose lets the
            // caller continue.
            @Override
            public void onSplashAdLoadSuccess() {
                //开屏广告加载成功回调
                if (mTTSplashAd != null && container != null && !activity.isFinishing()) {
                    container.removeAllViews();
                    mTTSplashAd.showAd(container);
                    if (null != listener) {
                        listener.onShow();
                    }
                } else {
                    if (null != listener) {
                        listener.onClose();
                    }
                }
            }

            // A load failure and the 3000 ms timeout given to loadAd both produce onError with the
            // same fixed text, not adError's details.
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                //开屏广告加载失败回调
                if (null != listener) {
                    listener.onError("", "mTTAdNative is null");
                }

            }

            @Override
            public void onAdLoadTimeout() {
                if (null != listener) {
                    listener.onError("", "mTTAdNative is null");
                }
            }
        }, 3000); //超时时间单位毫秒
    }

    /**
     * Feed item that carries a direct-SDK express ad together with its zone id, a container view
     * and two list positions, so an ad can sit among DQBaseFeedItem entries.
     */
    public static class TTAdModel extends DQBaseFeedItem {
        private static final long serialVersionUID = 504597386068976126L;
        public String adZoneId;
        public TTNativeExpressAd adview;
        public View adContainer;

        public int position;
        public int refresh_position;

        /**
         * Every instance reports the same fixed type, 16.
         */
        @Override
        public int getType() {
            return 16;
        }
    }

}
