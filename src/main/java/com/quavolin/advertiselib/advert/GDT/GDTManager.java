/*
 * Wraps the native express ad SDK in one shared instance that starts the SDK, loads ads for a
 * position id and forwards the SDK's callbacks to a single GDTADListener. initSDK is meant to run
 * before any request. Each requestGDTAd call builds a fresh NativeExpressAD that replaces the
 * previous one, and the listener set last receives all later callbacks. The last rendered view is
 * kept so onDestroy can release it, and closing an ad empties and hides the container given
 * through setADContainer. GdtAdModel carries one loaded ad view and its display state as a feed
 * item.
 */
package com.quavolin.advertiselib.advert.GDT;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.utils.StringUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GDTManager implements NativeExpressAD.NativeExpressADListener{

    /**
     * Upper video length applied to every NativeExpressAD built in requestGDTAd.
     */
    private static final int MAX_VIDEO_DURATION = 50;
    private static final String TAG = "GDTManager";

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    private GDTADListener mAdListener;

    private Activity mActivity;
    private ViewGroup container;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation lazy and thread-safe.
     */
    private static class GDTManagerHolder{
        private final static GDTManager mInstance = new GDTManager();
    }

    public static GDTManager getInstance() {
        return GDTManagerHolder.mInstance;
    }

    public void initSDK(Context context) {
        GDTAdSdk.init(context,getGlobalAppId());
    }

    /**
     * Counts the SDK as started once its ad manager is non-null.
     */
    public boolean isInitialized() {
        return GDTAdSdk.getGDTAdManger() != null;
    }

    /**
     * The stored config wins over the default only when it holds a non-blank appid. For example, a
     * saved app_global_ad with a blank appid first sets appId to blank, then the blank check
     * restores AdConfig.GDT_DEFAULT_APPID.
     */
    public static String getGlobalAppId() {
        String appId = AdConfig.GDT_DEFAULT_APPID;
        // The stored config may be null, which leaves the default in place.
        ConfigInfoBean.ModuleAdPositonBean moduleAdPositonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (moduleAdPositonBean != null && moduleAdPositonBean.app_global_ad != null) {
            appId = moduleAdPositonBean.app_global_ad.appid;
        }
        appId = StringUtils.isBlank(appId) ? AdConfig.GDT_DEFAULT_APPID : appId;
        return appId;
    }

    public void setADContainer(ViewGroup adcontainer) {
        container = adcontainer;
    }

    /**
     * This overload leaves mAdListener unchanged, so callbacks still go to whatever listener was
     * set by an earlier call.
     */
    public void requestGDTAd(Activity activity, String posId, int adNum){
        nativeExpressAD = new NativeExpressAD(activity, getMyADSize(posId), posId,this);
        nativeExpressAD.setMaxVideoDuration(MAX_VIDEO_DURATION);
        nativeExpressAD.loadAD(adNum);
    }

    public void requestGDTAd(Activity activity, String posId, int adNum, GDTADListener listener){
        requestGDTAd(activity, posId, adNum);
        // The listener is assigned only after loadAD has been issued.
        mAdListener = listener;
    }

    /**
     * Every position gets full width with automatic height, and adPosId does not change the
     * result.
     */
    private ADSize getMyADSize(String adPosId){
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_GDT", String.format("onADError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
        if(null != mAdListener){
            mAdListener.onNoAD(adError);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        if(null != mAdListener){
            mAdListener.onADLoaded(list);
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        // Render failures are only logged and are not passed on to the listener.
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");
        // Only the most recently rendered view is kept, so onDestroy releases that view alone.
        this.nativeExpressADView = nativeExpressADView;
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");
        if(null != mAdListener){
            mAdListener.onADExposure(nativeExpressADView);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked");
        if(null != mAdListener){
            mAdListener.onADClicked(nativeExpressADView);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
        // The container is cleared and hidden only when it has children, so an empty container
        // keeps its current visibility.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if(null != mAdListener){
            mAdListener.onADClosed(nativeExpressADView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Does nothing until at least one ad has rendered.
     */
    public void onDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * Feed item for one loaded ad view. Callers fill the error, position, click, exposure and
     * refresh fields, and adPicType starts as "02".
     */
    public static class GdtAdModel extends DQBaseFeedItem {
        private static final long serialVersionUID = 504597386068976126L;
        public NativeExpressADView adview;
        public String adPicType;
        public String adZoneId;
        public AdError adError;
        public int position;
        public View adContainer;
        public View adErrorView;

        public boolean isClicked = false;
        public boolean isExposured = false;
        public long exportTime = 0;
        public int refresh_position;
        public String mRefreshCount;

        public GdtAdModel() {
            adPicType = "02";
        }

        @Override
        public int getType() {
            return 14;
        }
    }
}
