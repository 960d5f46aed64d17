/*
 * Runs the ads that appear around ClosurePlayer playback. These are a prevideo ad before the main
 * video, a pause ad while it is stopped, and reward or interstitial full-screen ads that can take
 * the prevideo slot. requestPrevideoAd and requestPauseAd read the ad position bean saved through
 * BloomPreferenceHelper and pick a vendor path. The callbacks of each prevideo path end the stage
 * by calling mPlayer.getPlayAdListener().prevideoAdFinish(). The GDT native, GDT image and TT feed
 * paths share a 2-second timeout posted on mHandler and the mPrevideoAdIsReady and
 * mPrevideoAdIsTimeout flags, so an ad that loads after the timeout is not shown. Ad views are
 * added to mPlayer.mPlayerView and removed again by closePrevideoAd and closePauseAd, onDestory
 * releases the SDK objects still held, and many steps report MobclickAgent events.
 */
package com.quavolin.android.closureLib.controller;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.AdUitls;
import com.quavolin.advertiselib.advert.GDT.GDTADListener;
import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.advertiselib.advert.Gromore.AdInterstitialFullManager;
import com.quavolin.advertiselib.advert.SouGouAD.APIExpressAD;
import com.quavolin.advertiselib.advert.SouGouAD.APIExpressADView;
import com.quavolin.advertiselib.advert.SouGouAD.SougouManager;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.ClosureAdFragment;
import com.quavolin.android.closureLib.view.PrevideoAdView;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.db.PreferencesManager;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogApiTool;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.RomUtil;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.ToastUtils;
import com.quavolin.core.utils.UIsUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One controller holds the ad state for one player. Every method and SDK callback reaches back
 * through mPlayer, which the superclass constructor receives. The constructor builds the TT
 * loader, the prevideo layout and the interstitial loader before any request method can run.
 */
public class ClosurePlayAdController extends ClosurePlayAdBaseController {

    /**
     * =======================播放前广告=======================
     */
    private static String TAG ="prevideoAD";
    private static final int MSG_INIT_AD = 0;
    private static final int MSG_VIDEO_START = 1;
    /**
     * Carries only mPrevideoAdEndRunnable in this class. A Handler built with no Looper argument
     * binds to the Looper of the thread that creates it, so the timeout body runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept apart from mHandler so releaseCountDown can stop the 500 ms countdown loop without
     * dropping a pending prevideo timeout, and the reverse.
     */
    private final Handler tikTokHandler = new Handler();
    /**
     * Overwritten by every requestPrevideoAd call and passed on unchanged to onPrevideoAdFinished
     * in prevideoAdFinish.
     */
    private boolean mPrevideoAdIsOnline = true;//是否正式身份在线广告
    private MediaView mGdtMediaView;
    private NativeAdContainer mGdtAdContainer;
    private ImageView mBackView;
    private TextView mCountView;
    /**
     * True once an ad is on screen or the stage has already ended for another reason. The timeout
     * body returns at once while it is true, so this flag is what stops a shown ad from being cut
     * off after 2 seconds.
     */
    private boolean mPrevideoAdIsReady = false;//是否播放器前广告已就绪可播放
    /**
     * Set only by the timeout body and cleared by handlePrevideoAdDelay. Every load callback of
     * the timed paths checks it and shows nothing when it is true, because playback has already
     * been told to go on.
     */
    private boolean mPrevideoAdIsTimeout = false;//是否播放器前广告等待已超时

    /**
     * 播放器暂停广告
     */

    private ViewGroup mRootPauseView; // 根节点

    /**
     * 视频前广告
     */
    private ClosureAdFragment mPlayAdFragment = new ClosureAdFragment(mPlayer.mActivity);
    /**
     * closePrevideoAd sets this to null after detaching it. Every later load therefore inflates a
     * new layout before it adds one to the player view.
     */
    private ViewGroup mRootPrevideoAdView; // 根节点

    private APIExpressADView mApiExpressADView;

    private ViewGroup mPrevideoAdContainer;
    /**
     * Built anew for each TT or GDT image load. closePrevideoAd resets it but keeps the reference.
     */
    private PrevideoAdView mPrevideoAdView;


    private NativeExpressAD nativeQTExpressAD;
    private NativeExpressADView nativeExpressADView;
    private NativeUnifiedADData mGdtAdData;
    private APIExpressAD apiQTExpressAD;
    private TTRewardVideoAd mttRewardVideoAd;
    private TTFullScreenVideoAd mttFullVideoAd;

    /**
     * Makes the TT reward download-active message log once per download. onIdle clears it again.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Holds the GDT express views last handed to PrevideoAdView, at most adSize of them.
     */
    protected ArrayList<NativeExpressADView> mPreGDTVideoAdList;
    /**
     * Holds the TT feed ads last handed to PrevideoAdView, at most two of them.
     */
    protected ArrayList<TTFeedAd> mPreTTVideoAdList;
    protected ArrayList<APIExpressADView> mPreSGVideoAdList;

    /**
     * These defaults hold only until initADView finds a config entry. For the pause slot, 1
     * selects the GDT path and any other value the TT path, so the default 3 means TT.
     */
    private int pauseAdVendor = 3; // 使用的广告平台
    /**
     * For the prevideo slot, 1 selects the GDT branch, 2 ends the stage without an ad, and any
     * other value takes the TT branch.
     */
    private int prevideoAdVendor = 1; // 使用的广告平台
    /**
     * Rewritten from player_hfullscreenvideo_ad in each requestPrevideoAd. A value of 3 leads to
     * the device-specific or GMRewardAd loaders, and any other value leads to RewardVideoAD.
     */
    private int rewardVideoAdVendor = 3;
    private boolean isPauseAdtypeGDT = true;
    private boolean isPrevideoAdtypeGDT = true;


    /**
     * The three init calls run before any request, so mTTAdNative, the prevideo layout and
     * mAdInterstitialFullManager exist by the time a load method uses them. The first GDT native
     * load reuses the layout inflated here.
     */
    public ClosurePlayAdController(ClosurePlayer player) {
        super(player);

        initTTAD();
        initGDTPreVideoAD();
        initInterFullAdLoader();
    }

    /**
     * Created by loadGDTRewardAD. When requestPrevideoAd finds it non-null, it shows that object
     * again and clears the field, so the request after that builds a new one.
     */
    private RewardVideoAD mGdtRewardVideoAD;

