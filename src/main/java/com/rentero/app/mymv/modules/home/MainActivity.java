/*
 * The home screen keeps up to six tab fragments in one container. It switches between them by
 * hiding every known fragment and then adding or showing the chosen one. The footer icons and text
 * colours follow the selected index currSel, which is also stored in preferences so a recreated
 * activity can restore it. On creation it binds views, loads the content page behind the fifth
 * tab, sets up the home fragment, the privacy panel, an update check and an interstitial ad
 * loader, registers activity routes and a message handler, shows a stored notice, and passes any
 * push payload to playback. Lifecycle callbacks start and resume downloads, pause and resume video
 * playback, and release videos and the ad manager on destroy, while back needs two presses within
 * two seconds to exit.
 */
package com.rentero.app.mymv.modules.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jzvd.Jzvd;

import com.android.baselibrary.base.ActivityManager;
import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.util.SPUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.Gromore.AdInterstitialFullManager;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.PushInfoBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.android.download.util.DownloadUtil;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mm.appmodule.channel.ChannelDetailItemActivity;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.channel.ChannelFilterFragment;
import com.rentero.app.mymv.modules.channel.ChannelNewFragment;
import com.rentero.app.mymv.modules.find.ChartFragment;
import com.rentero.app.mymv.modules.find.FindFragment;
import com.rentero.app.mymv.modules.mine.SettingsFragment;
import com.rentero.app.mymv.update.MultipleDownload;
import com.rentero.app.mymv.util.BuglyUtil;
import com.rentero.app.mymv.widget.MyDialogUtil;

import hdl.com.lib.runtimepermissions.HPermissions;
import hdl.com.lib.runtimepermissions.PermissionsResultAction;

import java.util.Map;

/**
 * APP首页
 */
@YQApi(openAnimation = -1, closAnimatione = -1, swipeback = false)
public class MainActivity extends IBaseActivity implements View.OnClickListener {
    /**
     * Each tag is used both to add a fragment and to find it again by tag after recreation, so a
     * tag must stay paired with its own fragment field.
     */
    private final static String HOMEFRAG="HomeNewFragment";
    private final static String CHANNELFRAG="channelFilterFragment";
    private final static String CHANNELNEWFRAG="ChannelNewFragment";
    private final static String FINDFRAG="FindFragment";
    private final static String CHARTFRAG="ChartFragment";
    private final static String MINEFRAG="MineFragment";
    private final static String KONGSHENFRAG="KsContentFragment";

