/*
 * Shows one channel's feed in a three-column grid: a banner header of focus items, a recommend
 * block, channel blocks and, for channels that page, rank-list albums grouped into three-item
 * cards, with GDT ad views placed between them. A load starts in requestNewHomeBlock, which also
 * arms a TimeOutManger and asks for focus ads. The parsed block response is only parked in
 * recResultTemp; timeoutCallBack later hands it to feedListAndADsResponse, which either replaces
 * or appends the data held by mFeedDataManager, the source for mAdapter. Scrolling to the end
 * calls loadMore, which pages through getChannelListData; each page waits in mAdHandler for list
 * ads before addChannelListData builds cards and sends them through the same response method. Pull
 * refresh, cached data and errors share the flags isFirstRequest, isLoading and hadLoadData, which
 * pick the branch a response takes.
 */
package com.rentero.app.mymv.modules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.widget.transformer.CardPageTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.GDT.GDTADListener;
import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.api.UrlConstant;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.env.SystemEnv;
import com.quavolin.core.network.volley.Volley;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.DeviceUtils;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.bean.DQCardTitleItem;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.bean.DQHomeHorizontalCard;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.bean.DQHomeNavigatorCard;
import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.mm.appmodule.feed.bean.HomeChannelPageBean;
import com.mm.appmodule.feed.bean.HomeChannelRecommendItem;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.mm.appmodule.feed.bean.SerializableMovieFeedList;
import com.mm.appmodule.feed.bean.SerializableMovieRecData;
import com.mm.appmodule.feed.data.DQCardBlockDataManager;
import com.mm.appmodule.feed.home.NavigationContract;
import com.mm.appmodule.feed.parser.ChannelFilterCatalogParser;
import com.mm.appmodule.feed.parser.HomeBlockParser;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.fragment.DQBaseFeedFragment;
import com.mm.appmodule.framework.http.request.RequestListener;
import com.mm.appmodule.utils.TimeOutManger;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.mm.appmodule.widget.viewpager.HomeFocusView;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.home.HomeNewFragment;
import com.rentero.app.mymv.modules.home.persenter.HomeNewPresenter;
import com.rentero.app.mymv.modules.home.view.BannerImageHolderView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T only types data_banner_list, whose entries are cast with (T); under erasure those casts check
 * nothing, so the list holds placeholder strings, focus beans and ad data side by side. Create
 * instances through newInstance so that the "DATA" argument exists before onCreate reads it.
 */
