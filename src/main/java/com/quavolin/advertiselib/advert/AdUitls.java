/*
 * Static helpers that start several ad SDKs, cache the device OAID, read ad settings from an app
 * asset, and load and show splash and native-feed ads from two providers. Each show method builds
 * the provider's ad object, sets its size and a listener, and then starts loading. The provider
 * callbacks are translated into calls on the app's KCListener or KCInformationListener, and each
 * call is guarded by a null check, so the listener may be passed as null. The init methods read
 * their app IDs from AdConfig at the moment they run. sUMOAID is the only shared state, and
 * registerOAid fills it asynchronously.
 */
package com.quavolin.advertiselib.advert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ADSuyiSdk;
import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd;
import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.quavolin.advertiselib.advert.KCAD.KCInformationListener;
import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.huawei.hms.ads.HwAds;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class AdUitls {
    /**
     * Set only by the OAID callback registered in registerOAid; it stays null until that callback
     * runs.
     */
    private static String sUMOAID;
    /**
     * Registers the device-ID helper, then asks UMConfigure for the OAID. The request returns at
     * once and the value arrives later in onGetOaid, so a read made right after this call still
     * gets the empty result.
     */
    public static void registerOAid(Application application) {
        DeviceID.register(application);
        UMConfigure.getOaid(application, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String s) {
                Log.d("oaid","um_oaid:"+s);
                sUMOAID = s;
            }
        });
    }

    public static String getUMOAID() {
        // Maps both a not-yet-arrived null and an empty OAID to "", so callers never receive null.
        if(TextUtils.isEmpty(sUMOAID)) {
            return "";
        }
        return sUMOAID;
    }

    public static String getOaid() {
        return getUMOAID();
    }

    /**
     * The privacy consent flag is passed as already agreed, and the SDK is told not to use the
     * OAID, even though this class caches one.
     */
    public static void initAdMobileSD(Context context) {
        ADSuyiInitConfig config = new ADSuyiInitConfig.Builder()
                .appId(AdConfig.ADMOBILE_APP_ID) // 上线时使用正式的appid
                .debug(false)
                .agreePrivacyStrategy(true) // 上架请设置为订立隐私政策与否的状态
                .isCanUseOaid(false)
                .filterThirdQuestion(false)
                .build();
        ADSuyiSdk.getInstance().init(context, config);
    }

    public static void initKsSDK(Context appContext) {
        // Builds the KS config from AdConfig.KS_APP_ID with debug output on, then starts the MIMO
        // SDK with the same context, so one call covers both SDKs.
        KsAdSDK.init(appContext, new SdkConfig.Builder()
                .appId(AdConfig.KS_APP_ID)
                .appName("sevenVideo")
                .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                .showNotification(true)
                .debug(true)
                .build());
        MimoSdk.init(appContext);
    }

    /**
     * Loads a splash ad into container and reports exposure, click, skip, close and failure to
     * listener. Skip and close both become onClose, so the caller cannot tell them apart.
     */
    public static void showAdMobileSplashAD(Activity activity ,String adid, ViewGroup container, KCListener listener) {
        //创建开屏广告实例
        ADSuyiSplashAd adSuyiSplashAd = new ADSuyiSplashAd(activity, container);
        adSuyiSplashAd.setImmersive(false);
        // The ad area is the full screen minus 103 dp at the bottom. For a 1080x2340 px screen
        // where dipToPx(103) gives 309 px, the requested size is 1080x2031.
        int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int displayHeight = activity.getResources().getDisplayMetrics().heightPixels;
        //设置开屏广告的尺寸 如果不设置默认为屏幕尺寸
        //setLocalExtraParams（）必须放在loadAd（）前调用
        adSuyiSplashAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize(displayWidth, displayHeight-UIsUtils.dipToPx(103)))
                .build());

        //设置开屏广告监听
        adSuyiSplashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                //建议在此回调中展示广告，此时广告已经准备完成可进行展示，onADTick倒计时会立刻开始
                Log.d("ADSuyi", "广告获取成功回调... ");
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                //广告展示回调
                Log.d("ADSuyi", "广告展示回调，有展示回调不一定是有效曝光，如网络等情况导致上报失败");

                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                //广告倒计时结束时间千分位为0的回调
                //如果广告源有剩余时间，则每隔一秒有一次触发回调
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                Log.d("ADSuyi", "广告点击回调，有点击回调不一定是有效点击，如网络等情况导致上报失败");

                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                //广告跳过回调
                Log.d("ADSuyi", "广告跳过回调，不一定准确，埋点数据仅供参考... ");

                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                //广告关闭回调
                Log.d("ADSuyi", "广告关闭回调，需要在此进行页面跳转");

                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                //广告失败回调
                String code = "";
                String msg = "";
                // code and msg start empty, so the listener is still called, with two empty
                // strings, when the SDK passes a null error.
                if (error != null) {
                    Log.d("ADSuyi", "onAdFailed----->" + error.toString());
                    code = "" + error.getCode();
                    msg = error.getError();
                }

                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        });

        //获取广告
        adSuyiSplashAd.loadAd(adid);
    }

    /**
     * Loads one native template ad, adds its view to container, and reports render, exposure,
     * close and failure to listener. When activity is null it returns without any callback.
     */
    public static void showAdMobileInfoAd(Activity activity ,String adid, ViewGroup container, KCInformationListener listener ) {

        if (activity == null) {
            return;
        }
        int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // 设置宽度，高度自适应
        int adWidth = displayWidth;


        ADSuyiNativeAd adSuyiNativeAd = new ADSuyiNativeAd(activity);


        // A height of 0 leaves the height to the ad. The media view is 24 dp narrower than the
        // screen: at 1080 px width and density 3.0 it is 1080 - 72 = 1008 px, truncated to int.
        adSuyiNativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                //设置广告位的宽高，单位px(像素)
                .adSize(new ADSuyiAdSize(adWidth, 0))

                //设置视频尺寸，此设置适用于加载出来的广告的视频部分宽高
                .nativeAdMediaViewSize(new ADSuyiAdSize((int) (adWidth -  24 * activity.getResources().getDisplayMetrics().density)))
                .build());

        adSuyiNativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> nativeAdInfos) {
                //广告获取成功回调
                Log.d("ADSuyi", "onAdReceive: " + nativeAdInfos.size());
                if (nativeAdInfos != null && nativeAdInfos.size() > 0) {
                    // Only the first result is used, which matches the count of 1 requested in
                    // loadAd.
                    ADSuyiNativeAdInfo adInfo = nativeAdInfos.get(0);
                    if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) {
                        //判断此广告实例是否已经释放
                        Log.d("ADSuyi", "广告已被释放");
                        return;
                    }
                    if (adInfo == null) {
                        Log.d("ADSuyi", "未获取到广告，请先请求广告");
                        return;
                    }

                    // A non-template ad is dropped here without notifying listener, so a caller
                    // waiting for onRenderSuess or onError receives neither.
                    if (!adInfo.isNativeExpress()) {
                        Log.d("ADSuyi", "当前请求到广告非信息流模版广告，请使用信息流模版广告位");
                        return;
                    }
                    //广告为信息流模版广告，强转为模版样式广告，
                    //进一步通过getNativeExpressAdView获取信息流模版广告View容器
                    ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) adInfo;
                    // The express view is fetched for container and attached to it before
                    // rendering, and onRenderSuess then receives that same view.
                    View adSuyiiew = expressAdInfo.getNativeExpressAdView(container);

                    //添加View容器
                    ADSuyiViewUtil.addAdViewToAdContainer(container, adSuyiiew);

                    expressAdInfo.render(container);//render时一定要传入用于展示广告的View
                    if (listener != null) {
                        listener.onRenderSuess(adSuyiiew);
                    }
                }
            }

            @Override
            public void onAdExpose(ADSuyiNativeAdInfo adInfo) {
                //广告展示回调
                Log.d("ADSuyi", "onAdExpose: " + adInfo.hashCode());
                // On exposure the listener gets the express view, or null when the ad is not a
                // template ad.
                if (adInfo.isNativeExpress()) {
                    View adSuyiiew = ((ADSuyiNativeExpressAdInfo) adInfo).getNativeExpressAdView(container);

                    if (listener != null) {
                        listener.onShow(adSuyiiew);
                    }
                } else {
                    if (listener != null) {
                        listener.onShow(null);
                    }
                }
            }

            @Override
            public void onAdClick(ADSuyiNativeAdInfo adInfo) {
                //广告点击回调
                Log.d("ADSuyi", "onAdClick: " + adInfo.hashCode());
            }

            @Override
            public void onAdClose(ADSuyiNativeAdInfo adInfo) {
                //广告关闭回调，移除广告
                Log.d("ADSuyi", "onAdClose: " + adInfo.hashCode());
                // Closing removes every child of container, not only the ad view, and then calls
                // onClose with null.
                if (container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onClose(null);
                }

            }

            // The listener hears of a failure only when error is non-null; a null error is logged
            // nowhere and ignored.
            @Override
            public void onAdFailed(ADSuyiError error) {
                //广告失败回调
                if (error != null) {
                    Log.d("ADSuyi", "onAdFailed: " + error.toString());
                    if (listener != null) {
                        listener.onError(error.getCode()+"", error.getError());
                    }
                }
            }

            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {

                // The listener gets onRenderFail with null, not with the ad info or the error.
                Log.d("ADSuyi", "onRenderFailed: " + error.toString());
                if (listener != null) {
                    listener.onRenderFail(null);
                }
            }
        });
        //拉取广告
        adSuyiNativeAd.loadAd(adid, 1);

    }

    public static void initHwAds(Context context) {
        HwAds.init(context);
    }

    //通过key获取参数
    public static String getAdPropertyValue(String key) {
        // Reopens and parses the asset named baseAdConfig on every call, with no caching. Returns
        // "" when the asset is missing or unreadable, and null when the file loads but has no such
        // key.
        String value = "";
        Properties pro = new Properties();
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = BloomBaseApplication.getInstance().getBaseContext().getAssets().open("baseAdConfig")) {
            pro.load(in);
            value = pro.getProperty(key);
            System.out.println(key + " " + value);
        } catch (FileNotFoundException e) {
            LogInfo.log("config.properties Not Found Exception",e);
        } catch (IOException e) {
            LogInfo.log("config.properties IO Exception",e);
        }
        return value;
    }

    //通过key获取参数
    public static String getAdPropertyValue(String key , String defaultValue) {
        // Returns defaultValue whenever StringUtils.isBlank reports the looked-up value as blank;
        // otherwise it returns that value.
        String value = getAdPropertyValue(key);
        if(!StringUtils.isBlank(value)) {
            return value;
        } else {
            return defaultValue;
        }
    }
    /**
     * Builds new option objects on each call. The GDT settings (muted autoplay, download duration
     * bounds 0 to 60, template type 2) are nested inside the general video option, which is
     * unmuted at volume 1.0.
     */
    public static TTVideoOption getTTVideoOption() {
        // 广点通广告设置
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(true) //GDT设置自动播放时静音
                .setGDTDetailPageMuted(false)//GDT设置详情页播放的默认声音
                .setGDTEnableDetailPage(true)//GDT设置是否使用GDT默认详情页
                .setGDTEnableUserControl(false)//GDT设置是否展示视频自定义进度条
                .setGDTMaxVideoDuration(60)//GDT设置视频下载的最大时长
                .setGDTMinVideoDuration(0)//GDT设置视频下载的最小时长
                .setFeedExpressType(2)//信息流模板广告选择选用模板类型
                .setAutoPlayPolicy(0)//自动播放设置
                .setDownAPPConfirmPolicy(0)//下载应用二次弹窗提醒场景设置
                .setBrowserType(0)//浏览器打开方式
                .build();
        // 广告通用配置
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(false)//静音状态
                .setAdmobAppVolume(1.0f)//Admob视频素材的原始音量大小。只能设置0或者1，默认为1
                .setGDTExtraOption(gdtExtraOption)          //设置gdt广告特有的设置
                .build();
        return videoOption;
    }

    /**
     * Loads a splash ad through GMSplashAd and shows it in container once loading succeeds. The
     * slot size is fixed at 1080x1920 px whatever the screen is, and loading gives up after 4000
     * ms, which reaches listener as onClose rather than onError.
     */
    public static void showGMSplashAD(Activity activity, ViewGroup container, String adid, KCListener listener) {

        // 广告参数设置
        GMAdSlotSplash adSlotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(1080, 1920)//单位px 设置广告容器的大小
                .setSplashPreLoad(true)//设置开发者广告时候使用预加载
                .setMuted(false)//视频的声音控制
                .setVolume(1.0f)//传入0-1属性设置音量大小
                .setTimeOut(4000)//开屏广告从请求到展示所花的最大时长（并不是指广告曝光时长）单位毫秒
                .setSplashButtonType(1)//设置开屏视频点击区域
                .setDownloadType(1)//设置下载类型
                .build();

        GMSplashAd mTTSplashAd = new GMSplashAd(activity, adid);


        mTTSplashAd.loadAd(adSlotSplash, new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() { // 开屏加载成功回调
                // If container is null or the activity is finishing when loading completes, the ad
                // is not shown and the caller is told to move on through onClose.
                if (mTTSplashAd == null || container == null || activity.isFinishing()) {
                    if (listener != null)
                        listener.onClose();
                    return;
                }
                // 加载成功后 调用show()方法 展示开屏广告
                container.removeAllViews();//清空FrameLayout所有子View
                mTTSplashAd.showAd(container);//必须调用此方法，参数为开屏父布局控件
                // listener.onShow fires here after showAd and again from onAdShow when the SDK
                // reports exposure, so one splash can produce two onShow calls.
                if (listener != null)
                    listener.onShow();
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {//广告加载失败回调
                if (listener != null)
                    listener.onError(""+adError.code, adError.message);
            }

            @Override
            public void onAdLoadTimeout() {
                if (listener != null)
                    listener.onClose();
            }
        });
        //设置广告监听回调
        mTTSplashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() { //广告点击的回调
                if (listener != null)
                    listener.onClick();
            }

            @Override
            public void onAdShow() { //广告曝光的回调
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onAdShowFail(AdError adError) { //广告展示失败的回调
                if (listener != null)
                    listener.onError(""+adError.code, adError.message);
            }

            // Skip and dismiss both map to onClose, the same as in showAdMobileSplashAD.
            @Override
            public void onAdSkip() { //广告跳过的回调
                if (listener != null)
                    listener.onClose();
            }

            @Override
            public void onAdDismiss() { //广告关闭回调
                if (listener != null)
                    listener.onClose();
            }

        });
    }



    public static void gotoMiniGame(Activity activity) {
    }
}