    private LinearLayout mainFooterView;
    private HomeNewFragment mHomeFragment;
    /**
     * The home fragment that tab index 0 shows and the channel-navigation message handler calls
     * into; initFragment sets it before any tab switch or message can reach it.
     */
    private HomeNewFragment mHomeNewFragment;
    private ChannelNewFragment mChannelFragment;
    private ChannelFilterFragment mChannelDetailFragment;
    private ChannelNewFragment mChannelNewFragment;
    private FindFragment mFindFragment;
    private ChartFragment mChartFragment;
    private LinearLayout tab_view_1,tab_view_2,tab_view_3,tab_view_4,tab_view_5;
    private ImageView image_1,image_2,image_3,image_4;
    private TextView text_1,text_2,text_3,text_4;
    private FragmentTransaction mTransaction;
    private FrameLayout fragment_container;
    private SettingsFragment mMineFragment;
    private SettingsFragment mSettingsFragment;
    /**
     * Selected tab index, from 0 to 4. Indexes 0 to 3 have footer highlights; index 4 is the
     * content-page tab and leaves the footer as it was.
     */
    public int currSel = 0;
    /**
     * Static, so it can be read without an instance; true between onResume and onPause.
     */
    public static boolean isForeground=false;
    private ViewGroup mPrivacyContent;
    private ImageView mPrivacyBtn;
    private CheckBox mPrivacyCheckBox;
    private TextView mUserLincense;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 2000 ms after it.
     */
    private long mExitTime;
    private TextView mUserPrivacy;
    private AdInterstitialFullManager mAdInterstitialFullManager;
    /**
     * Loaded in initContentPage; it stays null when the SDK gives no load manager, and then tab
     * index 4 adds nothing.
     */
    private KsContentPage mKsContentPage;
    private Fragment mKsContentFragment;
    private GMInterstitialFullAdListener mGMInterstitialFullAdListener;
    private MultipleDownload updateManager;
    private long firstClickTime = 0L;
    private long secondClickTime = 0L;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton clickedButton) {
        switch (clickedButton) {
            case LEFT:
                // Worked example: a press at t=10000 gives 10000-0 > 2000, so the toast shows and
                // mExitTime becomes 10000. A press at 11500 gives 1500, so every activity is
                // finished; a press at 12500 instead gives 2500, which shows the toast again and
                // resets the time.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    ActivityManager.getAppManager().finishAllActivity();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
    }

    @Override
    public void initUiAndListener() {

    }
    /**
     * Asks for every manifest permission not yet granted. Both result callbacks are empty, so the
     * outcome changes no state here.
     */
    private void requestPermission(){
        HPermissions.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {}
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground=true;
        // The download service is started only when it is not already connected and the user has
        // already agreed to the privacy terms; the Runnable passed is empty, so nothing runs after
        // the connection.
        if (!DownloadManager.isServiceConnection()&&BloomPreferenceHelper.getConfigUserprivacyAgree(this)) {
            DownloadManager.startDownloadService(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
        // A no-argument Handler posts to the current thread's looper, here the main thread.
        // Resuming all downloads is scheduled 3 s after every onResume, so repeated resumes each
        // schedule a call.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                DownloadUtil.initDownloadAllStart();
            }
        }, 3000);
        // The floating full-screen ad window needs both the domain check and the global ad switch
        // to be on.
        if (ClosureApi.isWhiteDomain() && ConfigInfoBean.isAppGlobalAdSwitchOn()) { //APP有广告显示全局全屏广告
            showFloatWindowDelay();
        }
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the base pause so that anything reading it during pause
        // already sees the activity as background.
        isForeground=false;
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Views are bound first because changeRadioButtonStatu, called from bottomTabInt below,
        // writes to the image_ and text_ fields.
        fragment_container = (FrameLayout) findViewById(R.id.fragment_container);
        mainFooterView = (LinearLayout)findViewById(R.id.main_layout_footer);
        tab_view_1 = (LinearLayout) findViewById(R.id.bottom_view_1);
        tab_view_2 = (LinearLayout) findViewById(R.id.bottom_view_2);
        tab_view_3 = (LinearLayout) findViewById(R.id.bottom_view_3);
        tab_view_4 = (LinearLayout) findViewById(R.id.bottom_view_4);
        tab_view_5 = (LinearLayout) findViewById(R.id.bottom_view_5);
        image_1 = (ImageView)findViewById(R.id.image_1);
        image_2 = (ImageView)findViewById(R.id.image_2);
        image_3 = (ImageView)findViewById(R.id.image_3);
        image_4 = (ImageView)findViewById(R.id.image_4);
        text_1 = (TextView)findViewById(R.id.text_1);
        text_2 = (TextView)findViewById(R.id.text_2);
        text_3 = (TextView)findViewById(R.id.text_3);
        text_4 = (TextView)findViewById(R.id.text_4);
        tab_view_1.setOnClickListener(this);
        tab_view_2.setOnClickListener(this);
        tab_view_3.setOnClickListener(this);
        tab_view_4.setOnClickListener(this);
        tab_view_5.setOnClickListener(this);

        ImmersionBar.with(this).statusBarColor(R.color.main_color_bar)
                .navigationBarColor(R.color.main_color_bar).fitsSystemWindows(true).autoDarkModeEnable(true).init();

        // The content page must be loaded before bottomTabInt, which can restore tab index 4 and
        // read mKsContentPage in addFragmentToStack.
        initContentPage();

        // initFragment runs before bottomTabInt so that the restored fragment fields are linked
        // before addFragmentToStack hides and shows them.
        initFragment(savedInstanceState);
        bottomTabInt(savedInstanceState);

        // Also decides whether tab five is visible, based on the stored privacy agreement.
        initPrivacy();  //隐私条款
        checkUpdate();
        // Creates the ad manager that onClick uses when tab index 2 is chosen, so it must exist
        // before any tab click.
        initInterFullAdLoader();

        // Maps each config class to the activity it opens; two different config classes route to
        // the same channel detail activity.
        BloomBaseApplication.getInstance().registerActivity(ClosurePlayActivityConfig.class, ClosurePlayActivity.class);
        BloomBaseApplication.getInstance().registerActivity(ChannelDetailItemActivityConfig.class, ChannelDetailItemActivity.class);
        BloomBaseApplication.getInstance().registerActivity(ChannelListActivityConfig.class, ChannelDetailItemActivity.class);
        // A home block title sends its channel's categoryEn: the home tab turns to that channel.
        GlobalMessageManager.getInstance().registerHandler(202, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                mHomeNewFragment.navigateToChannel((String) message.getData());
            }
        });

        // The announcement dialog shows only when a notice is stored and its isOpen value equals
        // 1.
        ConfigInfoBean.NoticeBean noticeBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(),BloomPreferenceHelper.CONFIG_NOTICE, ConfigInfoBean.NoticeBean.class);
        if (null!=noticeBean&&1== noticeBean.isOpen){
            MyDialogUtil.showAnnounceMentDialog(this,noticeBean.noticleTitle,noticeBean.noticContent);
        }

        // The container and footer are made visible here whether or not the privacy panel is still
        // shown.
        fragment_container.setVisibility(View.VISIBLE);
        mainFooterView.setVisibility(View.VISIBLE);

        // Handles the push payload of the launching intent; later intents arrive through
        // onNewIntent.
        handlePushData(getIntent());
    }

    /**
     * On a fresh start only the footer for currSel (0) is highlighted, and the home fragment added
     * by initFragment stays shown. On restore the stored index string is used: for example "2"
     * sets currSel to 2, highlights the chart tab, and addFragmentToStack hides home and adds or
     * shows the chart fragment.
     */
    private void bottomTabInt(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The stored index is restored as the selected tab: its footer icons, and its fragment
            // shown in place of the home fragment that initFragment shows.
            String programSelected = (String) SPUtils.get("CURRENTSEL", "");
            if (programSelected != null) {
                currSel = Integer.parseInt(programSelected);
                changeRadioButtonStatu(currSel);
                addFragmentToStack();
            }else{
                changeRadioButtonStatu(currSel);
            }
        } else {
            changeRadioButtonStatu(currSel);
        }
    }

    /**
     * For indexes 0 to 3 it sets the pressed icon and selected colour on that footer item and the
     * normal look on the other three. Any other index, such as 4, leaves the footer unchanged.
     */
    private void changeRadioButtonStatu(int index) {
        switch (index) {
            case 0:
                image_1.setBackgroundResource(R.mipmap.p_main);
                text_1.setTextColor(getResources().getColor(R.color.footer_text_color_selected));
                image_2.setBackgroundResource(R.mipmap.n_channel);
                text_2.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_3.setBackgroundResource(R.mipmap.n_discover);
                text_3.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_4.setBackgroundResource(R.mipmap.main_bar_center_nopress);
                text_4.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                break;
            case 1:
                image_1.setBackgroundResource(R.mipmap.n_main);
                text_1.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_2.setBackgroundResource(R.mipmap.p_channel);
                text_2.setTextColor(getResources().getColor(R.color.footer_text_color_selected));
                image_3.setBackgroundResource(R.mipmap.n_discover);
                text_3.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_4.setBackgroundResource(R.mipmap.main_bar_center_nopress);
                text_4.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                break;
            case 2:
                image_1.setBackgroundResource(R.mipmap.n_main);
                text_1.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_2.setBackgroundResource(R.mipmap.n_channel);
                text_2.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_3.setBackgroundResource(R.mipmap.p_discover);
                text_3.setTextColor(getResources().getColor(R.color.footer_text_color_selected));
                image_4.setBackgroundResource(R.mipmap.main_bar_center_nopress);
                text_4.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                break;
            case 3:
                image_1.setBackgroundResource(R.mipmap.n_main);
                text_1.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_2.setBackgroundResource(R.mipmap.n_channel);
                text_2.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_3.setBackgroundResource(R.mipmap.n_discover);
                text_3.setTextColor(getResources().getColor(R.color.footer_text_color_normal));
                image_4.setBackgroundResource(R.mipmap.p_center);
                text_4.setTextColor(getResources().getColor(R.color.footer_text_color_selected));
                break;
            default:
                break;
        }
        // The index is stored as a string under CURRENTSEL for every index, 4 included, and
        // bottomTabInt parses it back after recreation.
        SPUtils.put("CURRENTSEL", String.valueOf(index));
    }



    /**
     * After recreation the fragment manager has already restored the fragments under their tags.
     * The fields are re-linked by tag instead of creating new instances, which would stack
     * duplicates in the container.
     */
    private void initFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (savedInstanceState != null) { //非首次启动APP
            mHomeNewFragment = (HomeNewFragment) getSupportFragmentManager().findFragmentByTag(HOMEFRAG);
            mChannelDetailFragment = (ChannelFilterFragment) getSupportFragmentManager().findFragmentByTag(CHANNELFRAG);
            mChannelNewFragment = (ChannelNewFragment) getSupportFragmentManager().findFragmentByTag(CHANNELNEWFRAG);
            mFindFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag(FINDFRAG);
            mChartFragment = (ChartFragment) getSupportFragmentManager().findFragmentByTag(CHARTFRAG);
            mMineFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag(MINEFRAG);
            mKsContentFragment = getSupportFragmentManager().findFragmentByTag(KONGSHENFRAG);
        }

        // The home fragment is added with its tag if it is absent, or shown if it is present;
        // commitAllowingStateLoss does not throw when state is already saved.
        if (mHomeNewFragment == null) {
            mHomeNewFragment = new HomeNewFragment();
            transaction.add(R.id.fragment_container, mHomeNewFragment, HOMEFRAG);
        } else {
            transaction.show(mHomeNewFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void initPrivacy() {
        mPrivacyContent = (ViewGroup) findViewById(R.id.privacy_content);
        mPrivacyBtn = (ImageView) findViewById(R.id.welcom_privacy_btn);
        mPrivacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agree button acts only while the checkbox is ticked. It then hides the
                // panel, shows the content and footer, and stores the agreement that onResume
                // checks before starting the download service.
                boolean isPrivacySelected = mPrivacyCheckBox.isChecked();
                if (isPrivacySelected) {
                    mPrivacyContent.setVisibility(View.INVISIBLE);
                    fragment_container.setVisibility(View.VISIBLE);
                    mainFooterView.setVisibility(View.VISIBLE);
                    BloomPreferenceHelper.putConfigUserprivacyAgree(mContext,isPrivacySelected);
                }
            }
        });
        mPrivacyCheckBox = (CheckBox) findViewById(R.id.welcom_privacy_checkbox);
        mPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The button image follows the checkbox, so an unticked box shows the disabled
                // look.
                if (!isChecked) {
                    mPrivacyBtn.setImageResource(R.drawable.welcome_privacy_btn_unable);
                } else {
                    mPrivacyBtn.setImageResource(R.drawable.welcome_privacy_btn);
                }
            }
        });
        mUserLincense = (TextView) findViewById(R.id.welcom_privacy_uselincense);
        mUserLincense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the in-app web view with the page address resolved by
                // ClosureApi.getPageUrl; jumpType 1 and a title string go along as extras.
                intent.putExtra("url", ClosureApi.getPageUrl("http://203.0.113.10/license/seven/agreement-dk.html"));
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "免责声明");
                intent.setClass(mContext, WebViewActivity.class);
                mContext.startActivity(intent);
            }
        });
        mUserPrivacy = (TextView) findViewById(R.id.welcom_privacy_useprivacy);
        mUserPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The same web view launch as the licence link, with the privacy page address and
                // its own title.
                intent.putExtra("url", ClosureApi.getPageUrl("http://203.0.113.10/license/seven/privacy-dk.html"));
                intent.putExtra("jumpType", 1);
                intent.putExtra("loadType", "隐私政策");
                intent.setClass(mContext, WebViewActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Tab five stays hidden until agreement is stored. It is set only here, so agreeing
        // through the panel does not reveal it until this method runs again.
        if (!BloomPreferenceHelper.getConfigUserprivacyAgree(this)) {
            tab_view_5.setVisibility(View.GONE);
        }else{
            tab_view_5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped footer view to an index from 0 to 4; indexes 1 to 3 also set the toolbar
        // middle title, which initToolBar keeps hidden.
        if (v.getId() == R.id.bottom_view_1) {
            currSel = 0;
        } else if (v.getId() == R.id.bottom_view_2) {
            currSel = 1;
            mTitleBuilder.setMiddleTitleText("频道");
        } else if (v.getId() == R.id.bottom_view_3) {
            currSel = 2;
            mTitleBuilder.setMiddleTitleText("排行榜");
        } else if (v.getId() == R.id.bottom_view_4) {
            currSel = 3;
            mTitleBuilder.setMiddleTitleText("我的");
        } else if (v.getId() == R.id.bottom_view_5) {
            currSel = 4;
        }
        // The footer is highlighted and stored first, and then the fragment is swapped for the
        // same currSel.
        changeRadioButtonStatu(currSel);
        addFragmentToStack();

        // Choosing index 2 requests an interstitial load; the load callback shows the ad once it
        // is cached, so it can appear shortly after the tab switch.
        if (currSel == 2) {
            mAdInterstitialFullManager.loadAdWithCallback(AdConfig.GROMORE_InterFull_ID);
        }

        // Videos are released on every tab tap except the one with index 1, so playback can
        // continue on the channel tab.
        if (v.getId() != R.id.bottom_view_2){
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * Each call starts a new transaction, hides every known fragment, and then creates-and-adds or
     * shows the one for currSel. Example: the first tap on index 3 hides home, creates the
     * settings fragment and adds it under MINEFRAG; later taps only show it.
     */
    private void addFragmentToStack() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        mTransaction = fragmentManager.beginTransaction();
        hideFragment(mTransaction);
        switch (currSel) {
            case 0:
                if (mHomeNewFragment == null) {
                    mHomeNewFragment = new HomeNewFragment();
                    mTransaction.add(R.id.fragment_container, mHomeNewFragment, HOMEFRAG);
                } else {
                    mTransaction.show(mHomeNewFragment);
                }
                break;
            case 1:
                // The channel tab uses one of two fragment types depending on isWhiteDomain, each
                // with its own field and tag; hideFragment uses the same check.
                if (ClosureApi.isWhiteDomain()){
                    if (mChannelNewFragment == null) {
                        mChannelNewFragment = new ChannelNewFragment();
                        mTransaction.add(R.id.fragment_container, mChannelNewFragment, CHANNELNEWFRAG);
                    } else {
                        mTransaction.show(mChannelNewFragment);
                    }
                }else{
                    if (mChannelDetailFragment == null) {
                        mChannelDetailFragment = new ChannelFilterFragment();
                        mTransaction.add(R.id.fragment_container, mChannelDetailFragment, CHANNELFRAG);
                    } else {
                        mTransaction.show(mChannelDetailFragment);
                    }
                }
                break;
            case 2:
                if (mChartFragment == null) {
                    mChartFragment = new ChartFragment();
                    mTransaction.add(R.id.fragment_container, mChartFragment, CHARTFRAG);
                } else {
                    mTransaction.show(mChartFragment);
                }
                break;
            case 3:
                if (mMineFragment == null) {
                    mMineFragment = new SettingsFragment();
                    mTransaction.add(R.id.fragment_container, mMineFragment, MINEFRAG);
                } else {
                    mTransaction.show(mMineFragment);
                }
                break;
            case 4:
                // The content-page fragment is shown only when the entrance switch is off and the
                // page has loaded. Otherwise the transaction only hides, leaving the container
                // with nothing visible.
                if (!ConfigInfoBean.isYilanEntranceSwitchOn(this)){
                    if (mKsContentPage!=null) {
                        if (mKsContentFragment == null) {
                            mKsContentFragment = mKsContentPage.getFragment();
                            mTransaction.add(R.id.fragment_container,  mKsContentFragment, KONGSHENFRAG);
                        } else {
                            mTransaction.show(mKsContentFragment);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Commits even after state is saved, so a late tab switch does not throw, though it may be
        // lost on recreation.
        mTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment that has been created. For the channel tab only the type chosen by
     * isWhiteDomain is hidden, which matches the one addFragmentToStack shows.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mHomeNewFragment != null) {
            transaction.hide(mHomeNewFragment);
        }
        if (ClosureApi.isWhiteDomain()){
            if (mChannelNewFragment != null) {
                transaction.hide(mChannelNewFragment);
            }
        }else{
            if (mChannelDetailFragment != null) {
                transaction.hide(mChannelDetailFragment);
            }
        }
        if (mChartFragment != null) {
            transaction.hide(mChartFragment);
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment);
        }
        if (mKsContentFragment != null) {
            transaction.hide(mKsContentFragment);
        }
    }

    public void checkUpdate(){
        // Delegates the app update check to BuglyUtil; nothing here reads its result.
        BuglyUtil.checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Videos and the ad manager are released after the base destroy; the manager may be null
        // if creation ended before initInterFullAdLoader ran.
        Jzvd.releaseAllVideos();
        if (mAdInterstitialFullManager!=null){
            mAdInterstitialFullManager.destroy();
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }
    @Override
    protected boolean isShowFloatWindow() {
        return true;
    }

    public void startDownLoad(String url, String name, String cover, String id){
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent);
        handlePushData(intent);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles back itself, the press goes no further.
        if (Jzvd.backPress()) {
            return;
        }
        // Otherwise back uses the same two-press exit as the toolbar's left button.
        onTitleClickListen(TitleBuilder.TitleButton.LEFT);
    }

    /**
     * 处理push推送
     */
    private void handlePushData(Intent intent) {
        // The payload is read from the PUSHDATA extra. Only a non-null, valid payload with atType
        // "2" builds a play config from aid, episode and collection id and dispatches it as
        // message 1; everything else only logs.
        PushInfoBean pushData = (PushInfoBean) intent.getSerializableExtra("PUSHDATA");
        String TAG="U-push";
        Log.i(TAG, "收到处理推送数据"+pushData);
        if (pushData!=null && pushData.isValid()&&pushData.atType.contentEquals("2")){
            ClosurePlayActivityConfig config = new ClosurePlayActivityConfig(this);
            config = config.createForDownload(pushData.aid, "", pushData.episode, pushData.collectionid, 1);
            GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, config));
            LogInfo.log("go to play");
        }else {
            LogInfo.log("go to play fail");
        }
    }

    /**
     * 加载底部标签的内容页
     */
    private void initContentPage() {
        // The scene id is the configured entrance value converted to a long by BaseTypeUtils.stol.
        KsScene contentPageScene = new KsScene.Builder(BaseTypeUtils.stol(AdConfig.KS_CONTENT_ENTRANCE_BOTTOMTAB)).build();
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // With no load manager mKsContentPage stays null and no listener is set, so tab index 4
        // cannot add a fragment.
        if (mLoadManager!= null){
            mKsContentPage = mLoadManager.loadContentPage(contentPageScene);
            initKsListener(mKsContentPage);
        }
    }

    /**
     * 初始化内容页监听器
     */
    private void initKsListener(KsContentPage contentPage) {
        // 设置页面监听回调
        contentPage.setPageListener(new KsContentPage.PageListener() {
            // 页面相应监听
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                Log.e("KsContentPage", "position: " + contentItem.position + "页面Enter");
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                Log.e("KsContentPage", "position: " + contentItem.position + "页面Resume");
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                Log.e("KsContentPage", "position: " + contentItem.position + "页面Pause");
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                Log.e("KsContentPage", "position: " + contentItem.position + "页面Leave");
            }


        });
    }

    private void initInterFullAdLoader() {
        // Load failure and success only log. The cached callback calls showInterFullAd, so the ad
        // is shown as soon as it is cached after a load request.
        mAdInterstitialFullManager = new AdInterstitialFullManager(this, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                Log.e("GromoreAD", "load interaction ad error : " + adError.code + ", " + adError.message);
            }

            @Override
            public void onInterstitialFullAdLoad() {
                Log.e("GromoreAD", "load interaction ad success ! ");
            }

            @Override
            public void onInterstitialFullCached() {
                showInterFullAd();
            }
        });
    }

    private void showInterFullAd() {
        // 广告已缓存且就绪时展示插屏广告
        if (mAdInterstitialFullManager != null && mAdInterstitialFullManager.getGMInterstitialFullAd() != null && mAdInterstitialFullManager.getGMInterstitialFullAd().isReady()) {
            // The show listener's callbacks are empty except the reward one, so showing, clicks
            // and closing change no state here.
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
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onRewardVerify(RewardItem rewardItem) {
                    // Reads the ad network name from the reward's custom data; the switch takes no
                    // action for any value.
                    Map<String, Object> customData = rewardItem.getCustomData(); //customData自定义信息
                    if (customData != null) {
                        String adnName = (String) customData.get("adnName"); // 广告平台
                        switch (adnName) {
                            case "gdt":
                                break;
                        }
                    }
                }
            });
            // Shows the ad on this activity, using the listener set just above.
            mAdInterstitialFullManager.getGMInterstitialFullAd().showAd(this);
        }

    }
}