public class HomeRecFragment<T> extends DQBaseFeedFragment implements
        RequestListener<SerializableMovieRecData>,
        PullToRefreshRecyclerView.RecyclerViewPullToRefreshListener, DQCardBlockDataManager.IApplyCacheDataListener, TimeOutManger.TimeOutListener {

    private static final String TAG = HomeRecFragment.class.getSimpleName();
    private static final String EXTRA_CATEGORY = "feed_extra_category";
    /**
     * onDestroyView cancels queued Volley requests under this tag.
     */
    private static final String HTTP_REQUEST_TAG = "GET_NEW_HOME_BLOCK";
    private static final String HTTP_FOCUSREQUEST_TAG = "GET_NEW_HOME_FOCUS_BLOCK";
    /**
     * 9 / 3 = 3, so each DQHomeHotCard holds three albums, and a page list longer than three is
     * trimmed to a multiple of three before cards are built.
     */
    private static final int AD_INSERT_PAGESIZE = 9;  // 频道列表每张卡片 AD_INSERT_PAGESIZE / 3 条
    /**
     * The what code of the messages on mAdHandler that carry a fetched page while it waits for
     * list ads; arg1 counts the attempts.
     */
    private static final int LOOPER_GET_AD = 1;

    private PullToRefreshRecyclerView mPullToRefreshView;
    private BloomAlbumAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ChannelCategoryBean.CategoryItem mCurrentNavi;
    private VolleyRequest mRequest;
    /**
     * Passed to HomeFocusView and getRankList, and part of the tag cancelled in onDestroyView,
     * which then sets it to -1.
     */
    private int mPosition;
    private PublicLoadLayout mRootView;
    /**
     * Last refresh time for this channel, read from preferences in onCreateView and shown again
     * when refresh posts the refreshing header.
     */
    private long mLastUpdateTime;
    private boolean mIsDelayRefresh = false; //等待结果
    private Handler mHandler = new Handler();
    /**
     * elapsedRealtime of the last pull refresh that brought items; onPullStartToRefresh ends any
     * pull that comes within 1 500 ms of it.
     */
    private long mLastRefreshMoreTime = 0;
    /**
     * True while a request is out; the scroll listener does not call loadMore while it is set.
     */
    private boolean isLoading = false;
    /**
     * While true, the next response replaces the list instead of being appended. refresh sets it;
     * a non-empty result or applied cache data clears it.
     */
    private boolean isFirstRequest = true; // 是第一次请求数据
    /**
     * Set once block data parses or a page request starts; onExpose requests data only while it is
     * false, and onDestroyView clears it.
     */
    private boolean hadLoadData;
    private Disposable disposable;
    /**
     * Holds the rows shown by mAdapter; built in onCreate for the channel read from the arguments.
     */
    private DQCardBlockDataManager mFeedDataManager;
    protected ChannelFilterCatalogBean mFilterCatalogBean;
    private boolean mIsDestroy = false;

    /**
     * Next rank-list page to request, counted from 1; raised after each successful page and reset
     * to 1 by a pull refresh.
     */
    private int mPageNumber = 1;
    /**
     * Page count derived from result.max and mPageSize when page 1 answers.
     */
    private int mMaxPageNumber = 1;
    /**
     * 24 = (9 - 1) * 3, the same value initPositionInfo derives from the default size of 9; a
     * channel config size of 6 gives (6 - 1) * 3 = 15.
     */
    private int mPageSize = 24;
    private String mAdViewId = "";
    /**
     * -1 also means not yet computed, so initPositionInfo repeats its lookup only while it holds
     * -1.
     */
    private int mAdposition = -1;   //广告插入位置
    private TTAdNative mTTAdNative;
    /**
     * GdtAdModel entries from getAdData; null until the first non-empty load, then kept across
     * pages, so later pages do not wait in mAdHandler.
     */
    private CopyOnWriteArrayList mGDTAutolistAdData;    // 列表广告数据list
    /**
     * Set when no list ad will come (global switch off or no fill), which lets mAdHandler show the
     * page without waiting; a successful load clears it.
     */
    private boolean mGetAdTimeOut = false;   // 广告超时
    private int mAdPageSize = 9; //广告每页的数量
    private boolean mShowNavigationBlock = false; //是否首页
    private long mRequestFeedAdsTime; //请求数据的时间戳
    /**
     * True only when the last channel block belongs to a channel whose id parses to a positive
     * number and whose category is neither blank nor "all"; that block's items then come from
     * paged rank lists.
     */
    private boolean mIsNeedLoadAutoList = false; //加载autolist

    private View mKsEntranceBlockView;  //Ks位 容器
    private CardPageTransformer mTransformer;
    private NativeUnifiedAD mGdtFocusAdManager;
    /**
     * Block H ads keyed 0..n-1 by requestBlock_H_AD, so keys match indices and get(i) can be used
     * with positions. onADLoaded swaps in a new array, so page beans that got the old one keep it.
     */
    SparseArray<DQBaseFeedItem> mBlock_h_ads = new SparseArray<>();
    /**
     * Vendor code from config; refreshFeedADView requests block ads only for 1, which is also the
     * default when the value is missing.
     */
    private int adVendor = 1;

    /**
     * Hides the loading page as soon as the adapter reports items; the getView check returns early
     * once the view has been destroyed.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (getView() == null) {
                return;
            }
            if (mAdapter.getItemCount() > 0) {
                mRootView.finish();
            }
        }
    };

    /**
     * Marks this fragment as the home page; isHomePage reads it, and only then does
     * handleHomeBolckDataResponse add the navigator card, so set it before data arrives.
     */
    public void setShowNavigationBlock(boolean showNavigationBlock) {
        this.mShowNavigationBlock = showNavigationBlock;
    }

    private TimeOutManger timeOutManger;

    @Override
    protected DQBaseFeedFragment.CurrentPage getCurrentPage() {
        return DQBaseFeedFragment.CurrentPage.HOME;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Observers are told only when the page becomes visible; hiding it sends nothing.
        if (getUserVisibleHint()) {
            HomeNewFragment.sPageSelectObservable.notifyObservers(new HomeFragmentOnPageSelected());
        }
    }

    /**
     * Stores the channel under "DATA", the key onCreate and updateArguments use.
     */
    public static HomeRecFragment newInstance(ChannelCategoryBean.CategoryItem naviWrap) {
        HomeRecFragment fragment = new HomeRecFragment();
        Bundle data = new Bundle();
        data.putSerializable("DATA", naviWrap);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Switches the channel in memory; the bundle copy is stored under "DATA", which onCreate reads.
     */
    public void updateArguments(ChannelCategoryBean.CategoryItem naviWrap) {
        // Does not reload anything: mFeedDataManager and the adapter keep the channel they
        // received in onCreate and onCreateView.
        this.mCurrentNavi = naviWrap;
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("DATA", mCurrentNavi);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments mCurrentNavi stays null and the log line below throws a
            // NullPointerException, so instances must come from newInstance.
            mCurrentNavi = (ChannelCategoryBean.CategoryItem) args.getSerializable("DATA");
        }
        Log.d(HomeRecFragment.TAG + " " + mCurrentNavi.channel_name, "lifecycle,onCreate...");
        setHistoryRequestEnabled(true);
        // One data manager per fragment, bound to the channel; onApplyCacheData receives its
        // cached list.
        mFeedDataManager = new DQCardBlockDataManager(BloomBaseApplication.getInstance(), mCurrentNavi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(HomeRecFragment.TAG + " " + mCurrentNavi.channel_name, "lifecycle,onContextCreateView...");
        // The root layout is built once and reused when the view is recreated; the list, adapter
        // and banner below are rebuilt every time.
        if (mRootView == null) {
            mRootView = PublicLoadLayout.createPage(BloomBaseApplication.getInstance(), R.layout.mv_fragment_feed, true);
        }
        mRootView.setAnimation(AnimationUtils.loadAnimation(BloomBaseApplication.getInstance(), R.anim.sa_anim_fade_in));
        mPullToRefreshView = (PullToRefreshRecyclerView) mRootView.findViewById(R.id.bm_feed_list);
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        // Three columns; setSpanSize gives full-width rows all three and album cells one each.
        final GridLayoutManager layoutManager = new GridLayoutManager(BloomBaseApplication.getInstance(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return setSpanSize(position, mFeedDataManager.getMovieAllData());
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter and the data manager reference each other, and the observer then watches for
        // the first items to close the loading page.
        mAdapter = new BloomAlbumAdapter(BloomBaseApplication.getInstance(), mFeedDataManager, mCurrentNavi, false, null);
        mFeedDataManager.setAdapter(mAdapter);
        mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        mRecyclerView.setAdapter(mAdapter);
        // Forwards scroll state for exposure tracking and starts paging near the end of the list.
        mRecyclerView.setOnScrollListener(new HomeRecFragment.OnFeedListScrollListener());
        mPullToRefreshView.setPullToRefreshListener(this);
        mPullToRefreshView.getLoadingLayoutProxy().setReleaseLabel(BloomBaseApplication.getInstance().getResources().getString(R.string.mv_ptr_release_to_refresh_label));
        mPullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel(BloomBaseApplication.getInstance().getResources().getString(R.string.mv_ptr_refreshing_label));

        // Stored per channel id, so each channel shows its own last-updated time.
        long lastUpdated = BloomPreferenceHelper.getLastRefreshTime(BloomBaseApplication.getInstance(), mCurrentNavi.id);
        mLastUpdateTime = lastUpdated;
        mPullToRefreshView.setLastUpdated(lastUpdated);

        hideEmptyView();
        // Cleared because onDestroyView set it; loadMore and refresh return early while it is
        // true.
        mIsDestroy = false;
        mRootView.loading(false);
        // Retry on the error page goes through refresh, which sets isFirstRequest so that the
        // answer replaces the list.
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                refresh(mCurrentNavi, false);
            }
        });
        // Runs before any request so that mPageSize reflects the channel's ad config before
        // getChannelListData uses it.
        initPositionInfo();

        //焦点图
        mFocusLoopView = new HomeFocusView(getContext());
        mFocusLoopView.getViewPager().setCurrentPage(CurrentPage.HOME);
        mFocusLoopView.setPositionInMainViewPager(mPosition);
        // initFocusBanner sets the banner as mAdapter's header, so it has to follow the adapter's
        // creation above.
        initFocusBanner();

        // Receives banner clicks from initFocusBanner's listener.
        mHomePresenter = new HomeNewPresenter(getContext());

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // One page-exposure event per resume, named after the class.
        Map<String, String> map = new HashMap<>();
        map.put("page_name",this.getClass().getSimpleName());
        MobclickAgent.onEvent(getContext(),"page_expose_global",map);

        HomeNewFragment.sPageSelectObservable.notifyObservers(new HomeFragmentOnResume());
    }

    @Override
    public void onPause() {
        super.onPause();
        HomeNewFragment.sPageSelectObservable.notifyObservers(new HomeFragmentOnPause());
    }

    @Override
    public void onDestroyView() {
        // The fade-out animation is set before super tears the view down.
        mRootView.setAnimation(AnimationUtils.loadAnimation(BloomBaseApplication.getInstance(), R.anim.sa_anim_fade_out));
        super.onDestroyView();
        // Drops pending posts, including mAdHandler's ad-wait retries, so none of them run against
        // the destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        mAdHandler.removeCallbacksAndMessages(null);
        if (timeOutManger != null) {
            mFeedDataManager.release();
        }
        Volley.getQueue().cancelWithTag(HTTP_REQUEST_TAG);
        // mIsDestroy makes loadMore and refresh return early; clearing hadLoadData makes the next
        // exposure load again.
        mIsDestroy = true;
        hadLoadData = false;
        HomeNewFragment.sPageSelectObservable.notifyObservers(new HomeFragmentOnDestory());
        // Cancels the in-flight rank-list request and its queued copies by the tag built from
        // position, area, category and page.
        if (mRequest != null && mCurrentNavi != null) {
            mRequest.cancel();
            mRequest = null;
            Volley.getQueue().cancelWithTag(mPosition + mCurrentNavi.areaEn + mCurrentNavi.categoryEn + mPageNumber);
            mPosition = -1;
        }

        // Keys are 0..n-1, as put by requestBlock_H_AD, so get(i) visits each stored model; every
        // GDT view found is destroyed.
        if (mBlock_h_ads != null) {
            for (int i = 0; i < mBlock_h_ads.size(); i++) {
                if(mBlock_h_ads.get(i) instanceof GDTManager.GdtAdModel
                        && ((GDTManager.GdtAdModel) mBlock_h_ads.get(i)).adview != null){
                    ((GDTManager.GdtAdModel)mBlock_h_ads.get(i)).adview.destroy();
                }
            }
        }
        // Cancels the block request started in requestNewHomeBlock if it is still running.
        EasyHttp.cancelSubscription(disposable);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    private void hideFirstInAndServerErrorView() {
        mIsDelayRefresh = false;
    }

    private void showServerErrorView() {
        // Shows the data-error page and ends the wait flag.
        mRootView.dataError(false);
        mIsDelayRefresh = false;
    }

    private void hideEmptyView() {
        mRootView.finish();
    }

    @Override
    public void onApplyCacheData(final SerializableMovieFeedList cacheList) {
        Log.d("Corvin", "onApplyCacheData..." );
        // Without an application instance the cache is not applied and the error path runs
        // instead.
        if (BloomBaseApplication.getInstance() == null) {
            onError(1, "context == null");
            return;
        }
        // A null cache list is skipped, leaving the data manager as it was.
        if (cacheList != null) {
            mFeedDataManager.setMovieData(cacheList, true);
        }
        // With real items present the loading page is hidden and isFirstRequest cleared, so the
        // next network response takes a non-first branch of feedListAndADsResponse.
        if (!mFeedDataManager.isMovieRealDataEmpty()) {
            hideFirstInAndServerErrorView();
            hideEmptyView();
            isFirstRequest = false;
        }

    }

    @Override
    public void onExpose(int exposeType) {
        super.onExpose(exposeType);
        // Loads on the first exposure, and again after onDestroyView has cleared hadLoadData.
        if (!hadLoadData) {
            requestNewHomeBlock();
        }
    }

    @Override
    public void onCover() {
        super.onCover();
    }

    public void requestNewHomeBlock() {
        // Reset so that a channel which no longer qualifies stops paging;
        // handleHomeBolckDataResponse decides it again from the new data.
        mIsNeedLoadAutoList = false;
        // Arms a new TimeOutManger; the block response below only stores its result, and the list
        // is built when that manager calls timeoutCallBack.
        requestBlockAd();
        requestFilterCatalog();
        String cmsPageId = mCurrentNavi.cms_pageid;
        // The disposable is kept for onDestroyView; the cache key includes the page id, so each
        // channel caches its own response.
        disposable = EasyHttp.get(UrlConstant.HOME_ALBUMLIST_URL)
                .params("type_id", cmsPageId)
                .cacheKey(getClass().getSimpleName() + cmsPageId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        mRootView.finish();
                        // Error pages appear only while nothing has loaded; with content already
                        // on screen the failure changes nothing visible.
                        if (!hadLoadData) {
                            if (!SystemEnv.isNetAvailable()) {
                                mRootView.netError(false);
                            } else {
                                mRootView.dataError(false);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        mRootView.finish();
                        HomeBlockParser parser = new HomeBlockParser();
                        HomeCardBlocksBean bean;
                        // A parse failure becomes null, which handleHomeBolckDataResponse treats
                        // as no result.
                        try {
                            bean = parser.parse(parser.getBodyData(s));
                        } catch (Exception e) {
                            e.printStackTrace();
                            bean = null;
                        }
                        handleHomeBolckDataResponse(bean);
                    }
                });
    }

    /**
     * 首页模块数据转换成列表数据，等待超时回调后展示
     */
    private void handleHomeBolckDataResponse(HomeCardBlocksBean result) {
        // Flags the timeout manager as answered without touching recResultTemp, so if
        // timeoutCallBack then runs it passes whatever was stored before, the previous result or
        // null, and null leads to onError.
        if (result == null) {
            timeOutManger.setUpHasResponse(true);
            return;
        }
        // Marks the page as loaded so onExpose does not request it again.
        hadLoadData = true;
        // The page bean goes first: insertHomeAdvert reads item 0 and, when it is a
        // HomeChannelPageBean, resetHomeBlockItem rebuilds the whole list from it, dropping the
        // other entries added below.
        SerializableMovieFeedList movieRecFeedList = new SerializableMovieFeedList();
        HomeChannelPageBean pageBean = new HomeChannelPageBean();
        pageBean.mNavigatorBlockBean = result.mNavigatorBlockBean;
        pageBean.mRecommend = result.mRecommend;
        pageBean.channelBlockList = result.channelBlockList;
        pageBean.mNewFocusBlockBean = result.mFocusBlockBean;
        movieRecFeedList.add(pageBean);

        List naviConfigList = BloomPreferenceHelper.getDataList(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_CHANNEL_NAVI_TAG, ConfigInfoBean.NavConfigBean.class);
        DQHomeNavigatorCard navigatorCard = new DQHomeNavigatorCard();
        navigatorCard.mNavigatorBlockBean = result.mNavigatorBlockBean;
        // The navigator card is added only on the home page and only when the stored navigator
        // config list is not empty.
        if (isHomePage()) {
            navigatorCard.mNaviConfigList = naviConfigList;
            if (!BaseTypeUtils.isListEmpty(navigatorCard.mNaviConfigList)) {
                movieRecFeedList.add(navigatorCard);
            }
        }

        //hot-block一级标题
        if (result.mRecommend.autoList.size() > 1) {
            DQCardTitleItem title = new DQCardTitleItem();
            title.title = result.mRecommend.block_name;
            title.layoutType = 0;
            movieRecFeedList.add(title);

            HomeChannelRecommendItem totalItem = new HomeChannelRecommendItem();
            totalItem.setExchangePageNumber(result.mRecommend.exchange_pagesize);
            totalItem.setExchangeSwitch(result.mRecommend.exchange_swtich);
            totalItem.initBlockTailType(result.mRecommend.autoList);
            movieRecFeedList.add(totalItem);
        }

        // 频道位 block - channelBlockList
        if (result.channelBlockList.size() > 0) {
            for (int i = 0; i < result.channelBlockList.size(); i++) {
                PersonBlockBean personItem = result.channelBlockList.get(i);
                // The autolist decision is made while visiting the last block, just before the
                // content check below uses it; a positive numeric id turns it on and a blank or
                // "all" category turns it back off.
                if (i == result.channelBlockList.size() - 1) {
                    if (mCurrentNavi != null && BaseTypeUtils.stoi(mCurrentNavi.id) > 0) {
                        mIsNeedLoadAutoList = true;
                    }
                    if (mCurrentNavi != null && (StringUtils.isBlank(mCurrentNavi.categoryEn) || mCurrentNavi.categoryEn.contentEquals("all"))) {
                        mIsNeedLoadAutoList = false;
                    }
                }
                //最后一个频道需要加载autolist时不展示内容
                if (i != result.channelBlockList.size() - 1 || !mIsNeedLoadAutoList) {
                    // Each content entry becomes a big-tagged DQFeedItem, which setSpanSize makes
                    // full width; cid is fixed to "0" and subname left empty.
                    for (int k = 0; k < personItem.contentList.size(); k++) {
                        PersonBlockBean.PersonBlockContentBean personContentItem = personItem.contentList.get(k);
                        DQFeedItem dqFeedItem = new DQFeedItem();
                        dqFeedItem.setIsBigTag(true);
                        dqFeedItem.setPoster(personContentItem.pic1);
                        dqFeedItem.setAid(personContentItem.pid);
                        dqFeedItem.setSource(personContentItem.source);
                        dqFeedItem.setName(personContentItem.title);
                        dqFeedItem.setSubname("");
                        dqFeedItem.setCid("0");
                        dqFeedItem.setCollectionId(personContentItem.id);
                        dqFeedItem.setEpisode(personContentItem.episode);
                        dqFeedItem.setFinish(personContentItem.finish);
                        dqFeedItem.setCategoryEn(personContentItem.categoryEn);
                        dqFeedItem.setScore(personContentItem.score);
                        dqFeedItem.setJumpType(personContentItem.jump_type);
                        dqFeedItem.setJumpUrl(personContentItem.jump_url);
                        movieRecFeedList.add(dqFeedItem);
                    }
                    // Blocks with an autoList also get a horizontal card after their items.
                    if (personItem.autoList != null && personItem.autoList.size() > 0) {
                        DQHomeHorizontalCard horizontalCard = new DQHomeHorizontalCard();
                        horizontalCard.totalList = personItem.autoList;
                        movieRecFeedList.add(horizontalCard);
                    }
                }

                //cell 一级标题
                DQCardTitleItem titleItem = new DQCardTitleItem();
                // The title follows its block's items here and is added even for a last block
                // whose items are hidden.
                titleItem.title = personItem.block_name;
                titleItem.categoryEn = personItem.categoryEn;
                titleItem.areaEn = personItem.areaEn;
                titleItem.layoutType = 1;
                titleItem.mNavigatorBlockBean = result.mNavigatorBlockBean;
                movieRecFeedList.add(titleItem);
            }
        }

        // The built feed is parked in recResultTemp and not shown yet; feedListAndADsResponse
        // receives it later from timeoutCallBack.
        SerializableMovieRecData recData = new SerializableMovieRecData();
        recData.setMovieRecFeedList(movieRecFeedList);
        recResultTemp = recData;
        if (timeOutManger != null) {
            timeOutManger.setUpHasResponse(true);
        }
    }

    /**
     * Returns 3 for rows that span the whole grid (the listed types, type 40 and big-tagged items)
     * and 1 for album cells; a null list or a position at or past the list size also gives 1.
     */
    private int setSpanSize(int pos, List<DQBaseFeedItem> listEntities) {

        if (listEntities != null && listEntities.size() > pos) {
            DQBaseFeedItem item = listEntities.get(pos);
            if (item.getType() == DQBaseFeedItem.TYPE_BIG_IMG
                    || item.getType() == DQBaseFeedItem.TYPE_CARD_TITLE
                    || item.getType() == DQBaseFeedItem.TYPE_RECOMMEND_BLOCK
                    || item.getType() == DQBaseFeedItem.TYPE_HORIZONTAL_CARD
                    || item.getType() == DQBaseFeedItem.TYPE_HOT_CARD
                    || item.getType() == DQBaseFeedItem.TYPE_FOCUS
                    || item.getType() == 40
                    || item.getIsBigTag()) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * isTop true reloads the block data; false fetches the next rank-list page only for autolist
     * channels and otherwise shows the no-more footer. isLoading stays true on the no-more
     * branches, so scrolling does not call back in until a response or error clears it.
     */
    private void loadMore(final boolean isTop) {
        if (mIsDestroy) {
            return;
        }
        isLoading = true;
        mRequestFeedAdsTime = System.currentTimeMillis();
        Log.d("Corvin", "内容请求时间 ： " + mRequestFeedAdsTime);
        // Checked again here because the category may have changed since the block data set the
        // flag.
        if (mCurrentNavi != null && (StringUtils.isBlank(mCurrentNavi.categoryEn) || mCurrentNavi.categoryEn.contentEquals("all"))) {
            mIsNeedLoadAutoList = false;
        }
        if (isTop) {
            // 刷新首页
            requestNewHomeBlock();
        } else {
            if (mIsNeedLoadAutoList) {
                // Example: with mMaxPageNumber 3, pages 1 to 3 pass; after page 3 succeeds
                // mPageNumber is 4 and the footer shows no more. Page 1 always passes because the
                // maximum is only known after its reply.
                if (mPageNumber == 1 || mPageNumber <= mMaxPageNumber) {
                    getChannelListData(mPageNumber);
                    // Footer state 0 shows loading while the page request runs.
                    setLoadMoreState(0);
                } else {
                    setLoadMoreState(1);
                }
            } else {
                setLoadMoreState(1);
            }
        }
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshRecyclerView refreshView) {
        LogInfo.log(HomeRecFragment.TAG, "onRefresh");

        // A manual-refreshing state means a refresh is already under way, so nothing new is
        // started.
        if (refreshView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
            return;
        }

        // Example: a pull result stamped at 10 000 ms and a new pull at 11 000 ms differ by 1 000,
        // less than 1 500, so the header closes without a request.
        if ((SystemClock.elapsedRealtime() - mLastRefreshMoreTime) < 1500L) {
            refreshView.onRefreshComplete();
            return;
        }
        if (mFeedDataManager.isMovieRealDataEmpty()) {
            hideEmptyView();
        }
        // activeRefresh only starts an asynchronous request, so resetting the page number here
        // still comes before its response and before any later paging.
        activeRefresh();
        mPageNumber = 1;

    }

    @Override
    public void onPullEndToRefresh(PullToRefreshRecyclerView refreshView) {
    }

    @Override
    public void onHeaderCompleteRefresh(PullToRefreshRecyclerView refreshView) {
    }

    /**
     * Empty data goes through refresh, which sets isFirstRequest; otherwise loadMore(true) leaves
     * it false, so the pull-refresh branch of feedListAndADsResponse replaces the list.
     */
    private void activeRefresh() {
        Log.d("Corvin", mCurrentNavi.channel_name + " activeRefresh/////////  ");
        if (mFeedDataManager.isMovieRealDataEmpty()) {
            refresh(mCurrentNavi, false);
        } else {
            Log.d("Corvin", "init ad activeRefresh...");
            // 刷新首页模块
            loadMore(true);
        }
    }

    /**
     * refreshFlag true shows the refreshing header and scrolls to the top in a posted runnable;
     * false only reloads.
     */
    private void refresh(final ChannelCategoryBean.CategoryItem category, boolean refreshFlag) {
        if (mIsDestroy) {
            return;
        }
        if (refreshFlag) {
            LogInfo.log(TAG, "setRefreshing true refresh");
            mPullToRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.setLastUpdated(mLastUpdateTime);
                    scrollToPosition(0);
                    mPullToRefreshView.setRefreshing(true);
                }
            });
        }
        // The given channel becomes current, and isFirstRequest makes the coming response replace
        // the list.
        mCurrentNavi = category;
        isFirstRequest = true;

        // While mIsDelayRefresh is set the request waits 1 000 ms; otherwise it starts at once.
        // Both paths stamp mRequestFeedAdsTime first.
        if (mIsDelayRefresh) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRequestFeedAdsTime = System.currentTimeMillis();
                    Log.d("Corvin", "内容请求时间 ： " + mRequestFeedAdsTime);
                    requestNewHomeBlock();
                    isLoading = true;
                }
            }, 1000);
        } else {
            mRequestFeedAdsTime = System.currentTimeMillis();
            Log.d("Corvin", "内容请求时间 ： " + mRequestFeedAdsTime);
            requestNewHomeBlock();
            isLoading = true;
        }
    }

    @Override
    public void onResponse(SerializableMovieRecData result, boolean cache) {
        recResultTemp = result;
        if (timeOutManger != null) {
            timeOutManger.setUpHasResponse(true);
        }
    }

    /**
     * Latest result waiting for timeoutCallBack; it is not cleared after use, so a later callback
     * passes the same result again.
     */
    private SerializableMovieRecData recResultTemp;

    /**
     * 内容返回
     */
    private void feedListAndADsResponse(SerializableMovieRecData result) {
        Log.d("Corvin", "内容返回时间 " + System.currentTimeMillis() + "\n时间差 = " + (mRequestFeedAdsTime - System.currentTimeMillis()));
        Log.d("Corvin", "内容 result = " + (result == null ? "null" : result.toString()));
        Log.d(" " + mCurrentNavi.channel_name, "lifecycle,onResponse...");
        // A null result goes to onError with code 1, which shows the data-error page when there is
        // no data.
        if (result == null) {
            onError(1, "result == null");
            return;
        }
        if (result != null || (!mFeedDataManager.isMovieRealDataEmpty()) || result.combineAll().size() > 0) {
            hideEmptyView();
            hideFirstInAndServerErrorView();
        }

        SerializableMovieFeedList movieRecFeedList = result.getMovieRecFeedList();

        // Read before onRefreshComplete ends the refreshing state, so the branches below still
        // know the result came from a pull.
        final boolean pullToRefresh = mPullToRefreshView.isRefreshing();
        Log.d("Corvin", "isPullStartToRefresh..." + pullToRefresh);
        if (pullToRefresh) {
            LogInfo.log(TAG, "setRefreshing false onResponse");
            mPullToRefreshView.onRefreshComplete(true);
        }


        // Stamps each item with its index in this result and with the pull flag read above.
        for (int i = 0; i < movieRecFeedList.size(); i++) {
            DQBaseFeedItem item = movieRecFeedList.get(i);
            item.setRefreshPos(i);
            item.setRefreshType(pullToRefresh ? 0 : 1);  // 0下拉刷新，1上拉加载
        }
        // A pull refresh replaces the list (here while isFirstRequest holds, else in the
        // pullToRefresh branch below, which also starts the refresh throttle), and so does the
        // first non-empty response. Later responses, such as paged channel cards, are appended.
        if (pullToRefresh && isFirstRequest) {
            mFeedDataManager.isMovieRealDataEmpty();
            //设置ads 列表数据
            insertHomeAdvert(result, mRequestFeedAdsTime);
            //存数据 pull refresh
            mFeedDataManager.setMovieData(result, false);

            isFirstRequest = false;
            final long now = System.currentTimeMillis();
            mPullToRefreshView.setLastUpdated(now);
            BloomPreferenceHelper.putLastRefreshTime(BloomBaseApplication.getInstance(), now, mCurrentNavi.id);

        } else if (isFirstRequest) {
            // An empty list skips the ad pass; a non-empty one is rebuilt by insertHomeAdvert
            // before the size check below.
            if (movieRecFeedList.size() != 0) {
                //设置ads 列表数据
                insertHomeAdvert(result, mRequestFeedAdsTime);
            }
            // An empty combineAll result stores nothing and keeps isFirstRequest true, so the next
            // response is again handled as the first.
            if (result.combineAll().size() == 0) {
                isFirstRequest = true;

            } else {
                mFeedDataManager.setMovieData(result, false);
                isFirstRequest = false;
            }
            final long now = System.currentTimeMillis();
            mPullToRefreshView.setLastUpdated(now);
            BloomPreferenceHelper.putLastRefreshTime(BloomBaseApplication.getInstance(), now, mCurrentNavi.id);
        } else if (pullToRefresh) {

            long lastUpdateTime = System.currentTimeMillis();
            // Only a pull that brought items starts the 1 500 ms throttle and scrolls to the top
            // after 300 ms.
            if (movieRecFeedList.size() != 0) {
                mLastRefreshMoreTime = SystemClock.elapsedRealtime();
                mLastUpdateTime = lastUpdateTime;
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(0);
                    }
                }, 300);
                //设置ads 列表数据
                insertHomeAdvert(result, mRequestFeedAdsTime);
            }
            mFeedDataManager.setMovieData(result.getMovieRecFeedList(), false);

            isFirstRequest = false;
            final long now = System.currentTimeMillis();
            mPullToRefreshView.setLastUpdated(now);
            BloomPreferenceHelper.putLastRefreshTime(BloomBaseApplication.getInstance(), now, mCurrentNavi.id);

        } else {
            LogInfo.log("Tamsin", "IMP4444444--> 上滑翻页");

            // Rank-list pages arrive here from addChannelListData and are added after the existing
            // rows.
            mFeedDataManager.addMovieData(result);

            isFirstRequest = false;

            final long now = System.currentTimeMillis();
            mPullToRefreshView.setLastUpdated(now);
            BloomPreferenceHelper.putLastRefreshTime(BloomBaseApplication.getInstance(), now, mCurrentNavi.id);
        }
        isLoading = false;
        if (mFeedDataManager.isMovieRealDataEmpty()) {
            showServerErrorView();
            hideEmptyView();
        }
    }

    /**
     * 设置广告数据
     */
    private void insertHomeAdvert(SerializableMovieRecData recData, long requestFeedAdsTime) {
        SparseArray<DQBaseFeedItem> blockAds = new SparseArray<>();
        SparseArray<DQBaseFeedItem> channelAds = new SparseArray<>();

        // Only a result whose first item is a HomeChannelPageBean, as handleHomeBolckDataResponse
        // builds it, is reworked; card lists from paging pass through unchanged.
        SerializableMovieFeedList movieRecFeedList = recData.getMovieRecFeedList();
        DQBaseFeedItem tempItem = null;
        if (movieRecFeedList != null && movieRecFeedList.size() != 0) {
            tempItem = movieRecFeedList.get(0);

        }
        if (tempItem != null && (tempItem instanceof HomeChannelPageBean)) {
            HomeChannelPageBean homeChannelPageBean = (HomeChannelPageBean) tempItem;
            // 首页 block 广告位
            if (blockAds.size() != 0 && homeChannelPageBean.mRecommend != null) {
                ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
                if (objectData != null && objectData.home_hotplay != null) {
                    homeChannelPageBean.mRecommend.insertBlockAD(BaseTypeUtils.stoi(objectData.home_hotplay.pos), blockAds);
                }
            }

            for (int i = 0; i < homeChannelPageBean.channelBlockList.size() && i < channelAds.size(); i++) {
                // 频道位广告
                ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
                int HOME_NAVI_STREAM = 6;
                if (objectData != null && objectData.home_navi_stream != null) {
                    HOME_NAVI_STREAM = BaseTypeUtils.stoi(objectData.home_navi_stream.pos);
                }
                insertChannelBlockAD(homeChannelPageBean.channelBlockList.get(i), HOME_NAVI_STREAM, channelAds.get(i));

            }
            // The bean gets the fragment's array by reference, only when it holds ads and the bean
            // has a recommend or channel block; resetHomeBlockItem reads the ads from the bean.
            if (mBlock_h_ads != null && mBlock_h_ads.size() > 0 && (homeChannelPageBean.mRecommend != null || homeChannelPageBean.channelBlockList.size() > 0)) {
                homeChannelPageBean.mBlock_h_ads = mBlock_h_ads;
            }
            // Replaces recData's list with the rebuilt one.
            resetHomeBlockItem(recData, homeChannelPageBean);
        }
    }

    /**
     * 设置频道位广告数据
     */
    public void insertChannelBlockAD(PersonBlockBean personBlockBean, int adIndex, DQBaseFeedItem result) {
        //此频道无广告位
        if (adIndex <= 0) {
            // adIndex counts from 1, so 6 replaces autoList item 5. Lists shorter than six are
            // left alone, and adIndex must not exceed the list size, since List.set throws for an
            // index out of range.
            return;
        }
        if (personBlockBean.autoList != null && personBlockBean.autoList.size() >= 6) {
            personBlockBean.autoList.set(adIndex - 1, new ThirdSourceBean<>(result));
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LogInfo.log(TAG, "setRefreshing false onError, errorCode:" + errorCode);
        if (timeOutManger != null) {
            // Stops the pending timeout work of the current manager before the error is shown.
            timeOutManger.cancelAll();
        }
        mPullToRefreshView.isRefreshing();
        // The header is closed in a posted runnable, after the current message finishes.
        mPullToRefreshView.post(new Runnable() {
            @Override
            public void run() {
                //网络请求错误也需要中断刷新状态
                mPullToRefreshView.onRefreshComplete();
            }
        });
        isLoading = false;

        // Nothing is shown over existing rows. The net-error page needs errorCode 0 and no
        // network; the calls in this class pass 1, so they show the data-error page.
        if (mFeedDataManager.isMovieRealDataEmpty()) {

            if (errorCode == 0 && !SystemEnv.isNetAvailable()) {
                mRootView.netError(false);
            } else {
                mRootView.dataError(false);
            }

        }
    }

    @Override
    public void timeoutCallBack() {
        // The only place the stored block result reaches the list; a null value here goes on to
        // onError.
        feedListAndADsResponse(recResultTemp);
    }


    private class OnFeedListScrollListener extends RecyclerView.OnScrollListener {

        OnFeedListScrollListener() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Scroll state feeds the inherited exposure helper first, then the optional listener.
            mExposeHelper.onScrollStateChanged(recyclerView, newState);
            if (mStateChangeListener != null) {
                mStateChangeListener.onScrollStateChanged(newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the grid set
            // in onCreateView.
            final LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (mStateChangeListener != null) {
                mStateChangeListener.onScrolled(lastPosition);
            }
            if (!isLoading && !mPullToRefreshView.isRefreshing()) {
                // Example: 30 items with last visible index 29 gives 30 >= 30, so the next page
                // loads; a list with a single row never starts paging.
                if (lastPosition + 1 >= layoutManager.getItemCount() && layoutManager.getItemCount() > 1) {
                    loadMore(false);
                }
            }
        }
    }

    @Override
    public void scrollToPosition(final int position) {
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return this.mRecyclerView;
    }

    /**
     * Handles one rank-list page: success hands the page to mAdHandler to wait for list ads, and
     * every failure state ends the load.
     */
    SimpleResponse autoListResponse = new SimpleResponse<AlbumNewList>() {
        @Override
        public void onErrorReport(VolleyRequest<AlbumNewList> request, String errorInfo) {
            LogInfo.log("Corvin", "get third source erro=" + errorInfo);

        }

        @Override
        public void onNetworkResponse(VolleyRequest<AlbumNewList> request, final AlbumNewList result, DataHull dataHull, VolleyResponse.NetworkResponseState state) {
            Log.d("Corvin", "get third source onNetworkResponse=" + request.getUrl() + "，state==" + state);
            mRootView.finish();
            mPullToRefreshView.onRefreshComplete(true);
            // An empty list counts as a failure and falls to the last branch.
            if (state == VolleyResponse.NetworkResponseState.SUCCESS && !BaseTypeUtils.isListEmpty(result)) {
                List<ThirdSourceBean> channellist = new ArrayList<>();
                for (AlbumInfo item : result) {
                    channellist.add(new ThirdSourceBean(item));
                }
                // The page count is fixed from page 1. Example: max 50 with page size 24 gives 50
                // / 24 = 2 with remainder 2, so 3 pages.
                if (mPageNumber == 1) {
                    mMaxPageNumber = result.max / mPageSize;
                    if ((result.max % mPageSize) != 0) {
                        mMaxPageNumber++;
                    }
                }
                // Raised before the page is shown, so mAdHandler's no-more check compares the next
                // page with the maximum.
                mPageNumber++;
                // 请求广告位
                Message msg = mAdHandler.obtainMessage(LOOPER_GET_AD);
                Bundle data = new Bundle();
                data.putSerializable("DATA", result);
                msg.arg1 = 1; //计数
                msg.setData(data);
                msg.sendToTarget();
            } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                // Failure branches step mPageNumber back by one, but only above 1, so it never
                // goes below 1, and end the load so that the next scroll asks again.
                isLoading = false;
                if (mPageNumber > 1) {
                    setLoadMoreState(2);
                    mPageNumber--;
                }
            } else if (state == VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE) {
                isLoading = false;
                if (mPageNumber > 1) {
                    mPageNumber--;
                    setLoadMoreState(2);
                }
            } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                isLoading = false;
                if (mPageNumber > 1) {
                    mPageNumber--;
                    setLoadMoreState(2);
                }
            } else {
                isLoading = false;
                if (mPageNumber > 1) {
                    mPageNumber--;
                    setLoadMoreState(2);
                }
            }

        }

        @Override
        public void onCacheResponse(VolleyRequest<AlbumNewList> request, AlbumNewList result, DataHull dataHull, VolleyResponse.CacheResponseState state) {
            LogInfo.log("Corvin", "get third souce onCacheResponse=" + request.getUrl());
            request.setUrl(request.getUrl());
        }
    };
    private List<ThirdSourceBean> focusAdList = new ArrayList<>();
    private CopyOnWriteArrayList mAdData;
    /**
     * Created with no looper argument, so it runs on the thread that built the fragment.
     */
    private Handler mAdHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (message.what == LOOPER_GET_AD) {
                // 广告未返回时每500ms重试，最多等待3次
                if (mGDTAutolistAdData == null && message.arg1 != 4 && !mGetAdTimeOut) {
                    message.arg1++;
                    Message msg = new Message();
                    msg.copyFrom(message);
                    mAdHandler.sendMessageDelayed(msg, 500);
                    return;
                }
                // Footer state 3: loading finished for this page.
                setLoadMoreState(3);

                List<ThirdSourceBean> channellist = new ArrayList<>();
                Serializable dataObj = message.getData().getSerializable("DATA");
                // Filter results and rank lists both arrive in the bundle; each is wrapped in
                // ThirdSourceBean in order.
                if (dataObj instanceof ChannelFilterResultBean) {
                    for (CardBaseBean item : ((ChannelFilterResultBean) dataObj).resultList) {
                        channellist.add(new ThirdSourceBean(item));
                    }
                } else if (dataObj instanceof AlbumNewList) {
                    for (AlbumInfo item : (AlbumNewList) message.getData().getSerializable("DATA")) {
                        channellist.add(new ThirdSourceBean(item));
                    }
                }
                // Example: 10 albums with a card size of 3 leave remainder 1, so 9 are kept. 2
                // albums are left as they are, and addChannelListData then builds no card from
                // them.
                if (channellist.size() > AD_INSERT_PAGESIZE / 3 && channellist.size() % (AD_INSERT_PAGESIZE / 3) != 0) {
                    channellist = channellist.subList(0, channellist.size() - channellist.size() % (AD_INSERT_PAGESIZE / 3));
                }

                addChannelListData(channellist);

                // mPageNumber already points past the page just shown; with a maximum of 3 and
                // next page 4 the footer shows no more.
                if (mMaxPageNumber < mPageNumber) {
                    setLoadMoreState(1);
                }


            }
        }

    };

    /**
     * mPageSize 并非后台返回值，是自定义计算的
     */
    private void addChannelListData(List<ThirdSourceBean> channellist) {
        // Albums are grouped into cards of three in order; j walks the list across cards.
        SerializableMovieFeedList movieRecFeedList = new SerializableMovieFeedList();
        // Fewer than three albums give an empty list, which still goes through
        // feedListAndADsResponse and clears isLoading.
        if (channellist.size() > AD_INSERT_PAGESIZE / 3 - 1) {
            //计算卡片数
            int businessCardSize = channellist.size() / (AD_INSERT_PAGESIZE / 3);
            for (int i = 0, j = 0; i < businessCardSize; i++) {
                DQHomeHotCard card = new DQHomeHotCard();
                for (int k = 0; k < AD_INSERT_PAGESIZE / 3; k++) {
                    card.albumList.add(channellist.get(j++));
                }

                card.setIsRealHomeHotCard(true);
                movieRecFeedList.add(card);

                // 广告逻辑
                if (mGDTAutolistAdData == null || mGDTAutolistAdData.size() <= 0) {
                    continue;
                }

                ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
                int HOME_LIST_H_AD_SIZE = 2;
                if (objectData != null && objectData.home_list_h_ad != null) {
                    HOME_LIST_H_AD_SIZE = BaseTypeUtils.stoi(objectData.home_list_h_ad.size);
                }
                // Example: size 2 puts an ad after cards 2, 4 and 6 (i = 1, 3, 5); for i = 3,
                // adNum = (4 / 2) % adCount, which is 0 with two ads. A size of 0 or less skips
                // ads, which also avoids a modulo by zero.
                if (HOME_LIST_H_AD_SIZE > 0 && (i + 1) % HOME_LIST_H_AD_SIZE == 0) {
                    int adNum = ((i + 1) / HOME_LIST_H_AD_SIZE) % mGDTAutolistAdData.size();
                    if (adNum < 0 || adNum >= mGDTAutolistAdData.size()) {
                        adNum = 0;
                    }
                    GDTManager.GdtAdModel dqPosterItem = (GDTManager.GdtAdModel) mGDTAutolistAdData.get(adNum);
                    if (dqPosterItem != null && dqPosterItem.adview != null) {
                        DQFeedItem dqFeedItem = new DQFeedItem();
                        dqFeedItem.setIsAdvertise(true);
                        dqFeedItem.setGdtAdview(dqPosterItem.adview);
                        movieRecFeedList.add(dqFeedItem);
                    }
                }
            }
        }

        SerializableMovieRecData data = new SerializableMovieRecData();
        data.setMovieRecFeedList(movieRecFeedList);
        feedListAndADsResponse(data);
    }

    // state: 0 加载中，1 没有更多，2 出错，3 加载完成
    private void setLoadMoreState(int state) {
        if (mAdapter != null) {
            // Redraws the adapter's last row so the footer shows the new tag; nothing happens
            // before the adapter exists.
            mAdapter.getListLoadMoreModel().setExtraTag(state);
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }

    private void getChannelListData(int pageNumber) {

        // Both area and category are needed to page; without them the load just ends.
        if (mCurrentNavi == null || TextUtils.isEmpty(mCurrentNavi.areaEn) || TextUtils.isEmpty(mCurrentNavi.categoryEn)) {
            isLoading = false;
            return;
        }
        // Counts as loaded, so onExpose does not reload the block data.
        hadLoadData = true;

        if (SystemEnv.isNetAvailable()) {
            Log.d("Corvin", "GetData===+" + mCurrentNavi.channel_name + ",visible=" + getUserVisibleHint());
            // The page request and the list ad request run together, and mAdHandler waits for the
            // ads before showing the page.
            mRequest = HomeServiceAPi.getRankList(false, true, mCurrentNavi.id, 1, pageNumber, mPageSize, autoListResponse, mPosition);
            getAdData();

        } else {
            isLoading = false;
            // Offline on page 1 shows the net-error page; on later pages the footer shows the
            // error state.
            if (pageNumber == 1) {
                mPullToRefreshView.onRefreshComplete(true);
                mRootView.netError(false);
            } else {
                setLoadMoreState(2);
                mPageNumber--;
                mPullToRefreshView.onRefreshComplete(true);
            }
        }

    }

    /**
     * Requests one batch of GDT list ads for the slot id from config, falling back to the built-in
     * id when it is blank; the results land in mGDTAutolistAdData for addChannelListData.
     */
    private void getAdData() {

        //全局开关
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            // Marks ads as unavailable so mAdHandler shows the page without waiting.
            mGetAdTimeOut = true;
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("state", "request");
        map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_channellist", map);

        String advendorAdId = AdConfig.GDT_CHANNEL_AUTOLIST_POSID;
        ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (objectData != null && objectData.home_list_h_ad != null) {
            advendorAdId = objectData.home_list_h_ad.newposid;
            if (StringUtils.isBlank(advendorAdId)) {
                advendorAdId = AdConfig.GDT_CHANNEL_AUTOLIST_POSID;
            }
        }
        GDTManager.getInstance().requestGDTAd(getActivity(), advendorAdId, 1, new GDTADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // No fill ends the wait in mAdHandler and reports a failure event.
                mGetAdTimeOut = true;
                Map<String, String> map = new HashMap<>();
                map.put("state", "fail");
                map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_channellist", map);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                mGetAdTimeOut = false;
                // An empty batch leaves the previous ad list in place; a non-empty one replaces
                // it.
                if (adList.size() > 0) {
                    mGDTAutolistAdData = new CopyOnWriteArrayList();
                    for (int i = 0; i < adList.size(); i++) {
                        GDTManager.GdtAdModel gdtAdModel = new GDTManager.GdtAdModel();
                        gdtAdModel.adview = adList.get(i);
                        gdtAdModel.adZoneId = AdConfig.GDT_HOME_BLOCK_H_POSID;
                        mGDTAutolistAdData.add(gdtAdModel);
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "success");
                    map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_channellist", map);


                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }
        });
    }

    /**
     * 广告位初始化
     */
    private int initPositionInfo() {
        if (mAdposition != -1) {
            return mAdposition;
        }
        /* Start 频道广告配置项 */
        int configPosition = 8;
        // Defaults give index 8 within a size of 9 for channels with no entry.
        int configSize = 9;
        List<ConfigInfoBean.ChannelAdPositonBean> configList = BloomPreferenceHelper.getDataList(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_CHANNEL_ADS_TAG, ConfigInfoBean.ChannelAdPositonBean.class);
        if (configList != null && configList.size() != 0) {
            for (int i = 0; i < configList.size(); i++) {
                ConfigInfoBean.ChannelAdPositonBean channelAdPositonBean = configList.get(i);
                if (channelAdPositonBean.channel_id != null && channelAdPositonBean.channel_id.equals(mCurrentNavi.id)) {
                    // stream_pos counts from 1: 3 becomes index 2. The first entry with a matching
                    // channel id wins.
                    configPosition = BaseTypeUtils.stoi(channelAdPositonBean.stream_pos) - 1;
                    configSize = BaseTypeUtils.stoi(channelAdPositonBean.stream_size);
                    break;
                }
            }
        }
        /* End 频道广告配置项 */

        // 0 表示不使用广告
        if (configSize > 0 && configPosition >= 0 && configPosition < configSize) {
            // The index must fall inside the size: index 8 with size 9 passes and gives mPageSize
            // (9 - 1) * 3 = 24.
            mAdposition = configPosition;
            mAdPageSize = configSize;
            mPageSize = (mAdPageSize - 1) * (AD_INSERT_PAGESIZE / 3);
        } else {
            mAdPageSize = 0;            // 不插入广告
            mAdposition = -1;
            mPageSize = 24;
        }

        // Returns the raw index even on the no-ad branch; onCreateView ignores the value.
        return configPosition;
    }

    private void requestFilterCatalog() {
        // The id is captured now, so the parser uses the channel current at request time even if
        // it changes before the reply.
        final String cid = mCurrentNavi.id;
        EasyHttp.get(ClosureApi.getChannelFilterCatalogUrl())
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        ChannelFilterCatalogParser parser = new ChannelFilterCatalogParser(cid);
                        ChannelFilterCatalogBean bean = null;
                        try {
                            String bodyData = parser.getBodyData(s);
                            bean = parser.parse(bodyData);
                            // Kept in a protected field for subclasses; a failed request or parse
                            // leaves the earlier bean in place.
                            mFilterCatalogBean = bean;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Loads a KS entry element sized to the screen width; the first load creates
     * mKsEntranceBlockView, and later loads refresh the element instead.
     */
    private void requestKsBlockView() {

        final KsScene scene = new KsScene.Builder(BaseTypeUtils.stol(AdConfig.KS_CONTENT_ENTRANCE_HOMEBLOCK))
                .build();
        scene.setWidth(ScreenUtils.getScreenWidth(getActivity()));
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadEntryElement(scene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onError(int code, String msg) {
                Log.e("KSAdSDK", "error:" + code + "msg:" + msg);
            }

            @Override
            public void onEntryLoad(KsEntryElement ksEntryElement) {
                if (mKsEntranceBlockView == null) {
                    mKsEntranceBlockView = ksEntryElement.getEntryView(getContext(), new KsEntryElement.OnFeedClickListener() {
                        @Override
                        public void handleFeedClick(int viewType, int position, View view) {
                        }
                    });
                } else {
                    ksEntryElement.refresh();
                }

            }
        });
    }

    public void refreshFeedADView() {

        // The vendor is read from config each call, with 1 as the default when the value is
        // missing.
        ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (objectData != null && objectData.home_block_h_ad != null) {
            adVendor = BaseTypeUtils.stoi(objectData.home_block_h_ad.advendor, 1);
        }
        if (adVendor == 1) {
            requestBlock_H_AD();
        }
    }

    /**
     * Asks GDT for a batch with a count of 5 for the block H slot, id from config with a fallback
     * when blank, and reports request, click and exposure events.
     */
    private void requestBlock_H_AD() {

        //日志上报
        Map<String, String> map = new HashMap<>();
        map.put("state", "request");
        map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_block_h", map);
        // 优量汇 H位广告
        String advendorAdId = AdConfig.GDT_HOME_BLOCK_H_POSID;
        ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (objectData != null && objectData.home_block_h_ad != null) {
            advendorAdId = objectData.home_block_h_ad.newposid;
            if (StringUtils.isBlank(advendorAdId)) {
                advendorAdId = AdConfig.GDT_HOME_BLOCK_H_POSID;
            }
        }
        // Captured by the anonymous listener, which needs an effectively final variable.
        String finalAdID = advendorAdId;
        GDTManager.getInstance().requestGDTAd(getActivity(), advendorAdId, 5, new GDTADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // In debug builds a failed load stores a model with an error view at key 0, which
                // resetHomeBlockItem shows after the recommend block; release builds keep the
                // earlier ads.
                if (DeviceUtils.isApkInDebug(BloomBaseApplication.getInstance())) {
                    GDTManager.GdtAdModel adPosterModel = new GDTManager.GdtAdModel();
                    adPosterModel.adError = adError;
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.error_content_layout, null);
                    view.<TextView>findViewById(R.id.error_reason).setText("posid:" + finalAdID + " adErrorCode:" + adError.getErrorCode() + " adErrMsg:" + adError.getErrorMsg());
                    adPosterModel.adErrorView = view;
                    mBlock_h_ads.put(0, adPosterModel);
                    adPosterModel.adZoneId = AdConfig.GDT_HOME_BLOCK_H_POSID;

                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // A new array replaces the old one even for an empty batch; beans that already
                // hold the old one keep it.
                mBlock_h_ads = new SparseArray<>();
                if (adList.size() > 0) {
                    for (int j = 0; j < adList.size(); j++) {
                        GDTManager.GdtAdModel adPosterModel = new GDTManager.GdtAdModel();
                        adPosterModel.adview = adList.get(j);
                        mBlock_h_ads.put(j, adPosterModel);
                        adPosterModel.adZoneId = AdConfig.GDT_HOME_BLOCK_H_POSID;
                    }
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                //日志上报
                Map<String, String> map = new HashMap<>();
                map.put("state", "click");
                map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", map);

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                //日志上报
                Map<String, String> map = new HashMap<>();
                map.put("state", "exposure");
                map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", map);
            }
        });
    }

    /**
     * 重排item包含广告
     */
    private void resetHomeBlockItem(SerializableMovieRecData recData, HomeChannelPageBean tempItem) {

        // Rebuilds the list from the page bean: a focus holder, the recommend block with an H ad
        // after it, then each channel block's title, its card and an H ad at the configured
        // interval. It also refills the banner from the focus content plus the stored focus ad.
        SerializableMovieFeedList movieRecFeedList = new SerializableMovieFeedList();


        HomeChannelPageBean newBlock;

        // focus
        newBlock = new HomeChannelPageBean();
        newBlock.mFocusBlockBean = tempItem.mFocusBlockBean;
        newBlock.mDQPoster = tempItem.mDQPoster;
        // The focus holder is added first even when the banner below gets no items.
        movieRecFeedList.add(newBlock);
        if (tempItem.mNewFocusBlockBean != null && tempItem.mNewFocusBlockBean.contentList.size() > 0) {
            mFocusLoopView.setCurrentChannelID(mCurrentNavi.id);
            int adPosition = getFocusAdPosition();
            ArrayList<Object> focusList = new ArrayList<>();
            // Clearing replaces the placeholders from initFocusBanner or the previous result's
            // items.
            data_banner_list.clear();
            for (PersonBlockBean.PersonBlockContentBean personBlockContentBean : tempItem.mNewFocusBlockBean.contentList) {
                focusList.add(personBlockContentBean);
                data_banner_list.add((T) personBlockContentBean);
            }
            for (ThirdSourceBean ads : focusAdList) {
                // The bound uses the content count, so the ad goes before an existing item, never
                // at the end. Example: config pos 2 gives index 1, making the ad the second banner
                // page. focusAdList holds at most one ad.
                if (adPosition >= 0 && adPosition < tempItem.mNewFocusBlockBean.contentList.size()) {
                    focusList.add(adPosition, ads);
                    data_banner_list.add(adPosition, (T) ads.data);
                }
            }
            mFeedDataManager.setFocusListData(focusList);

            mFocusLoopView.setList(focusList);
            mFocusLoopView.getFocusView().setPadding(0, 0, 0, 0);

            showBanner();
        }
        // h位广告 hot block
        //hot-block一级标题
        if (tempItem.mRecommend != null && tempItem.mRecommend.autoList.size() > 1) {
            DQCardTitleItem title = new DQCardTitleItem();
            title.title = tempItem.mRecommend.block_name;
            title.layoutType = 0;
            movieRecFeedList.add(title);


            HomeChannelRecommendItem totalItem = new HomeChannelRecommendItem();
            totalItem.setExchangePageNumber(tempItem.mRecommend.exchange_pagesize);
            totalItem.setExchangeSwitch(tempItem.mRecommend.exchange_swtich);
            totalItem.initBlockTailType(tempItem.mRecommend.autoList);
            movieRecFeedList.add(totalItem);

            // Slot 0 is the ad after the recommend block, including the debug error view.
            if (tempItem.mBlock_h_ads.size() > 0) {
                if (tempItem.mBlock_h_ads.get(0) instanceof GDTManager.GdtAdModel) {
                    GDTManager.GdtAdModel adModel = (GDTManager.GdtAdModel) tempItem.mBlock_h_ads.get(0);
                    if (adModel != null && (adModel.adview != null || adModel.adErrorView != null)) {
                        DQFeedItem addFeedItem = new DQFeedItem();
                        addFeedItem.setGdtAdview(adModel.adview);
                        addFeedItem.setAdErrorView(adModel.adErrorView);
                        addFeedItem.setIsAdvertise(true);
                        movieRecFeedList.add(addFeedItem);
                    }
                } else if (tempItem.mBlock_h_ads.get(0) instanceof TTAdManagerHolder.TTAdModel) {
                    TTAdManagerHolder.TTAdModel adModel = (TTAdManagerHolder.TTAdModel) tempItem.mBlock_h_ads.get(0);
                    if (adModel != null && adModel.adview != null) {
                        DQFeedItem addFeedItem = new DQFeedItem();
                        addFeedItem.setIsAdvertise(true);
                        movieRecFeedList.add(addFeedItem);
                    }
                }
            }
        }

        // 频道位 block - channelBlockList
        if (tempItem.channelBlockList.size() > 0) {
            for (int i = 0; i < tempItem.channelBlockList.size(); i++) {
                PersonBlockBean personItem = tempItem.channelBlockList.get(i);

                //cell 一级标题
                DQCardTitleItem titleItem = new DQCardTitleItem();
                titleItem.title = personItem.block_name;
                titleItem.categoryEn = personItem.categoryEn;
                titleItem.areaEn = personItem.areaEn;
                titleItem.layoutType = 1;
                titleItem.mNavigatorBlockBean = tempItem.mNavigatorBlockBean;

                movieRecFeedList.add(titleItem);

                //最后一个频道需要加载autolist时隐藏
                if ((i != tempItem.channelBlockList.size() - 1 || !mIsNeedLoadAutoList)
                        && personItem.autoList != null && personItem.autoList.size() > 0) {
                    // block_style "2" shows the block as a recommend-style block; any other value,
                    // null included, as a horizontal card.
                    if (personItem.block_style != null && personItem.block_style.equals("2")) {
                        HomeChannelRecommendItem newestCard = new HomeChannelRecommendItem();
                        newestCard.setExchangePageNumber(personItem.exchange_pagesize);
                        newestCard.setExchangeSwitch(personItem.exchange_swtich);
                        newestCard.initBlockTailType(personItem.autoList);
                        movieRecFeedList.add(newestCard);
                    } else {
                        DQHomeHorizontalCard horizontalCard = new DQHomeHorizontalCard();
                        horizontalCard.totalList = personItem.autoList;
                        movieRecFeedList.add(horizontalCard);
                    }
                }

                // Example: size 2 with five ads gives blocks i = 1 and 3 the ads at 1 and 2; slot
                // 0 comes back only when the quotient wraps, as at i = 9 where 5 % 5 = 0.
                if (tempItem.mBlock_h_ads.size() > 0) {
                    // 频道位广告
                    ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
                    int HOME_BLOCK_H_AD_SIZE = 2;
                    if (objectData != null && objectData.home_block_h_ad != null) {
                        HOME_BLOCK_H_AD_SIZE = BaseTypeUtils.stoi(objectData.home_block_h_ad.size);
                    }
                    boolean isADEnable = HOME_BLOCK_H_AD_SIZE > 0 && (i + 1) % HOME_BLOCK_H_AD_SIZE == 0;
                    if (isADEnable) {
                        int adNum = ((i + 1) / HOME_BLOCK_H_AD_SIZE) % tempItem.mBlock_h_ads.size();
                        if (adNum < 0 || adNum >= tempItem.mBlock_h_ads.size()) {
                            adNum = 0;
                        }
                        // 频道位 TT,GDT
                        if (tempItem.mBlock_h_ads.get(adNum) instanceof GDTManager.GdtAdModel) {
                            GDTManager.GdtAdModel adModel = (GDTManager.GdtAdModel) tempItem.mBlock_h_ads.get(adNum);
                            if (adModel != null && adModel.adview != null) {
                                DQFeedItem addFeedItem = new DQFeedItem();
                                addFeedItem.setIsAdvertise(true);
                                addFeedItem.setGdtAdview(adModel.adview);
                                movieRecFeedList.add(addFeedItem);
                            }
                        } else if (tempItem.mBlock_h_ads.get(adNum) instanceof TTAdManagerHolder.TTAdModel) {
                            TTAdManagerHolder.TTAdModel adModel = (TTAdManagerHolder.TTAdModel) tempItem.mBlock_h_ads.get(adNum);
                            if (adModel != null && adModel.adview != null) {
                                DQFeedItem addFeedItem = new DQFeedItem();
                                addFeedItem.setIsAdvertise(true);
                                movieRecFeedList.add(addFeedItem);
                            }
                        }
                    }
                }

            }

        }
        // recData now carries only the rebuilt rows.
        recData.setMovieRecFeedList(movieRecFeedList);


    }


    private boolean isHomePage() {
        return mShowNavigationBlock;
    }

    private HomeFocusView mFocusLoopView;
    private NavigationContract.NavigationPresenter mNavigationPresenter;
    private RelativeLayout mNavigationContainer;

    private ConvenientBanner convenientBanner;
    private HomeNewPresenter mHomePresenter;

    private List<T> data_banner_list = new ArrayList<>();

    /**
     * The list starts with two placeholder entries; showBanner replaces the pages once
     * resetHomeBlockItem refills data_banner_list. The banner is then set as the adapter's header.
     */
    private void initFocusBanner() {
        convenientBanner = new ConvenientBanner(getContext());
        for (int i = 0; i <= 1; i++) {
            data_banner_list.add((T) "11");
        }
        mTransformer = new CardPageTransformer((float) 0.85, (float) 0.145);


        convenientBanner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView(getActivity());
            }
        }, data_banner_list);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The entry at the clicked position, a focus bean or ad data, goes to the
                // presenter; positions follow data_banner_list, inserted ad included.
                Object albumInfoBean = BaseTypeUtils.getElementFromList(data_banner_list, position);
                mHomePresenter.onBannerClick(albumInfoBean);
            }
        });
        //设置指示器的位置
        convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_home_banner_a, R.mipmap.icon_home_banner_aa});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //设置滚动的间隔时间
        convenientBanner.startTurning(5000);
        convenientBanner.setManualPageable(true);
        convenientBanner.setPageTransformer(mTransformer);

        if (convenientBanner.getViewPager() != null) {
            // With clipping off, neighbouring cards scaled by the transformer can draw beside the
            // current page; the parent cast sits in a try because its type is not checked.
            convenientBanner.getViewPager().setClipToPadding(false);
            convenientBanner.getViewPager().setClipChildren(false);
            try {
                ((RelativeLayout) convenientBanner.getViewPager().getParent()).setClipChildren(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Three offscreen pages keep the neighbouring cards built.
            convenientBanner.getViewPager().setOffscreenPageLimit(3);
        }
        mAdapter.setHeaderView(convenientBanner);
        // Header height is half of getMinScreen().
        mAdapter.setHeaderViewHeight(UIsUtils.getMinScreen()*1/2);


    }

    public void showBanner() {
        // Resets the pages from data_banner_list; called after resetHomeBlockItem has refilled it.
        convenientBanner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView(getActivity());
            }
        }, data_banner_list);
    }

    /**
     * Each call replaces timeOutManger with a new one that calls back into this fragment; focus
     * ads are requested only under the global ad switch.
     */
    private void requestBlockAd() {
        Log.d("Corvin", "init homepage rec ad request");
        // 超时后用已返回的模块数据刷新列表
        timeOutManger = new TimeOutManger();
        timeOutManger.setListener(this);
        timeOutManger.execute(273, 1000L);
        if (ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            loadFocusAD();
        }
    }

    // 焦点图 广告
    private void loadFocusAD() {

        //日志上报
        Map<String, String> map = new HashMap<>();
        map.put("state", "request");
        map.put("adid", AdConfig.GDT_HOME_FOCUS_POSID);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_focusview", map);

        // Slot id and count come from config when present; a blank id falls back to the built-in
        // one.
        String advendorAdId = AdConfig.GDT_HOME_FOCUS_POSID;
        int adSize = 1;
        ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (objectData != null && objectData.home_focus_ad != null) {
            advendorAdId = objectData.home_focus_ad.posid;
            adSize = BaseTypeUtils.stoi(objectData.home_focus_ad.size);
            if (StringUtils.isBlank(advendorAdId)) {
                advendorAdId = AdConfig.GDT_HOME_FOCUS_POSID;
            }
        }
        mGdtFocusAdManager = new NativeUnifiedAD(mContext, advendorAdId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                //日志上报
                Map<String, String> map = new HashMap<>();
                map.put("state", "success");
                map.put("adid", AdConfig.GDT_HOME_FOCUS_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_focusview", map);

                // The success event is sent even for an empty list. Only the first ad is kept,
                // replacing any earlier one; an empty result leaves the old ad for the next
                // rebuild.
                if (list == null || list.isEmpty() || list.size() <= 0) {
                    return;
                }
                ThirdSourceBean ad = new ThirdSourceBean<>(list.get(0));
                focusAdList.clear();
                focusAdList.add(ad);
            }


            @Override
            public void onNoAD(AdError adError) {
            }
        });

        // Loads with the configured count; the result only affects banners built by later calls of
        // resetHomeBlockItem.
        mGdtFocusAdManager.loadData(adSize);
    }

    /**
     * 获取焦点图广告插入的位置
     *
     * @return 返回值>=0时为插入的位置，返回负数时插入的位置无意义
     */
    private int getFocusAdPosition() {
        // Config pos counts from 1: the default 2 gives index 1, and pos 0 gives -1, which
        // resetHomeBlockItem skips.
        int stream_pos = 2;//cms默认配置值
        ConfigInfoBean.ModuleAdPositonBean objectData = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
        if (objectData != null && objectData.home_focus_ad != null) {
            stream_pos = BaseTypeUtils.stoi(objectData.home_focus_ad.pos);
        }
        return stream_pos - 1;

    }
}
