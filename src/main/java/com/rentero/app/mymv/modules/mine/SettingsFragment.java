/*
 * Builds a personal-center screen: it wires a header, entry rows, download settings, a horizontal
 * play-record list and an ad slot, and routes every tap through one click handler. onCreateView
 * creates the root page and onViewCreated runs initUI, which looks up every view that later steps
 * use, so initUI has to finish before onResume reads those views in initData. Each resume re-reads
 * download preferences, picks an ad path from the cached module ad config, and asks FeedbackAPI
 * for an unread count that toggles a red dot. The ad fields are shared by initGDTADView,
 * refreshGDTADView, requestTTAD and onDestroy, with mAdContainer as the single place both ad paths
 * draw into.
 */
package com.rentero.app.mymv.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.util.GlideUtils;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.KCAD.KCInformationListener;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.listener.OnDownloadDialogListener;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.component.view.SlipSwitch;
import com.quavolin.android.client.downloadpage.my.ChooseDownloadCountPopWindow;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.client.feedback.utils.FeedbackUtils;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.android.download.manager.StoreManager;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.constant.DownloadConstant;
import com.quavolin.core.db.DBManager;
import com.quavolin.core.db.PreferencesManager;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.TipUtils;
import com.quavolin.core.utils.UIsUtils;
import com.quavolin.favlib.MyFavActivity;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mm.appmodule.feed.ui.adapter.HomeHorizontalAdapter;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * This one listener serves every view that registers `this`; onClick tells the taps apart only by
 * view id, so a new clickable row needs both a setOnClickListener(this) call and a branch there.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "SettingsFragment";

    private View mDownloadLayout;
    private View mFeedbackdLayout;
    private View mPlayrecordLayout;
    private View mFavLayout;
    private TextView checkNewVersionView;

    private View mContcatLayout;

    private View mDisClaimerLayout;
    private View mPrivacyLayout;
    private View mAboutUsLayout;
    /**
     * Root page returned by onCreateView. Every findViewById in this class starts from it, so
     * nothing may look up views before onCreateView has run.
     */
    private PublicLoadLayout mRootViewLayout;
    private View mBusinessLayout;
    //播放下载相关
    private LinearLayout mSettingCenterPlayDown;
    private SlipSwitch mPlayDownload3g2gBtn;
    private RelativeLayout mDownloadPathLayout;
    private TextView mDownloadPathTv;
    private RelativeLayout mDownloadMaxNumLayout;
    private TextView mDownloadMaxNumTxt;
    //软件信息相关

    private LinearLayout mSettingCenterSoftwareInfo;
    //提醒设置
    private LinearLayout mSettingCenterRemindSet;
    private SlipSwitch mRemindSetBtn;

    /**
     * Both fields are public. The adapter is created once in initAdapter and afterwards only
     * refilled, so it stays attached to this RecyclerView.
     */
    public RecyclerView mPlayRecordRecyclerView;
    public HomeHorizontalAdapter mHomeHorizontalAdapter;


    /**
     * Both ad paths render into this container. The GDT path clears it before adding, so it holds
     * at most one GDT ad view.
     */
    private ViewGroup mAdContainer;
    /**
     * Created in initUI when the global ad switch is on, or lazily by refreshGDTADView when it is
     * still null at request time.
     */
    private NativeExpressAD nativeExpressAD;
    private TTAdNative mTTAdNative;

    private ImageView adImageView;

    /**
     * The GDT ad view now shown. It is destroyed before being replaced in onADLoaded and again in
     * onDestroy.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * Starts as 1 and is overwritten by refreshADView from the cached config. When no config is
     * cached it keeps its last value, which then decides the path on the next resume.
     */
    private int adVendor = 1;//广告厂商 1头条 2广点通

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater and container arguments are not used; PublicLoadLayout.createPage inflates
        // the layout against the activity, and the page is kept as the root.
        mRootViewLayout = PublicLoadLayout.createPage(getActivity(), R.layout.setting_center_fragment_layout);

        return mRootViewLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here, after onCreateView has returned the root, so the fields are
        // ready before onResume runs.
        initUI();
    }
    private void initUI() {


        ImageView navigation_leftView = (ImageView) mRootViewLayout.findViewById(R.id.navigation_left);
        navigation_leftView.setVisibility(View.GONE);
        // The left header icon stays hidden unless a partner config is cached with isOpen == 1. In
        // that case its icon URL is loaded, with partner_live_icon as both placeholder and error
        // image. The click listener is set either way, and onClick checks the config again.
        ConfigInfoBean.PartnerAdBean partnerAdBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_PARTNERAD, ConfigInfoBean.PartnerAdBean.class);
        if (partnerAdBean != null && partnerAdBean.isOpen == 1) {
            navigation_leftView.setVisibility(View.VISIBLE);
            GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(), partnerAdBean.icon, navigation_leftView, R.drawable.partner_live_icon, R.drawable.partner_live_icon, GlideUtils.LOAD_BITMAP);
        }
        navigation_leftView.setOnClickListener(this);
        //中间的标题
        TextView navigation_titleView = (TextView) mRootViewLayout.findViewById(R.id.navigation_title);
        navigation_titleView.setText("个人中心");
        //右侧的在首页不显示
        ImageView imageView = (ImageView) mRootViewLayout.findViewById(R.id.navigation_right);
        imageView.setVisibility(View.GONE);
        ImageView navigation_right2View = (ImageView) mRootViewLayout.findViewById(R.id.navigation_right2);
        // The second right-hand slot is reused as a search entry, handled by the navigation_right2
        // branch of onClick.
        navigation_right2View.setImageResource(R.drawable.icon_find);
        navigation_right2View.setOnClickListener(this);

        // These rows are cast to LinearLayout but stored as View, so the layout must declare them
        // as LinearLayout or the cast throws ClassCastException.
        mPlayrecordLayout = (LinearLayout) mRootViewLayout.findViewById(R.id.setting_playrecord_layout);
        mPlayrecordLayout.setOnClickListener(this);
        // The play-record list needs only mRootViewLayout, so it can be filled before the
        // remaining rows are wired.
        initPlayRecordRecycleView();
        mDownloadLayout = (LinearLayout) mRootViewLayout.findViewById(R.id.setting_download_layout);
        mDownloadLayout.setOnClickListener(this);
        mFeedbackdLayout = (LinearLayout) mRootViewLayout.findViewById(R.id.setting_feedback_layout);
        mFeedbackdLayout.setOnClickListener(this);
        mFavLayout = (LinearLayout) mRootViewLayout.findViewById(R.id.my_fav_layout);
        mFavLayout.setOnClickListener(this);
        mContcatLayout = (LinearLayout) mRootViewLayout.findViewById(R.id.my_contact_layout);
        mContcatLayout.setOnClickListener(this);

        //软件信息
        mSettingCenterSoftwareInfo = (LinearLayout) mRootViewLayout.findViewById(R.id.setting_center_software_info);
        // The software-info rows are looked up inside their container, so their ids must sit
        // within that group and not just anywhere on the page.
        mDisClaimerLayout = mSettingCenterSoftwareInfo.findViewById(R.id.disclaimer_layout);
        mDisClaimerLayout.setOnClickListener(this);
        mPrivacyLayout = mSettingCenterSoftwareInfo.findViewById(R.id.privacy_layout);
        mPrivacyLayout.setOnClickListener(this);

        mAboutUsLayout = mSettingCenterSoftwareInfo.findViewById(R.id.about_us_layout);
        mAboutUsLayout.setOnClickListener(this);

        mBusinessLayout = mSettingCenterSoftwareInfo.findViewById(R.id.business_layout);
        mBusinessLayout.setOnClickListener(this);
        // The business row appears only when the CONFIG_SETTINGBUSINESS entry exists with isOpen
        // == 1. An empty title leaves the text that the layout already declares.
        ConfigInfoBean.PartnerAdBean settingPartnerAdBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_SETTINGBUSINESS, ConfigInfoBean.PartnerAdBean.class);
        if (settingPartnerAdBean != null && settingPartnerAdBean.isOpen == 1) {
            mBusinessLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(settingPartnerAdBean.title)) {
                TextView businessTitle = (TextView) mSettingCenterSoftwareInfo.findViewById(R.id.business_title);
                businessTitle.setText(settingPartnerAdBean.title);
            }
        } else {
            mBusinessLayout.setVisibility(View.GONE);
        }

        //播放下载
        mSettingCenterPlayDown = (LinearLayout) mRootViewLayout.findViewById(R.id.setting_center_play_down);
        // The switch gets neither a state nor a listener here. initData sets both on every resume.
        mPlayDownload3g2gBtn = (SlipSwitch) mSettingCenterPlayDown.findViewById(R.id.play_download_3g_2g_btn);
        mDownloadPathLayout = (RelativeLayout) mSettingCenterPlayDown.findViewById(R.id.download_path_layout);
        mDownloadPathLayout.setOnClickListener(this);
        mDownloadPathTv = (TextView) mDownloadPathLayout.findViewById(R.id.download_path_txt);

        mDownloadMaxNumLayout = (RelativeLayout) mSettingCenterPlayDown.findViewById(R.id.download_maxnum_layout);
        mDownloadMaxNumLayout.setOnClickListener(this);

        // Filled by initData on resume and again when the max-count popup closes.
        mDownloadMaxNumTxt = (TextView) mDownloadMaxNumLayout.findViewById(R.id.download_maxnum_count);

       // 广告
        mAdContainer = (ViewGroup) mRootViewLayout.findViewById(R.id.setting_adcontainer_layout);
        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            initGDTADView();
            initTTAD();
        }
    }

    private void initPlayRecordRecycleView() {
        mPlayRecordRecyclerView = (RecyclerView) mRootViewLayout.findViewById(R.id.setting_playrecord_horizontal_recycleview);
        // With child and padding clipping off, cards can draw past the list's padding and bounds.
        mPlayRecordRecyclerView.setClipToPadding(false);
        mPlayRecordRecyclerView.setClipChildren(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BloomBaseApplication.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Tells RecyclerView that its own size does not change with the adapter's contents, so
        // data changes do not force a relayout of the list itself.
        mPlayRecordRecyclerView.setHasFixedSize(true);
        mPlayRecordRecyclerView.setLayoutManager(layoutManager);
        //显示播放记录
        PlayRecordList playRecordList = DBManager.getInstance().getPlayTrace().getAllPlayTrace(2);
        ArrayList newList = new ArrayList<ThirdSourceBean>();
        for (PlayRecord playRecord : playRecordList) {
            newList.add(new ThirdSourceBean(playRecord));
        }
        initAdapter(newList);
    }

    private void initTTAD() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(BloomBaseApplication.getInstance());
    }

    private void initGDTADView() {
        // The position id starts as GDT_MINE_ID and is replaced by setting_page_ad.posid only when
        // that value is present and not blank. For example, posid "" falls back to the default.
        String posId = AdConfig.GDT_MINE_ID;
        ConfigInfoBean.ModuleAdPositonBean moduleAdBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (moduleAdBean != null && moduleAdBean.setting_page_ad != null) {
            posId = moduleAdBean.setting_page_ad.posid;
            if (StringUtils.isBlank(posId)) {
                posId = AdConfig.GDT_MINE_ID;
            }
        }
        // Each callback logs a line and, except for close and left-application, sends
        // MobclickAgent event "ad_setting" with a state string and AdConfig.GDT_MINE_ID as adid.
        nativeExpressAD = new NativeExpressAD(getActivity(), getMyADSize(), posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogInfo.log("DevLog", "exitapp ad onNoAD");
                Map<String, String> param = new HashMap<>();
                param.put("state", "fail");
                param.put("adid", AdConfig.GDT_MINE_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_setting", param);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                LogInfo.log("DevLog", "exitapp ad onADLoaded");
                Map<String, String> param = new HashMap<>();
                param.put("state", "success");
                param.put("adid", AdConfig.GDT_MINE_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_setting", param);
                // The old view is destroyed and the container emptied before the new one goes in,
                // so only the newest ad holds resources and is shown. Only the first entry of
                // adList is used, even when loadAD asked for more.
                if (nativeExpressADView != null) {
                    nativeExpressADView.destroy();
                }
                if (mAdContainer.getVisibility() != View.VISIBLE) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
                //保证只有一条广告数据
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                nativeExpressADView = adList.get(0);
                mAdContainer.addView(nativeExpressADView);
                // render() is called after the view is attached. Its outcome arrives in
                // onRenderSuccess or onRenderFail.
                nativeExpressADView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                LogInfo.log("DevLog", "exitapp ad onRenderFail");
                Map<String, String> param = new HashMap<>();
                param.put("state", "renderfail");
                param.put("adid", AdConfig.GDT_MINE_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_setting", param);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                LogInfo.log("DevLog", "exitapp ad onRenderSuccess");
                Map<String, String> param = new HashMap<>();
                param.put("state", "rendersuccess");
                param.put("adid", AdConfig.GDT_MINE_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_setting", param);
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                LogInfo.log("DevLog", "exitapp ad onADExposure");
                Map<String, String> param = new HashMap<>();
                param.put("state", "exposure");
                param.put("adid", AdConfig.GDT_MINE_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_setting", param);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                LogInfo.log("DevLog", "exitapp ad onADClicked");
                Map<String, String> param = new HashMap<>();
                param.put("state", "click");
                param.put("adid", AdConfig.GDT_MINE_ID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_setting", param);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                LogInfo.log("DevLog", "exitapp ad onADClosed");
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                LogInfo.log("DevLog", "exitapp ad onADLeftApplication");
            }
        });
    }

    /**
     * Reads size and advendor from the cached config each time, converting them with
     * BaseTypeUtils.stoi. advendor 2 goes to GDT with that size, while 1 or any other value goes
     * to TT. For example, advendor "2" and size "1" load one GDT ad. With no config, size stays 0,
     * so a remembered adVendor of 2 leads to refreshGDTADView(0), which returns without loading
     * anything.
     */
    public void refreshADView() {

        int size = 0;
        ConfigInfoBean.ModuleAdPositonBean moduleAdBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (moduleAdBean != null && moduleAdBean.setting_page_ad != null) {
            size = BaseTypeUtils.stoi(moduleAdBean.setting_page_ad.size);
            adVendor = BaseTypeUtils.stoi(moduleAdBean.setting_page_ad.advendor);
        }
        if (adVendor == 1) {
            requestTTAD();
        } else if (adVendor == 2) {
            refreshGDTADView(size);
        } else {
            requestTTAD();
        }
    }

    /**
     * A size of zero or less means no request. The ad object is built lazily when initUI skipped
     * it, for example because the global switch was off then.
     */
    public void refreshGDTADView(int size) {
        if (size <= 0) {
            return;
        }
        if(nativeExpressAD==null){
            initGDTADView();
        }
        nativeExpressAD.loadAD(size);
    }

    private ADSize getMyADSize() {
        // 宽度铺满，高度自适应
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes preference changes made on other screens, such as a new
        // download path, show when the user comes back.
        initData();
        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            // A new ad request is made on every resume while the global switch is on.
            refreshADView();
        }
        //检查反馈更新
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {

            @Override
            public void onSuccess(final int count) {
                // The unread-count result is applied through runOnUiThread because it changes
                // views. The red dot shows only when the count is greater than 0. A count that
                // comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mFeedbackdLayout.findViewById(R.id.hotred_tip).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                        mRootViewLayout.invalidate();
                        mFeedbackdLayout.requestLayout();
                        mFeedbackdLayout.invalidate();
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the list is rebuilt from the
        // database, so records added meanwhile appear. notifyDataSetChanged follows the refill in
        // initAdapter.
        if (!hidden) {
            //显示播放记录
            PlayRecordList playRecordList = DBManager.getInstance().getPlayTrace().getAllPlayTrace(2);
            ArrayList newList = new ArrayList<ThirdSourceBean>();
            for (PlayRecord playRecord : playRecordList) {
                newList.add(new ThirdSourceBean(playRecord));
            }
            initAdapter(newList);
            mHomeHorizontalAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hides the red dot at once, without waiting for the next unread-count query.
     */
    public void hideHotRedTip() {
        mFeedbackdLayout.findViewById(R.id.hotred_tip).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    /**
     * The switch state, the download path and the maximum downloads are re-read from preferences and
     * the listener is set again on every resume.
     * Each toggle is written straight back to preferences.
     */
    private void initData() {
        boolean isAllowMobileNet = PreferencesManager.getInstance().isAllowMobileNetwork();
        mPlayDownload3g2gBtn.setSwitchState(isAllowMobileNet);
        mPlayDownload3g2gBtn.setSlipSwitchListener(new SlipSwitch.OnSlipSwitchListener() {

            @Override
            public void onSwitched(boolean isSwitchOn) {
                setAllowMobileNetwork(isSwitchOn);
            }
        });

        initDownloadPath();
        mDownloadMaxNumTxt.setText(PreferencesManager.getInstance().getMaxDownloadNum() + "");
    }


    @Override
    public void onClick(View v) {
        // Ids are compared in an if/else chain. Views whose id matches no branch are ignored.
        int viewId = v.getId();
        if (viewId == R.id.setting_playrecord_layout) { // 播放记录
            // Some entries start their activity through the application context and others through
            // the host activity.
            Intent mIntent = new Intent(BloomBaseApplication.getInstance(), MyPlayRecordActivity.class);
            BloomBaseApplication.getInstance().startActivity(mIntent);
        } else if (viewId == R.id.setting_download_layout) { // 离线视频缓存
            Intent mIntent = new Intent(getActivity(), DownloadActivity.class);
            getActivity().startActivity(mIntent);
        } else if (viewId == R.id.setting_feedback_layout) { // 意见反馈
            // The extra feedback info is reset to an empty string before the page opens. The leave
            // callback submits an "autolog" entry when the user leaves feedback, and the red dot
            // is cleared right away.
            FeedbackUtils.setFeedbackExtInfo("");
            FeedbackAPI.openFeedbackActivity();
            FeedbackAPI.setBackIcon(R.drawable.icon_back_feedback);
            FeedbackAPI.addLeaveCallback(new Callable() {

                @Override
                public Object call() throws Exception {
                    FeedbackUtils.submitFeedbackInfo(getActivity(), "autolog", "autolog", null, null);
                    return null;
                }
            });
            hideHotRedTip();
        } else if (viewId == R.id.my_fav_layout) { // 收藏页
            Intent mIntent = new Intent(BloomBaseApplication.getInstance(), MyFavActivity.class);
            BloomBaseApplication.getInstance().startActivity(mIntent);
        } else if (viewId == R.id.my_contact_layout) {
            Intent mIntent = new Intent(BloomBaseApplication.getInstance(), ContactActivity.class);
            BloomBaseApplication.getInstance().startActivity(mIntent);
        } else if (viewId == R.id.about_us_layout) { // 关于我们
            Intent mIntent = new Intent(getActivity(), AboutActivity.class);
            getActivity().startActivity(mIntent);
        } else if (viewId == R.id.business_layout) {
            // The config is read again at click time, and an open config shows the row again. A
            // page opens whenever a config exists at all, even if isOpen is not 1.
            ConfigInfoBean.PartnerAdBean settingPartnerAdBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_SETTINGBUSINESS, ConfigInfoBean.PartnerAdBean.class);
            if (settingPartnerAdBean != null && settingPartnerAdBean.isOpen == 1) {
                mBusinessLayout.setVisibility(View.VISIBLE);
            }
            // With no config left there is no page to open.
            if (settingPartnerAdBean == null) {
                return;
            }
            // The web page gets its URL, jumpType 1, and a loadType string used as its title.
            Intent intent = new Intent();
            intent.putExtra("url", settingPartnerAdBean.url);
            intent.putExtra("jumpType", 1);
            intent.putExtra("loadType", "惊喜活动");
            intent.setClass(getActivity(), BaseNewWebActivity.class);
            getActivity().startActivity(intent);
        } else if (viewId == R.id.download_path_layout) { // 下载路径
            // The path choice goes out as BBMessage 109 on the message bus. Its listener's
            // changeView calls initDownloadPath to refresh the label.
            GlobalMessageManager.getInstance().dispatchMessage(getActivity(), new BBMessage(109, new OnDownloadDialogListener() {
                @Override
                public void changeView() {
                    initDownloadPath();
                }
            }));
        } else if (viewId == R.id.download_maxnum_layout) { // 下载数目
            // The popup's upper limit is the tip message for that key parsed as an int, or
            // DEFAULT_MAX_DOWNLOAD_JOB_NUM_LIMIT when parsing gives nothing usable. On dismiss the
            // label is read back from preferences, so it shows whatever the popup stored.
            ChooseDownloadCountPopWindow popWindow = new ChooseDownloadCountPopWindow(getActivity(), BaseTypeUtils.stoi(TipUtils.getTipMessage("2000063"), DownloadConstant.DEFAULT_MAX_DOWNLOAD_JOB_NUM_LIMIT));
            popWindow.setDismissListener(new ChooseDownloadCountPopWindow.OnCustomDismissListener() {

                @Override
                public void onDismiss() {
                    mDownloadMaxNumTxt.setText(PreferencesManager.getInstance().getMaxDownloadNum() + "");
                }
            });
            popWindow.showAtLocation(mDownloadMaxNumLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (viewId == R.id.navigation_right2) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            // This branch calls the fragment's own startActivity instead of going through
            // getActivity().
            startActivity(intent);
        } else if (viewId == R.id.disclaimer_layout) {
            Intent mIntent = new Intent();
            // Both legal pages pass their fixed address through ClosureApi.getPageUrl before
            // WebViewActivity loads it.
            mIntent.putExtra("url", ClosureApi.getPageUrl("http://203.0.113.10/license/seven/agreement-dk.html"));
            mIntent.putExtra("jumpType", 1);
            mIntent.putExtra("loadType", "免责声明");
            mIntent.setClass(getActivity(), WebViewActivity.class);
            getActivity().startActivity(mIntent);
        } else if (viewId == R.id.privacy_layout) {
            Intent mIntent = new Intent();
            mIntent.putExtra("url", ClosureApi.getPageUrl("http://203.0.113.10/license/seven/privacy-dk.html"));
            mIntent.putExtra("jumpType", 1);
            mIntent.putExtra("loadType", "隐私协议");
            mIntent.setClass(getActivity(), WebViewActivity.class);
            getActivity().startActivity(mIntent);
        } else if (viewId == R.id.navigation_left) {
            // The partner page opens only for an open config. The tap is also logged as
            // "ad_partner_native" with the icon and jump URL.
            ConfigInfoBean.PartnerAdBean partnerAdBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_PARTNERAD, ConfigInfoBean.PartnerAdBean.class);
            if (partnerAdBean != null && partnerAdBean.isOpen == 1) {
                Intent intent = new Intent();
                intent.putExtra("url", partnerAdBean.url);
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "秀场直播");
                intent.setClass(getActivity(), BaseNewWebActivity.class);
                getActivity().startActivity(intent);
                Map<String, String> param = new HashMap<>();
                param.put("icon", partnerAdBean.icon);
                param.put("jumpurl", partnerAdBean.url);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_partner_native", param);
            }
        }
    }

    private void setAllowMobileNetwork(boolean isAllow) {
        PreferencesManager.getInstance().setAllowMobileNetwork(isAllow);
    }

    private void setReceivePushMsg(boolean isAllow) {
        PreferencesManager.getInstance().setIsPush(isAllow);
    }

    private void initDownloadPath() {
        // Store location 0 shows the no-path string, 1 the memory string and 2 the sdcard string.
        // Any other value leaves the label unchanged.
        int location = StoreManager.getCurrentStoreLocation();
        switch (location) {
            case 0:
                mDownloadPathTv.setText(getResources().getString(R.string.download_no_path));
                break;
            case 2:
                mDownloadPathTv.setText(getResources().getString(R.string.download_sdcard_path));
                break;
            case 1:
                mDownloadPathTv.setText(getResources().getString(R.string.download_memory_path));
                break;
        }
    }



    private boolean isSoftwareInfoCheckVersionLayoutShow() {
        return true;
    }


    /**
     * The container is made INVISIBLE, keeping its space, until onRenderSuess shows it. It stays
     * invisible on error or render failure. One ad is requested at screen width, always with
     * TT_MINE_ID.
     */
    private void requestTTAD() {
        String posId = AdConfig.TT_MINE_ID;
        mAdContainer.setVisibility(View.INVISIBLE);
        TTAdManagerHolder.showTTExpressAD(mTTAdNative, mAdContainer, UIsUtils.getScreenWidth(), posId, 1, new KCInformationListener() {
            @Override
            public void onError(String resultCode, String msg) {

            }

            @Override
            public void loadSuccess(List<View> adViewList) {

            }

            @Override
            public void onVideoPlayError(View view, String ad_code, String ad_code_msg) {
            }

            @Override
            public void onRenderSuess(View adView) {
                if (mAdContainer.getVisibility() != View.VISIBLE) {
                    mAdContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRenderFail(View adView) {
            }

            @Override
            public void onShow(View adView) {
            }

            @Override
            public void onClick(View adView) {
            }

            @Override
            public void onClose(View adView) {
            }

        });
    }


    /**
     * The first call creates the adapter and attaches it, and later calls swap data with
     * setNewData. The click listener is set again each time so that it captures the newest list.
     * Clicks on items whose data is not a PlayRecord do nothing. A PlayRecord click dispatches
     * BBMessage 1 with a play config built from the record's ids and logs
     * "poster_click_global_event".
     */
    public void initAdapter(final ArrayList<ThirdSourceBean> newList) {
        if (mHomeHorizontalAdapter == null) {
            mHomeHorizontalAdapter = new HomeHorizontalAdapter(R.layout.mv_single_card_item, newList);
            mPlayRecordRecyclerView.setAdapter(mHomeHorizontalAdapter);
        } else {
            mHomeHorizontalAdapter.setNewData(newList);
        }
        mHomeHorizontalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (newList.get(position).data instanceof PlayRecord) {
                    PlayRecord playRecord = (PlayRecord) newList.get(position).data;
                    GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(playRecord.closurePid, playRecord.closureVid, playRecord.episodeid, 4, playRecord.closureSource, playRecord.closureAlbumTitle, playRecord.collectionID)));
                    Map<String, String> param = new HashMap<>();
                    param.put("page_from", "page_playrecord");
                    param.put("video_title", playRecord.title);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", param);
                }
            }
        });
    }
}