    /**
     * 初始化Native视频的布局xml
     */
    private void initGDTPreVideoAD() {
        // The layout is inflated with no parent, so it has no layout params until it is added to
        // mPlayer.mPlayerView. The container, media view and count view found below are the ones
        // that bindAdToView, bindMediaView and countDown later use.
        mRootPrevideoAdView = (ViewGroup) LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.prevideo_ad_view, null);
        mGdtAdContainer = (NativeAdContainer) mRootPrevideoAdView.findViewById(R.id.native_prevideo_container);
        mGdtMediaView = (MediaView) mRootPrevideoAdView.findViewById(R.id.gdt_media_view);
        mBackView = (ImageView) mRootPrevideoAdView.findViewById(R.id.prevideo_ad_back);
        mCountView = (TextView) mRootPrevideoAdView.findViewById(R.id.ad_count_view);
        //返回
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hands off to the activity's onBackPressed. No ad state is changed here.
                if (mPlayer != null && mPlayer.mActivity != null) {
                    mPlayer.mActivity.onBackPressed();
                }
            }
        });
        //跳过
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skip event always carries AdConfig.GDT_PREVIDEO_ID, whichever position id
                // the ad was actually loaded with.
                Map<String, String> params = new HashMap<>();
                params.put("state", "skip");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);


                // Skipping ends the stage through the same listener call as a finished ad. The
                // countdown loop keeps running until closePrevideoAd calls releaseCountDown.
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }
        });
    }

    /**
     * Positions are in the unit mGdtAdData reports, and countDown treats them as milliseconds.
     * oldPosition keeps the position from the previous tick so a video that has stopped advancing
     * can be detected.
     */
    private long duration;
    private long currentPosition;
    private long oldPosition;

    /**
     * The skip label format. countDown uses it from the second second on and uses a bare number
     * before that.
     */
    private static final String TEXT_COUNTDOWN = "跳过：%s";
    //
    private Runnable mPrevideoAdEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires 2 seconds after handlePrevideoAdDelay unless a load callback removes it first.
            // If an ad became ready it does nothing. Otherwise it sets the timeout flag so a late
            // load is ignored, reports a timeout event and ends the stage. When no listener can be
            // reached, it only tears down the prevideo views.
            if(mPrevideoAdIsReady) return ;
            mPrevideoAdIsTimeout = true;
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                Map<String, String> params = new HashMap<>();
                params.put("state", "timeout");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

                mPlayer.getPlayAdListener().prevideoAdFinish();
                LogInfo.log("prevideo ad timeout");
            } else {
                closePrevideoAd();
            }
        }
    };


    //广告视频倒计时
    private Runnable countDown = new Runnable() {
        // Runs only while mGdtAdData is set. It is started by the native video's onVideoStart and
        // reposts itself every 500 ms, so the label tracks playback about twice a second.
        public void run() {
            if (mGdtAdData != null) {
                currentPosition = mGdtAdData.getVideoCurrentPosition();
                long current = currentPosition;
                // Two ticks with the same position mean the video is not moving, so a loading
                // label replaces the number until the position changes.
                if (oldPosition == current) {
                    Log.i(TAG, "玩命加载中...");
                    mCountView.setText("加载中...");
                } else {
                    // Seconds played pick the format and seconds left fill it. With duration 15000
                    // and current 5200, 5200/1000 is 5, which is not below 2, so the text becomes
                    // the skip label with round(9.8) = 10. With current 1500, 1 is below 2, so it
                    // shows only round(13.5) = 14.
                    String txt = Math.round(current) / 1000 < 2 ? "%s" : TEXT_COUNTDOWN;
                    mCountView.setText(String.format(txt, Math.round((duration - current) / 1000.0) + ""));
                }
                oldPosition = current;
                // Only releaseCountDown or a null mGdtAdData ends this loop. closePrevideoAd,
                // onVideoCompleted and onVideoError are the callers that release it.
                tikTokHandler.postDelayed(countDown, 500);
            }
        }

    };

    private GMInterstitialFullAd mGMInterstitialFullAd;

    /**
     * Created once in initInterFullAdLoader. Its cache callback calls showInterFullAd, and that is
     * how a GroMore interstitial loaded by loadGMFullScreenVideoAD reaches the screen.
     */
    private AdInterstitialFullManager mAdInterstitialFullManager;


    /**
     * Requests one GDT express ad for the pause slot. The id is config field posid and falls back
     * to AdConfig.GDT_PLAYER_PAUSE_POSID when the bean, its pause entry or the id is missing or
     * blank. Reported events always use the fallback id, and any exception thrown while setting up
     * the request is printed and dropped.
     */
    private void requestGDTPauseAd() {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("state", "request");
            params.put("adid", AdConfig.GDT_PLAYER_PAUSE_POSID);
            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);


            String pausePosId = AdConfig.GDT_PLAYER_PAUSE_POSID;

            ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);

            if (positonBean != null) {
                if (positonBean.player_pause_ad != null) {
                    pausePosId = positonBean.player_pause_ad.posid;
                    if (StringUtils.isBlank(pausePosId)) {
                        pausePosId = AdConfig.GDT_PLAYER_PAUSE_POSID;
                    }
                }
            }
            // Asks for a single ad, and only mlist.get(0) is ever shown.
            GDTManager.getInstance().requestGDTAd(mPlayer.mActivity, pausePosId, 1, new GDTADListener() {
                @Override
                public void onNoAD(com.qq.e.comm.util.AdError e) {
                    Log.i("AD_GDT", String.format("PAUSE_AD onNoAD，eCode = %d, eMsg = %s",
                            e.getErrorCode(), e.getErrorMsg()));

                    Map<String, String> params = new HashMap<>();
                    params.put("state", "fail");
                    params.put("adid", AdConfig.GDT_PLAYER_PAUSE_POSID);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);

                }

                @Override
                public void onADLoaded(List<NativeExpressADView> mlist) {
                    Log.i("AD_GDT", "ON PAUSE_AD Receive");
                    // An empty list leaves the player view untouched, and no success event is
                    // sent.
                    if (mlist.size() <= 0) {
                        return;
                    }
                    // Each load inflates a new root, adds it to the player view and points
                    // mRootPauseView at it. closePauseAd removes whatever root that field holds.
                    mRootPauseView = (ViewGroup) LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_base_native_parentview, null);
                    mPlayer.mPlayerView.addView(mRootPauseView);
                    // The params are read after addView because a parentless inflated view has
                    // none. The cast relies on mPlayerView giving RelativeLayout.LayoutParams to
                    // its children.
                    RelativeLayout.LayoutParams mParentViewLayoutParams = (RelativeLayout.LayoutParams) mRootPauseView.getLayoutParams();
                    // The sizes keep a 16:9 box in integer arithmetic. Landscape gives 225/9 = 25,
                    // times 16 = 400, so 225x400 dp. Portrait gives 135/9 = 15, times 16 = 240, so
                    // 135x240 dp.
                    if (UIsUtils.isLandscape()) {
                        mParentViewLayoutParams.height = UIsUtils.dipToPx(225);
                        mParentViewLayoutParams.width = UIsUtils.dipToPx(225 / 9 * 16);
                    } else {
                        mParentViewLayoutParams.height = UIsUtils.dipToPx(135);
                        mParentViewLayoutParams.width = UIsUtils.dipToPx(135 / 9 * 16);
                    }
                    mParentViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mRootPauseView.setTag("pause_ad");
                    mRootPauseView.setLayoutParams(mParentViewLayoutParams);

                    // The express view from the previous pause ad is destroyed before the field is
                    // pointed at the new one.
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }

                    if (mRootPauseView.getVisibility() != View.VISIBLE) {
                        mRootPauseView.setVisibility(View.VISIBLE);
                    }
                    // The root was just inflated, so this clears any children the layout itself
                    // declares before the ad view goes in.
                    if (mRootPauseView.getChildCount() > 0) {
                        mRootPauseView.removeAllViews();
                    }
                    nativeExpressADView = mlist.get(0);
                    mRootPauseView.addView(nativeExpressADView);
                    // render is called after the view is in the hierarchy. Exposure later raises
                    // onADExposure.
                    nativeExpressADView.render();

                    Map<String, String> params = new HashMap<>();
                    params.put("state", "success");
                    params.put("adid", AdConfig.GDT_PLAYER_PAUSE_POSID);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                    // The pause ad counts as visible only on exposure, not on load. That sets
                    // mIsPauseAdIsShow on the player flow.
                    onPauseAdVisible(true);

                    Map<String, String> params = new HashMap<>();
                    params.put("state", "exposure");
                    params.put("adid", AdConfig.GDT_PLAYER_PAUSE_POSID);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);

                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                    Map<String, String> params = new HashMap<>();
                    params.put("state", "click");
                    params.put("adid", AdConfig.GDT_PLAYER_PAUSE_POSID);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);

                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    // Closing through the ad's own close control takes the same teardown as
                    // closePauseAd, but only when the root still holds children.
                    if (mRootPauseView != null && mRootPauseView.getChildCount() > 0) {
                        closePauseAd();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full width and automatic height, used for the GDT image prevideo request.
     */
    private ADSize getPrevideoADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Sends the request event and then either ends the stage at once or starts the 2-second
     * timeout and loads ads. adType 1 loads a native video ad and any other type an express image
     * ad. adsize is the ad count passed to the loader.
     */
    private void requestPrevideoGDTAdHandler(int adsize, String adID, int adType, int maxDuration) {
        Map<String, String> params = new HashMap<>();
        params.put("state", "request");
        params.put("adid", AdConfig.GDT_PREVIDEO_ID);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

        // Counts outside 1 to 9 are folded to 0. A configured size of 12, for example, becomes 0
        // and takes the immediate-finish branch below.
        if (adsize <= 0 || adsize >= 10) {
            adsize = 0;
        }
        // A count of 0 runs the timeout body at once, which ends the prevideo stage without
        // requesting any ad. The ready flag an earlier ad left is cleared first, or the body
        // would return at once.
        if (adsize <= 0) {
            mPrevideoAdIsReady = false;
            mPrevideoAdEndRunnable.run();
        } else {
            // The timeout is posted before the load starts, so a slow SDK cannot hold playback for
            // more than 2 seconds without an ad becoming ready.
            handlePrevideoAdDelay();
            if (adType == 1) {
                requestGDTPrevideoAD(adID, adsize, maxDuration);
            } else {
                requestGDTPreImgAD(adID, adsize, maxDuration);
            }
        }
    }

    @Override
    public void onPauseAdVisible(boolean visible) {
        // Records pause-ad visibility on the player flow, where mIsPauseAdIsShow is read
        // elsewhere.
        if (visible) {
            LogInfo.log("jpf", "pause ad show");
            // With no flow, the show is only logged and no flag is written.
            if (mPlayer.getFlow() == null) return;
            mPlayer.getFlow().mIsPauseAdIsShow = true;
        } else {
            LogInfo.log("jpf", "pause ad close");
            if (mPlayer.getFlow() != null) {
                mPlayer.getFlow().mIsPauseAdIsShow = false;
            }
        }
    }

    @Override
    public void stopPlayback(boolean notifyOnFinish) {
        // Both stopPlayback overloads only remove the prevideo views. The flags are not read, and
        // a pause ad stays in place.
        closePrevideoAd();
    }

    @Override
    public void stopPlayback(boolean notifyOnFinish, boolean isBreakRetry) {
        closePrevideoAd();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onVideoResume: ");
        // Resumes the GDT native prevideo ad when one is bound. Other ad types are not touched on
        // resume.
        if (mGdtAdData != null) {
            mGdtAdData.resume();
        }
    }

    @Override
    public void closePauseAd() {
        // The root is made unclickable and emptied before it is removed from the player view.
        // Setting the field to null lets the next load inflate again and turns a second call into
        // a no-op.
        if (mRootPauseView != null) {
            mRootPauseView.setClickable(false);
            mRootPauseView.removeAllViews();
            mPlayer.mPlayerView.removeView(mRootPauseView);
            mRootPauseView = null;
        }
    }

    @Override
    public void prevideoAdFinish() {
        // The foreground video view is told first, with the online flag from the last
        // requestPrevideoAd, and only then are the prevideo views torn down.
        LogApiTool.getInstance().saveExceptionInfo(" preVideo adview prevideoAdFinish=====");
        mPlayer.mAlbumPlayFragment.getForegroundVideoView().onPrevideoAdFinished(mPrevideoAdIsOnline );
        closePrevideoAd();
    }

    @Override
    public void closePrevideoAd() {
        // Each step checks for null, so repeated calls only rerun releaseCountDown. The countdown
        // is released last, after the views it writes to are detached.
        if (mPrevideoAdView != null) {
            mPrevideoAdView.reset();
        }
        if (mRootPrevideoAdView != null) {
            mRootPrevideoAdView.setClickable(false);
            mRootPrevideoAdView.removeAllViews();
            // The root is set to null even when no player view exists to remove it from.
            if (mPlayer != null && mPlayer.mPlayerView != null) {
                mPlayer.mPlayerView.removeView(mRootPrevideoAdView);
            }
            mRootPrevideoAdView = null;
        }
        releaseCountDown();
    }

    /**
     * If the GMMediationAdSdk config is already loaded, the interstitial loads now. Otherwise
     * mSettingConfigCallback is registered and loads it when configLoad fires, and onDestory
     * unregisters it.
     */
    private void loadGMAdWithCallback(){
        //如果已经加载成功，直接显示广告
        if(GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadGMFullScreenVideoAD();
        }else{
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //设置config回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Refreshes the vendor fields and asks for a pause ad only while the album fragment reports it
     * is not playing. The global switch must be on and the configured pos must not be negative.
     * Vendor 1 goes to requestGDTPauseAd and any other vendor to loadTTPauseAd.
     */
    @Override
    public void requestPauseAd(String closureVid, String collectionId) {
        String pausePosId = AdConfig.TT_PLAYER_PAUSE_POSID;
        initADView();

        if (mPlayer.mAlbumPlayFragment.isPlaying() == false) {
            ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);

            // pausePos stays 0 when there is no config entry, and 0 passes the >= 0 check below.
            // Only a negative configured pos turns the pause ad off.
            int pausePos = 0;
            if (positonBean != null) {
                if (positonBean.player_pause_ad != null) {
                    pausePos = BaseTypeUtils.stoi(positonBean.player_pause_ad.pos);
                    // The pause id from newposid, or its vendor fallback, is used only by the TT
                    // path. requestGDTPauseAd works out its own id from posid.
                    pausePosId = positonBean.player_pause_ad.newposid;
                    if (StringUtils.isBlank(pausePosId)) {
                        if (pauseAdVendor == 1) {
                            pausePosId = AdConfig.GDT_PLAYER_PAUSE_POSID;
                        } else {
                            pausePosId = AdConfig.TT_PLAYER_PAUSE_POSID;
                        }
                    }
                }
            }

            if (ConfigInfoBean.isAppGlobalAdSwitchOn() && pausePos >= 0) {
                if (pauseAdVendor == 1) {
                    requestGDTPauseAd();
                } else {
                    loadTTPauseAd(pausePosId);
                }
            }
        }
    }

    /**
     * Chooses one prevideo path from config and a random draw. Each chosen path must end with
     * prevideoAdFinish through its own callbacks, while the direct else branches end it here. The
     * online flag is stored first for prevideoAdFinish, and initADView refreshes the vendor fields
     * before they are read.
     */
    @Override
    public void requestPrevideoAd(boolean online) {
        mPrevideoAdIsOnline = online;
        String prevideoPosId = AdConfig.GDT_PREVIDEO_ID;
        String rewardVideoPosId = AdConfig.GDT_REWARDVIDEO_ID;
        // appId, rewardVideoPosId and the count, type and duration values keep these defaults only
        // when the matching config entry is missing.
        String appId = GDTManager.getGlobalAppId();
        initADView();

        int prevideoPos = 0;
        int prevideoSize = 0;
        int prevideoAdType = 1;//2-图文前贴广告，其他-插全屏广告
        int maxDuration = 50;    //可播放的最大视频的时长，单位为秒
        int showRewardVideo = 0;
        int rewardVideoAdType = 1;
        int isMIADapp =0;

        ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);

        if (positonBean != null) {
            if (positonBean.player_prevideo_ad != null) {
                // Text fields are turned into ints by BaseTypeUtils.stoi. Without a
                // player_prevideo_ad entry, prevideoPos stays 0, and the switch check below then
                // ends the stage at once.
                prevideoPos = BaseTypeUtils.stoi(positonBean.player_prevideo_ad.pos);
                prevideoSize = BaseTypeUtils.stoi(positonBean.player_prevideo_ad.size);
                prevideoPosId = positonBean.player_prevideo_ad.newposid;
                prevideoAdType = BaseTypeUtils.stoi(positonBean.player_prevideo_ad.adType);
                maxDuration = BaseTypeUtils.stoi(positonBean.player_prevideo_ad.maxDuration);
                // A blank newposid falls back to the vendor default: GDT for vendor 1,
                // SougouManager for 2 and TT for the rest.
                if (StringUtils.isBlank(prevideoPosId)) {
                    if (prevideoAdVendor == 1) {
                        prevideoPosId = AdConfig.GDT_PREVIDEO_ID;
                    } else if (prevideoAdVendor == 2) {
                        prevideoPosId = SougouManager.SG_PREVIDEO_ID;
                    } else {
                        prevideoPosId = AdConfig.TT_PREVIDEO_ID;
                    }
                }

            }
        }
        if (positonBean != null) {
            if (positonBean.player_hfullscreenvideo_ad != null) {
                //激励广告
                showRewardVideo = BaseTypeUtils.stoi(positonBean.player_hfullscreenvideo_ad.size);
                rewardVideoPosId = positonBean.player_hfullscreenvideo_ad.posid;
                appId = positonBean.player_hfullscreenvideo_ad.appid;
                rewardVideoAdVendor = BaseTypeUtils.stoi(positonBean.player_hfullscreenvideo_ad.advendor);
                rewardVideoAdType = BaseTypeUtils.stoi(positonBean.player_hfullscreenvideo_ad.adType);
                // Any positive isMIAD value becomes 1 and anything else 0.
                isMIADapp = BaseTypeUtils.stoi(positonBean.player_hfullscreenvideo_ad.isMIAD) > 0 ? 1 : 0;
                if (StringUtils.isBlank(rewardVideoPosId)) {
                    rewardVideoPosId = AdConfig.GDT_REWARDVIDEO_ID;
                }
                if (StringUtils.isBlank(appId)) {
                    appId =GDTManager.getGlobalAppId();
                }
            }
        }

        //随机数0~9，小于配置值时展示激励视频
        int randomNum = (int) (Math.random() * 10);
        // randomNum is uniform over 0 to 9, so the reward video is chosen with probability
        // showRewardVideo / 10. For example, 3 picks it for 0, 1 and 2, which is 30% of requests,
        // and 10 or more picks it every time. It is only considered in landscape, with the global
        // switch on and prevideoPos above 0.
        if (ConfigInfoBean.isAppGlobalAdSwitchOn() && prevideoPos > 0) {
            // Vendor 1 shows a reward ad only in landscape and only when the random draw falls
            // below showRewardVideo. Every other case takes the GDT image or interstitial path.
            if (prevideoAdVendor == 1) {
                //装载激励或者全屏广告
                if (UIsUtils.isLandscape() && showRewardVideo > 0 && randomNum < showRewardVideo) {
                    // Under vendor 3 the checks run in order. MIUI with isMIAD set uses the mimo
                    // reward, type 4 on a device where RomUtil.isHuawei() is true uses RewardAd,
                    // and everything else uses GMRewardAd.
                    if(rewardVideoAdVendor == 3){
                        boolean isHuawei = RomUtil.isHuawei();
                        if (RomUtil.isMiui() && isMIADapp != 0 ){
                            requestMimoRewardVideo();
                        }else if(rewardVideoAdType ==4 && isHuawei){
                            requestHwRewardVideo();
                        }else {
                            loadGMRewardAdWithCallback();
                        }
                    }else{
                        // A RewardVideoAD kept from an earlier load is shown again instead of
                        // loading a new one, and the field is cleared so the next draw loads
                        // afresh.
                        if(mGdtRewardVideoAD !=null){
                            mGdtRewardVideoAD.showAD();
                            mGdtRewardVideoAD =null;
                        }else {
                            loadGDTRewardAD(appId, rewardVideoPosId);
                        }
                    }
                } else {
                    // Only type 2 uses the timed native handler. Other types go through the
                    // 50-minute rate limit in requestGDTFullScreenAd.
                    if(prevideoAdType == 2 ){
                        requestPrevideoGDTAdHandler(prevideoSize, prevideoPosId, prevideoAdType, maxDuration);
                    }else {
                        requestGDTFullScreenAd(prevideoAdType);
                    }
                }
            } else if (prevideoAdVendor != 2) {
                // TT reward ads follow the same landscape and random-draw rule as vendor 1. There
                // are no device-specific branches here.
                if (UIsUtils.isLandscape() && showRewardVideo > 0 && randomNum < showRewardVideo) {
                    //装载激励或者全屏广告
                    if(mttRewardVideoAd !=null){
                        // A TT reward ad stored by an earlier load is shown again and cleared. Its
                        // listener from that load still ends the stage.
                        mttRewardVideoAd.showRewardVideoAd(mPlayer.mActivity);
                        mttRewardVideoAd =null;
                    }
                    else {
                        loadTTRewardVideoAD(rewardVideoPosId, 2);
                    }
                } else {
                    // Without a reward draw, the TT path loads feed ads under the 2-second
                    // timeout.
                    loadTTPrevideoAd(prevideoPosId);
                }
            } else {
                // Vendor 2 has no prevideo loader here, so playback starts without an ad.
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        } else { //如果开关没有开启，直接播放正片
            // Also reached when no prevideo config exists, because prevideoPos then stays 0.
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }
        // Sent after every branch, including those that ended at once. The key names the
        // orientation and the value is fixed.
        Map<String, String> params = new HashMap<>();
        if (UIsUtils.isLandscape()) {
            params.put("landscape", "orientation");
        } else {
            params.put("vertical", "orientation");
        }
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "prevideoADOrientation", params);
    }

    @Override
    public void onDestory() {
        // Views are removed first and the pending timeout dropped, then every ad object that may
        // exist is released.
        closePrevideoAd();
        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
        if (mGdtAdData != null) {
            Log.d(TAG, "onADDestory: ");
            mGdtAdData.destroy();
        }
        // iad holds only the last interstitial from loadFullScreenVideoAD, so earlier ones are not
        // destroyed here.
        if (iad != null) {
            iad.destroy();
        }
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        GMMediationAdSdk.unregisterConfigCallback(mRewordSettingConfigCallback);
        if (null != mGMFullVideoAd) {
            mGMFullVideoAd.destroy();
        }
        if (null != mGMInterstitialFullAd) {
            mGMInterstitialFullAd.destroy();
        }
        if (null != mGMRewardAd) {
            mGMRewardAd.destroy();
        }
        // The mimo object is recycled rather than destroyed. mHwRewardAd is reused across requests
        // and released only here.
        if (mimoRewardVideoAd != null) {
            mimoRewardVideoAd.recycle();
        }
        if (mHwRewardAd != null){
            mHwRewardAd.destroy();
        }

    }

    /**
     * Always false. Playback state for ads is not tracked by this controller.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setADPause(boolean pause) {

    }

    @Override
    public void clearAdFullProcessTimeout() {

    }

    /**
     * 设置视频前广告等待超时
     *
     */
    private void handlePrevideoAdDelay() {
        // Both flags are cleared before the post, so state left by an earlier ad can neither make
        // the new timeout return early nor block the new load.
        mPrevideoAdIsTimeout = false;
        mPrevideoAdIsReady = false;
        mHandler.postDelayed(mPrevideoAdEndRunnable, 2000); // 设置2秒延时，由于拉取广告是异步的
    }

    private void initADView() {
        // Returns without changes when no bean is saved, so the vendor fields keep their last
        // values or the field defaults.
        ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (positonBean == null) {
            return;
        }
        if (positonBean.player_pause_ad != null) {
            isPauseAdtypeGDT = positonBean.player_pause_ad.isAdtypeGDT();
            // stoi is given 1 as the fallback here, unlike the one-argument calls elsewhere.
            pauseAdVendor = BaseTypeUtils.stoi(positonBean.player_pause_ad.advendor, 1);
        }
        if (positonBean.player_prevideo_ad != null) {
            isPrevideoAdtypeGDT = positonBean.player_prevideo_ad.isAdtypeGDT();
            prevideoAdVendor = BaseTypeUtils.stoi(positonBean.player_prevideo_ad.advendor, 1);
        }
    }

    /**
     * 今日头条广告管理器
     */
    private TTAdNative mTTAdNative;

    /**
     * Creates the TTAdNative once per controller. Every TT load method uses it, so it must exist
     * before requestPrevideoAd or requestPauseAd runs.
     */
    private void initTTAD() {
        // 创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(BloomBaseApplication.getInstance());
    }

    /*今日头条视频前广告*/
    private void loadTTPrevideoAd(String PosId) {
        //setAdCount 请求数量
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320) //广告期望图片的宽高度
                .setAdCount(2)
                .build();
        // Two feed ads with 640x320 images are requested. The 2-second timeout is posted just
        // before the load, so a slow response ends the stage through the timeout.
        handlePrevideoAdDelay();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("prevideoTTAD", "TT preVideo adview onAdFailed=====");
                LogApiTool.getInstance().saveExceptionInfo("TT preVideo adview onAdFailed=====");
                Map<String, String> params = new HashMap<>();
                params.put("state", "fail");
                params.put("adid", AdConfig.TT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);


                // On failure the ready flag is set and the timeout removed, so the pending timeout
                // cannot also end the stage. Playback then goes on straight away.
                mPrevideoAdIsReady = true;
                mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> adList) {
                Log.i("prevideoAD","preVideo adview onADLoaded====="+adList.size());
                ArrayList<TTFeedAd> adsToShow = new ArrayList<>();
                // At most two ads are kept. A list of 3 keeps items 0 and 1, and a list of 1 keeps
                // that one.
                if (adList.size() > 2) {
                    adsToShow.addAll(adList.subList(0, 2));
                } else {
                    adsToShow.addAll(adList);
                }
                LogApiTool.getInstance().saveExceptionInfo(" preVideo adview onAdRecieved=====");
                if (null != adsToShow && adsToShow.size() > 0) {
                    // After a timeout the ads are not shown, but the loop at the end still gives
                    // them the activity.
                    if (mPrevideoAdIsTimeout) {//超时后完成不再播广告
                    } else if(mPlayer==null||mPlayer.mPlayerView==null||mPlayer.getFlow()==null ) {
                        // If the player, its view or its flow is gone, the timeout is dropped and
                        // nothing ends the stage from here.
                        mPrevideoAdIsReady = false;
                        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                        return;
                    }else  {
                        mPreTTVideoAdList = adsToShow;

                        // After closePrevideoAd the root is null, so a new layout is inflated with
                        // software rendering.
                        if(null == mRootPrevideoAdView){
                            mRootPrevideoAdView = (ViewGroup) LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.prevideo_ad_view, null);
                            mRootPrevideoAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        mPrevideoAdContainer = (ViewGroup) mRootPrevideoAdView.findViewById(R.id.ad_prevideo_container);
                        // Without a fragment or valid URL info, the stage ends with no ad and the
                        // root is never added.
                        if (mPlayer.mAlbumPlayFragment == null || !mPlayer.mAlbumPlayFragment.isUrlInfoValid()) {
                            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                            return;
                        }
                        // The root is detached first so addView never sees a view that already has
                        // a parent.
                        if(mRootPrevideoAdView.getParent() !=null){
                            mPlayer.mPlayerView.removeView(mRootPrevideoAdView);
                        }
                        mPlayer.mPlayerView.addView(mRootPrevideoAdView);
                        // Ready is set before showTT, so the timeout cannot fire between attaching
                        // and showing.
                        mPrevideoAdIsReady = true;
                        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                        if (mApiExpressADView != null)
                            mApiExpressADView.destroy();

                        if (mPrevideoAdContainer.getVisibility() != View.VISIBLE) {
                            mPrevideoAdContainer.setVisibility(View.VISIBLE);
                        }
                        if (mPrevideoAdContainer.getChildCount() > 0)
                            mPrevideoAdContainer.removeAllViews();

                        // The cast works because the root has just been added to mPlayerView,
                        // which gives it RelativeLayout params.
                        RelativeLayout.LayoutParams mParentViewLayoutParams = (RelativeLayout.LayoutParams) mRootPrevideoAdView.getLayoutParams();
                            mParentViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mRootPrevideoAdView.setTag("prevideo_ad");
                        mRootPrevideoAdView.setLayoutParams(mParentViewLayoutParams);
                        // PrevideoAdView takes over the root, the container, the player and the
                        // kept ads. showTT starts the display, and closePrevideoAd later resets
                        // it.
                        mPrevideoAdView = new PrevideoAdView(mPlayer.mActivity, (RelativeLayout) mRootPrevideoAdView, (FrameLayout) mPrevideoAdContainer, mPlayer, mPreTTVideoAdList, 3);
                        mPrevideoAdView.showTT();

                        Map<String, String> params = new HashMap<>();
                        params.put("state", "success");
                        params.put("adid", AdConfig.TT_PREVIDEO_ID);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);
                    }
                }

                // Every loaded ad, including any beyond the two shown, gets the host activity for
                // app downloads.
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                for (TTFeedAd ad : adList) {
                    ad.setActivityForDownloadApp(mPlayer.mActivity.getActivity());
                }

            }
        });

    }

    /**
     * Loads one TT express ad for the pause slot, 250 dp wide with automatic height. It is shown
     * as soon as it arrives, and failure only reports an event.
     */
    private void loadTTPauseAd(String PosId) {
        Map<String, String> params = new HashMap<>();
        params.put("state", "request");
        params.put("adid", AdConfig.TT_PLAYER_PAUSE_POSID);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);


        //setAdCount 请求数量
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PosId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(250f, 0)
                .setImageAcceptedSize(640, 320) //广告期望图片的宽高度
                .setAdCount(1)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("prevideoTTAD", "TT preVideo adview onAdFailed=====");
                LogApiTool.getInstance().saveExceptionInfo("TT preVideo adview onAdFailed=====");
                Map<String, String> params = new HashMap<>();
                params.put("state", "fail");
                params.put("adid", AdConfig.TT_PLAYER_PAUSE_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", params);


            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                Log.i("pausedAD", "pause adview onADLoaded=====" + adList.size());
                // An empty list leaves the player view unchanged.
                if (adList.size() <= 0) {
                    return;
                }
                mRootPauseView = (ViewGroup) LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.layout_base_native_parentview, null);
                mPlayer.mPlayerView.addView(mRootPauseView);
                // Unlike the GDT pause path, this root gets new wrap-content params and takes its
                // size from the rendered ad.
                RelativeLayout.LayoutParams mParentViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParentViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mRootPauseView.setTag("pause_ad");
                mRootPauseView.setLayoutParams(mParentViewLayoutParams);

                if (mRootPauseView.getVisibility() != View.VISIBLE) {
                    mRootPauseView.setVisibility(View.VISIBLE);
                }
                // Only the first ad is used. Its interaction callbacks below are empty, so
                // exposure does not call onPauseAdVisible.
                TTNativeExpressAd mAd = adList.get(0);

                mAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });

                if (mRootPauseView.getChildCount() > 0) {
                    mRootPauseView.removeAllViews();
                }
                mRootPauseView.addView(mAd.getExpressAdView());

                // The express view is added before render, so rendering happens into a view that
                // is already attached.
                mAd.render();
            }
        });
    }

    /**
     * Loads a TT reward video for PosId at 1080x1920, tagged with the OAID as user id, and shows
     * it as soon as it loads. Errors, close, completion, video errors and skips each end the
     * prevideo stage.
     */
    private void loadTTRewardVideoAD(String PosId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdUitls.getOaid())
                .setMediaExtra("media_extra") //扩展参数
                .setOrientation(2)//期望视频的播放方向
                .build();

        //请求激励视频广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error ends the stage at once, so playback is not left waiting for an ad
                // that never comes.
                LogInfo.log(message);
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                LogInfo.log("rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogInfo.log("rewardVideoAd loaded");
                // Stored so requestPrevideoAd can show it again later. It is shown immediately
                // below as well.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogInfo.log("rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogInfo.log("rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        LogInfo.log("rewardVideoAd close");
                        // Closing the ad ends the stage whether or not the video ran to the end.
                        if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        LogInfo.log("rewardVideoAd complete");
                        if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LogInfo.log("rewardVideoAd error");
                        if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                        }
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,String errorMsg) {
                        // The reward result is only logged. Playback does not depend on
                        // rewardVerify.
                        LogInfo.log("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Logs the download-active message once per download, until onIdle clears
                        // the flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            LogInfo.log("下载中，点击下载区域暂停", 1);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogInfo.log("下载暂停，点击下载区域继续", 1);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogInfo.log("下载失败，点击下载区域重新下载", 1);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogInfo.log("下载失败，点击下载区域重新下载", 1);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogInfo.log("安装完成，点击下载区域打开", 1);
                    }
                });
                // Shown straight from the load callback, with no ready or timeout flags involved.
                mttRewardVideoAd.showRewardVideoAd(mPlayer.mActivity);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }
        });
    }


    /**
     * 释放CountDown
     */
    private void releaseCountDown() {
        // Removes any pending tick. A loop that is not running is left as it is.
        if (tikTokHandler != null && null != countDown) {
            tikTokHandler.removeCallbacks(countDown);
        }
    }
    /**
     * ===================广点通Native===========
     * 创建广点通Native广告
     */
    private NativeUnifiedAD nativeGDTAD;

    /**
     * Loads a native unified ad under the 2-second timeout. When the ad is a video, the stage
     * counts as ready only at onVideoReady, so a video that loads but has not buffered within 2
     * seconds still ends the stage through the timeout.
     */
    private void requestGDTPrevideoAD(String PosID, final int adSize, int maxDuration) {
        nativeGDTAD = new NativeUnifiedAD(mPlayer.mActivity, PosID, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (null != list && list.size() > 0) {
                    // An ad that arrives after the timeout is dropped and never bound.
                    if (mPrevideoAdIsTimeout) {//超时后完成不再播广告
                    } else if(mPlayer==null||mPlayer.mPlayerView==null||mPlayer.getFlow()==null ) {
                        mPrevideoAdIsReady = false;
                        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                    } else {
                        // Only the first ad is bound. Its data stays in mGdtAdData for onResume,
                        // countDown and onDestory.
                        mGdtAdData = list.get(0);
                        Log.d(TAG, "eCPM = " + mGdtAdData.getECPM() + " , eCPMLevel = " + mGdtAdData.getECPMLevel() + " , videoDuration = " + mGdtAdData.getVideoDuration());
                        // closePrevideoAd nulls the root, so the layout and its child views are
                        // inflated again. Without this, bindAdToView would receive views from a
                        // layout that has already been torn down.
                        if (null == mRootPrevideoAdView) {
                            initGDTPreVideoAD();
                        }
                        if (mPlayer.mAlbumPlayFragment == null || !mPlayer.mAlbumPlayFragment.isUrlInfoValid()) {
                            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                            return;
                        }
                        // Detaching first keeps addView from failing when the root still has a
                        // parent.
                        if(mRootPrevideoAdView.getParent() !=null){
                            mPlayer.mPlayerView.removeView(mRootPrevideoAdView);
                        }
                        mPlayer.mPlayerView.addView(mRootPrevideoAdView);
                        // The container found in initGDTPreVideoAD is bound, with no click views
                        // passed.
                        mGdtAdData.bindAdToView(mPlayer.mActivity, mGdtAdContainer, null, null);
                        mGdtAdData.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADClicked() {
                                Log.d(TAG, "onADClicked");
                            }

                            @Override
                            public void onADError(com.qq.e.comm.util.AdError adError) {
                            }

                            @Override
                            public void onADExposed() {
                            }

                            @Override
                            public void onADStatusChanged() {
                                Log.d(TAG, "onADStatusChanged");
                            }
                        });
                        // Pattern type 2 is handled as video and bound to the media view with
                        // playback events. Other patterns count as ready at once.
                        if (mGdtAdData.getAdPatternType() == 2) {//视频广告
                            VideoOption videoOption = new VideoOption.Builder()
                                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                                    .setAutoPlayMuted(false).build();
                            // Autoplay is set to always and unmuted for the video.
                            mGdtAdData.bindMediaView(mGdtMediaView, videoOption, new NativeADMediaListener() {
                                @Override
                                public void onVideoInit() {
                                    Log.d(TAG, "onVideoInit: ");
                                }

                                @Override
                                public void onVideoLoading() {
                                    Log.d(TAG, "onVideoLoading: ");
                                }

                                @Override
                                public void onVideoReady() {
                                    Log.d(TAG, "onVideoReady");
                                    // Ready means the video can play, so the timeout is removed
                                    // here and not at load time.
                                    mPrevideoAdIsReady = true;
                                    mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                                }

                                @Override
                                public void onVideoStart() {
                                    Log.d(TAG, "onVideoStart");
                                    // The countdown starts on playback. duration is read right
                                    // after the post, and the first tick runs only once this
                                    // callback returns.
                                    tikTokHandler.post(countDown);
                                    mCountView.setVisibility(View.VISIBLE);
                                    duration = mGdtAdData.getVideoDuration();
                                    Map<String, String> params = new HashMap<>();
                                    params.put("state", "display");
                                    params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                                    MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_preivideo", params);

                                }

                                @Override
                                public void onVideoPause() {
                                    Log.d(TAG, "onVideoPause: ");
                                }

                                @Override
                                public void onVideoResume() {
                                    Log.d(TAG, "onVideoResume: ");
                                }

                                @Override
                                public void onVideoCompleted() {
                                    Log.d(TAG, "onVideoCompleted: ");
                                    // Completion stops the countdown and ends the stage. The
                                    // layout is removed only if the listener leads to
                                    // closePrevideoAd.
                                    releaseCountDown();
                                    mPlayer.getPlayAdListener().prevideoAdFinish();
                                }

                                @Override
                                public void onVideoLoaded(int i) {
                                    Log.d(TAG, "onVideoLoaded: ");
                                }

                                @Override
                                public void onVideoStop() {
                                }

                                @Override
                                public void onVideoError(com.qq.e.comm.util.AdError adError) {
                                    releaseCountDown();
                                    // An error sets ready before it ends the stage, so a pending
                                    // timeout cannot end it a second time.
                                    mPrevideoAdIsReady = true;
                                    mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                                    mPlayer.getPlayAdListener().prevideoAdFinish();
                                }

                                @Override
                                public void onVideoClicked() {
                                    Log.d(TAG, "onVideoClicked: ");
                                }
                            });
                        } else {
                            // A non-video ad is ready as soon as it is bound. Nothing in this
                            // branch ends the stage later, so the stage ends through the skip
                            // control or a later teardown.
                            mPrevideoAdIsReady = true;
                            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                        }

                    }
                }
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                if (null != adError)
                    Log.i("prevideoAD", " preVideo adview onAdFailed=====" + adError.getErrorCode() + adError.getErrorMsg());
                LogApiTool.getInstance().saveExceptionInfo(" preVideo adview onAdFailed=====");
                Map<String, String> params = new HashMap<>();
                params.put("state", "fail");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

                // No ad marks ready, drops the timeout and ends the stage, the same steps as the
                // TT error path.
                mPrevideoAdIsReady = true;
                mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        });

        // Ads are accepted from 0 up to maxDuration seconds, the value from config or 50 by
        // default.
        nativeGDTAD.setMinVideoDuration(0); //最小值
        nativeGDTAD.setMaxVideoDuration(maxDuration); //最大值
        nativeGDTAD.loadData(adSize);
    }

    /**
     * Loads express image ads sized by getPrevideoADSize under the 2-second timeout and shows up
     * to adSize of them through PrevideoAdView.
     */
    private void requestGDTPreImgAD(String PosID, final int adSize, int maxDuration) {
        nativeQTExpressAD = new NativeExpressAD(mPlayer.mActivity, getPrevideoADSize(), PosID, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {
                if (null != adError)
                    Log.i("prevideoAD", " preVideo adview onAdFailed=====" + adError.getErrorCode() + adError.getErrorMsg());
                LogApiTool.getInstance().saveExceptionInfo(" preVideo adview onAdFailed=====");
                Map<String, String> params = new HashMap<>();
                params.put("state", "fail");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

                mPrevideoAdIsReady = true;
                mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.i("prevideoAD","preVideo adview onADLoaded====="+list.size());
                ArrayList<NativeExpressADView> adsToShow = new ArrayList<>();
                // Keeps at most adSize views. With adSize 3 and five views returned, the first
                // three are kept.
                if (list.size() > adSize) {
                    adsToShow.addAll(list.subList(0, adSize));
                } else {
                    adsToShow.addAll(list);
                }
                LogApiTool.getInstance().saveExceptionInfo(" preVideo adview onAdRecieved=====");
                if (null != adsToShow && adsToShow.size() > 0) {
                    // An ad list that arrives after the timeout is neither shown nor destroyed
                    // here.
                    if (mPrevideoAdIsTimeout) {//超时后完成不再播广告
                    } else if(mPlayer==null||mPlayer.mPlayerView==null||mPlayer.getFlow()==null ) {
                        mPrevideoAdIsReady = false;
                        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                    }else  {
                        mPreGDTVideoAdList = adsToShow;
                        if(null == mRootPrevideoAdView){
                            mRootPrevideoAdView = (ViewGroup) LayoutInflater.from(mPlayer.mActivity).inflate(R.layout.prevideo_ad_view, null);
                            mRootPrevideoAdView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }
                        mPrevideoAdContainer = (ViewGroup) mRootPrevideoAdView.findViewById(R.id.ad_prevideo_container);
                        mPrevideoAdContainer.setVisibility(View.VISIBLE);
                        if (mPlayer.mAlbumPlayFragment == null || !mPlayer.mAlbumPlayFragment.isUrlInfoValid()) {
                            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                            return;
                        }
                        if(mRootPrevideoAdView.getParent() !=null){
                            mPlayer.mPlayerView.removeView(mRootPrevideoAdView);
                        }
                        mPlayer.mPlayerView.addView(mRootPrevideoAdView);
                        // Ready is set right after attaching, before the views are built, so the
                        // timeout cannot fire in between.
                        mPrevideoAdIsReady = true;
                        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                        if (mApiExpressADView != null)
                            mApiExpressADView.destroy();

                        if (mPrevideoAdContainer.getVisibility() != View.VISIBLE) {
                            mPrevideoAdContainer.setVisibility(View.VISIBLE);
                        }

                        if (mPrevideoAdContainer.getChildCount() > 0)
                            mPrevideoAdContainer.removeAllViews();

                        RelativeLayout.LayoutParams mParentViewLayoutParams = (RelativeLayout.LayoutParams) mRootPrevideoAdView.getLayoutParams();
                        mParentViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mRootPrevideoAdView.setTag("prevideo_ad");
                        mRootPrevideoAdView.setLayoutParams(mParentViewLayoutParams);
                        // The express views go to PrevideoAdView, and showGDT starts the display.
                        mPrevideoAdView = new PrevideoAdView(mPlayer.mActivity, (RelativeLayout) mRootPrevideoAdView, (FrameLayout) mPrevideoAdContainer, mPlayer, mPreGDTVideoAdList, true);
                        mPrevideoAdView.showGDT();

                        Map<String, String> params = new HashMap<>();
                        params.put("state", "success");
                        params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);
                    }
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render results are only reported. Neither render failure nor success changes the
                // stage.
                Log.i("prevideoAD", "preVideo adview onRenderFail=====");
                LogApiTool.getInstance().saveExceptionInfo(" preVideo adview onRenderFail=====");
                Map<String, String> params = new HashMap<>();
                params.put("state", "renderfail");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogInfo.log("prevideoAD", "preVideo ad onRenderSuccess");

                Map<String, String> params = new HashMap<>();
                params.put("state", "rendersuccess");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);


            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogInfo.log("prevideoAD", "preVideo ad onADExposure");

                Map<String, String> params = new HashMap<>();
                params.put("state", "exposure");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogInfo.log("prevideoAD", "preVideo ad onADClicked");

                Map<String, String> params = new HashMap<>();
                params.put("state", "click");
                params.put("adid", AdConfig.GDT_PREVIDEO_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo", params);

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogInfo.log("prevideoAD", "preVideo ad onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogInfo.log("prevideoAD", "preVideo ad onADLeftApplication");
            }
        });

        // Requests adSize ads, the same count used above to cap the shown list.
        nativeQTExpressAD.loadAD(adSize);
    }

    /**
     * Builds a RewardVideoAD for posID, stores it in mGdtRewardVideoAD and shows it from onADLoad.
     * Completion, close and error each end the stage, while reward, click and show callbacks do
     * nothing.
     */
    private void loadGDTRewardAD(String appid, String posID) {
        mGdtRewardVideoAD = new RewardVideoAD(mPlayer.mActivity, posID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                if (mGdtRewardVideoAD != null) {
                    mGdtRewardVideoAD.showAD();
                }
                // The eCPM log reads the field after the null check, and only for logging.
                Log.d(TAG, "eCPM = " + mGdtRewardVideoAD.getECPM() + " , eCPMLevel = " + mGdtRewardVideoAD.getECPMLevel());
            }

            @Override
            public void onADExpose() {
                Map<String, String> params = new HashMap<>();
                params.put("adplatform", "gdt");
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "rewardad_expose", params);
            }

            @Override
            public void onVideoComplete() {
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }

            @Override
            public void onADClose() {
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }

            @Override
            public void onError(com.qq.e.comm.util.AdError adError) {
                Log.i(TAG, "error" + adError.getErrorMsg());
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }

            @Override
            public void onVideoCached() {
            }
        }, true);
        mGdtRewardVideoAD.loadAD();
    }

    private GMFullVideoAd mGMFullVideoAd;
    /**
     * Registered by loadGMAdWithCallback when the config is not yet loaded. It starts the
     * interstitial load once configLoad fires.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新成功后进行广告加载
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadGMFullScreenVideoAD();
        }
    };

    /**
     * Replaced by each loadFullScreenVideoAD. onDestory destroys only the last one.
     */
    private UnifiedInterstitialAD iad;
    private RewardAd mHwRewardAd;
    /**
     * Cleared before each RewardAd load and set by onRewarded. onRewardAdClosed reads it to decide
     * between playing on and leaving the activity.
     */
    private Boolean mIsRewarded;
    /**
     * Initializes GDTManager when needed, then loads an UnifiedInterstitialAD full-screen ad for
     * the insertVideo newposid. The ad is shown as soon as it is received, and completion, no-ad
     * and close each end the stage.
     */
    private void loadFullScreenVideoAD() {
        if (!(GDTManager.getInstance().isInitialized())) {
            GDTManager.getInstance().initSDK(mPlayer.mActivity);
        }

        String fullVideoId =AdConfig.GDT_FULLSCREENVIDEO_ID;
        String APPID = "";

        ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (positonBean != null) {
            if (positonBean.player_insertVideo_ad != null) {
                fullVideoId = positonBean.player_insertVideo_ad.newposid;
                APPID = positonBean.player_insertVideo_ad.appid;
            }
        }
        if (StringUtils.isBlank(APPID)) {
            APPID = AdConfig.GDT_DEFAULT_APPID;
        }
        iad = new UnifiedInterstitialAD(mPlayer.mActivity, fullVideoId,  new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The ad is shown first and the media listener attached right after. Only the
                // video-complete event from that listener ends the stage.
                iad.showFullScreenAD(mPlayer.mActivity);
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {
                        // Each end event sets ready and drops the timeout before ending the stage,
                        // so no pending timeout can end it again.
                        mPrevideoAdIsReady = true;
                        mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                        mPlayer.getPlayAdListener().prevideoAdFinish();
                    }

                    @Override
                    public void onVideoError(com.qq.e.comm.util.AdError adError) {

                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }

            @Override
            public void onNoAD(com.qq.e.comm.util.AdError adError) {

                mPrevideoAdIsReady = true;
                mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                mPrevideoAdIsReady = true;
                mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onVideoCached() {
            }
        });
        // Video length is limited to 0 through 50 seconds here, a fixed value that is not read
        // from config.
        iad.setMinVideoDuration(0); //最小值
        iad.setMaxVideoDuration(50); //最大值
        iad.loadFullScreenAD();
    }

    /**
     * Shows an interstitial at most once per 50 minutes, and the check uses the time saved under
     * this key. The new time is saved before the load starts, so a failed load still counts as
     * shown.
     */
    private void requestGDTFullScreenAd(int adType) {
        long nowT = System.currentTimeMillis();
        long spacingT = nowT - Long.parseLong(PreferencesManager.getInstance().getLastFullVideoRefreshTime("requestGDTFullScreenAd"));
        // 1000 * 60 * 50 = 3,000,000 ms. With the last save 30 minutes ago, 1,800,000 is not above
        // it, so the ad is skipped. At 51 minutes, 3,060,000 is above it, so the ad loads.
        if (spacingT > 1000 * 60 * 50) {//五十分钟内不重复展示
            PreferencesManager.getInstance().saveLastFullVideoRefreshTime("requestGDTFullScreenAd", nowT + "");
            if (adType == 1) {
                //GroMore插全屏广告
                loadGMAdWithCallback();
            } else {
                //广点通插全屏广告
                loadFullScreenVideoAD();
            }
        } else {//不播放广告直接跳过
            // Inside the window, the stage ends at once with the same flag steps as a finished ad.
            mPrevideoAdIsReady = true;
            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }
    }

    /**
     * Picks gmposid from config, or AdConfig.GROMORE_PLAYER_InterFull_ID when it is empty. The
     * actual display happens later in showInterFullAd, when the manager reports the ad as cached.
     */
    private void loadGMFullScreenVideoAD() {

        ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        String fullVideoId = "";
        if (positonBean != null) {
            if (positonBean.player_insertVideo_ad != null) {
                fullVideoId = positonBean.player_insertVideo_ad.gmposid;
            }
        }

        if (TextUtils.isEmpty(fullVideoId)) {
            fullVideoId = AdConfig.GROMORE_PLAYER_InterFull_ID;
        }

        mAdInterstitialFullManager.loadAdWithCallback(fullVideoId);
    }

    private GMRewardAd mGMRewardAd;
    /**
     * The reward version of mSettingConfigCallback, registered by loadGMRewardAdWithCallback and
     * unregistered in onDestory.
     */
    private GMSettingConfigCallback mRewordSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //配置更新成功后进行广告加载
            loadGMRewardAd();
        }
    };

    /**
     * Same two-step start as loadGMAdWithCallback: load now if the config exists, or wait for
     * configLoad.
     */
    private void loadGMRewardAdWithCallback() {
        //如果已经加载成功，直接显示广告
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadGMRewardAd();
        } else {
            //设置config回调
            GMMediationAdSdk.registerConfigCallback(mRewordSettingConfigCallback);
        }
    }

    /**
     * Loads a GMRewardAd for gmposid, or AdConfig.GROMORE_REWARDVIDEO_ID when it is blank, and
     * shows it when the load callback fires. Only a load failure ends the stage from here, and the
     * rest goes through mTTRewardedAdListener.
     */
    private void loadGMRewardAd() {
        String rewardVideoId = "";

        ConfigInfoBean.ModuleAdPositonBean positonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (positonBean != null) {
            if (positonBean.player_hfullscreenvideo_ad != null) {
                rewardVideoId = positonBean.player_hfullscreenvideo_ad.gmposid;
            }
        }

        if (StringUtils.isBlank(rewardVideoId)) {
            rewardVideoId = AdConfig.GROMORE_REWARDVIDEO_ID;
        }

        mGMRewardAd = new GMRewardAd(mPlayer.mActivity, rewardVideoId);

        // The slot is muted at volume 0, offers a reward of 3 named in the slot, uses the OAID as
        // user id and asks for orientation 2.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)   //奖励的数量
                .setUserID(AdUitls.getOaid())//用户id
                .setUseSurfaceView(true)
                .setOrientation(2) //期望视频的播放方向

                .build();

        mGMRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // The listener is set before showRewardAd so that close, completion and error
                // events reach prevideoAdFinish.
                mGMRewardAd.setRewardAdListener(mTTRewardedAdListener);
                mGMRewardAd.showRewardAd(mPlayer.mActivity);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }
        });
    }

    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {
        //视频广告展示回调
        @Override
        public void onFullVideoAdShow() {
            Log.d(TAG, "onFullVideoAdShow");
        }

        //视频广告展示失败
        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            mPrevideoAdIsReady = true;
            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }

        //视频广告的点击回调
        @Override
        public void onFullVideoAdClick() {
            Log.d(TAG, "onFullVideoAdClick");
        }

        //视频广告关闭回调
        @Override
        public void onFullVideoAdClosed() {
            mPrevideoAdIsReady = true;
            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }

        //视频广告播放完成的回调
        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
            mPrevideoAdIsReady = true;
            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }

        //视频广告播放出错回调
        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
            mPrevideoAdIsReady = true;
            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }

        //视频广告跳过回调
        @Override
        public void onSkippedVideo() {
            mPrevideoAdIsReady = true;
            mHandler.removeCallbacks(mPrevideoAdEndRunnable);
            mPlayer.getPlayAdListener().prevideoAdFinish();
        }

        //当视频广告出现奖励验证时回调该方法
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
        }
    };

    /**
     * Attached to mGMRewardAd before it is shown. Show failure, close, completion and video error
     * end the stage, while skip, show, click and reward do not.
     */
    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        //广告展示失败回调
        @Override
        public void onRewardedAdShowFail(AdError adError) {
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        //广告展示回调
        @Override
        public void onRewardedAdShow() {
        }

        //广告的点击回调
        @Override
        public void onRewardClick() {
        }

        //广告关闭回调
        @Override
        public void onRewardedAdClosed() {
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        //视频广告播放完成的回调
        @Override
        public void onVideoComplete() {
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        //视频广告播放失败回调
        @Override
        public void onVideoError() {
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        //广告的跳过回调
        @Override
        public void onSkippedVideo() {
        }

        //当视频广告出现奖励验证时回调该方法
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
        }
    };

    private RewardVideoAd mimoRewardVideoAd;
    /**
     * A new RewardVideoAd is made for each request, and the previous one is not recycled here. On
     * load it is shown with the shared mRewardVideoInteractionListener.
     */
    private void requestMimoRewardVideo() {
        mimoRewardVideoAd = new RewardVideoAd();
        mimoRewardVideoAd.loadAd(AdConfig.MIMO_REWARDVIDEO_ID,new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            //广告加载成功处理
            @Override
            public void onAdLoadSuccess() {
                mimoRewardVideoAd.showAd(mPlayer.mActivity, mRewardVideoInteractionListener);

            }

            //广告加载失败处理
            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // Load failure ends the stage, so playback is not left waiting.
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }
        });
    }
    //激励视频回调
    private RewardVideoAd.RewardVideoInteractionListener mRewardVideoInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        //激励视频展示回调
        @Override
        public void onAdPresent() {
            Log.i(TAG, "onAdPresent");
        }

        //激励视频点击回调
        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
        }

        //激励视频关闭回调
        @Override
        public void onAdDismissed() {
            Log.i(TAG, "onAdDismissed");
            // Dismissal, failure and completion each end the stage. Playback does not depend on
            // onReward.
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        //激励视频错误信息回调
        @Override
        public void onAdFailed(String error) {
            Log.i(TAG, "onAdFailed");
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        //激励视频开始播放回调
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        //激励视频暂停回调
        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        //激励视频播放完成回调
        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                mPlayer.getPlayAdListener().prevideoAdFinish();
            }
        }

        @Override
        public void onPicAdEnd() {
            Log.i(TAG, "onPicAdEnd");
        }

        //激励视频中达标奖励回调
        @Override
        public void onReward() {
            Log.i(TAG, "onReward");
        }
    };

    //华为激励视频
    private void requestHwRewardVideo() {
        // The RewardAd is created once and reused for later requests. The reward flag is reset
        // before each load, so an earlier reward does not carry over.
        if (mHwRewardAd == null) {
            mHwRewardAd = new RewardAd(mPlayer.mActivity, AdConfig.HW_REWARDVIDEO_ID);
        }
        mIsRewarded = false;
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                mHwRewardAd.show(mPlayer.mActivity, new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                            mPlayer.getPlayAdListener().prevideoAdFinish();
                        }
                    }

                    @Override
                    public void onRewardAdClosed() {
                        // Closing after a reward plays on. Closing without one shows a toast and
                        // finishes the activity, so watching is required before playback.
                        if (mIsRewarded) {
                            if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                                mPlayer.getPlayAdListener().prevideoAdFinish();
                            }
                        } else {
                            //未获得奖励时退出播放
                            ToastUtils.showToast("您尚未完成奖励发放条件");
                            mPlayer.mActivity.finish();
                        }
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        mIsRewarded = true;
                    }

                    @Override
                    public void onRewardAdOpened() {
                    }
                });
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // Load failure ends the stage and plays on without a reward.
                if (mPlayer != null && mPlayer.getPlayAdListener() != null) {
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }
            }
        };
        mHwRewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    /**
     * Load failure and success are only logged. Display waits for onInterstitialFullCached, which
     * calls showInterFullAd.
     */
    private void initInterFullAdLoader(){
        mAdInterstitialFullManager = new AdInterstitialFullManager(mPlayer.mActivity, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e("GromoreAD","load interaction ad error : " + adError.code + ", " + adError.message);
            }

            @Override
            public void onInterstitialFullAdLoad() {
                Log.e("GromoreAD","load interaction ad success ! ");
            }

            @Override
            public void onInterstitialFullCached() {
                showInterFullAd();
            }
        });

    }

    private void showInterFullAd(){
        // All three conditions must hold before anything is shown. A cache callback that comes
        // before the ad is ready shows nothing.
        if ((mAdInterstitialFullManager != null)
                && (mAdInterstitialFullManager.getGMInterstitialFullAd() != null)
                && (mAdInterstitialFullManager.getGMInterstitialFullAd().isReady())) {

            mAdInterstitialFullManager.getGMInterstitialFullAd().setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                @Override
                public void onInterstitialFullShow() {

                }

                @Override
                public void onInterstitialFullShowFail(AdError adError) {

                }

                @Override
                public void onInterstitialFullClick() {

                }

                @Override
                public void onInterstitialFullClosed() {
                    // Close, video error and skip each end the stage with the ready flag set and
                    // the timeout removed. Completion alone does not.
                    mPrevideoAdIsReady = true;
                    mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {
                    mPrevideoAdIsReady = true;
                    mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                    mPlayer.getPlayAdListener().prevideoAdFinish();

                }

                @Override
                public void onSkippedVideo() {
                    mPrevideoAdIsReady = true;
                    mHandler.removeCallbacks(mPrevideoAdEndRunnable);
                    mPlayer.getPlayAdListener().prevideoAdFinish();
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    Map<String, Object> customData = rewardItem.getCustomData();
                    if (customData != null) {
                        String adnName = (String) customData.get("adnName");
                        switch (adnName) {
                            case "gdt":
                                break;
                            default:
                                break;
                        }
                    }

                }
            });

            // Shown on the player activity after the listener is attached, so the close event
            // reaches prevideoAdFinish.
            mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(mPlayer.mActivity);
        }
    }
}
