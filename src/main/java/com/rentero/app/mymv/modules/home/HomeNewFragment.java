/*
 * Hosts the home screen. onCreateView builds a loading page, a navigation bar whose presenter
 * reports taps back here, and a content pager, then requests the channel category config. When the
 * config arrives it is stored, marked valid and turned into a pager adapter with a tab indicator;
 * a failure shows a network or data error page whose refresh requests it again. While the config
 * is not valid, each setUserVisibleHint call requests it again, and onDestroyView clears that
 * flag. Visibility and hidden changes are passed on to the current content fragment.
 */
package com.rentero.app.mymv.modules.home;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.component.view.magicindicator.CommonTabAdapter;
import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;
import com.quavolin.android.client.component.view.magicindicator.ViewPagerHelper;
import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quavolin.android.client.downloadpage.my.DownloadActivity;
import com.quavolin.android.client.playrecord.MyPlayRecordActivity;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.constant.BBConstant;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.quavolin.favlib.MyFavActivity;
import com.mm.appmodule.feed.home.NavigationContract;
import com.mm.appmodule.feed.home.NavigationPresenter;
import com.mm.appmodule.feed.home.TabNavigationView;
import com.mm.appmodule.fragment.DQBaseFragment;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.home.adapter.DQMoviePagerAdapter;
import com.mm.appmodule.feed.serviceapi.CategoryConfigTask;
import com.rentero.app.mymv.modules.home.view.DQInnerViewPager;
import com.rentero.app.mymv.modules.search.page.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class HomeNewFragment extends DQBaseFragment implements View.OnClickListener, Observer,
        NavigationContract.NavigateListener {

    public static final String TAG = "HomeNewFragment";
    /**
     * Holds the latest created instance without keeping it alive. It starts out pointing at null,
     * so get() returns null until onCreate runs.
     */
    private static WeakReference<HomeNewFragment> sWeakInstance = new WeakReference<>(null);
    private PublicLoadLayout mRootView;
    private com.mm.appmodule.fragment.ListBaseFragment mContentFragment;
    private DQInnerViewPager mContentViewPager;
    /**
     * Only ever cleared in onResume; nothing here sets it to true.
     */
    private boolean mIsPendingAccountUpdate = false;
    private ChannelCategoryBean mChannelCategoryBean;
    private final ArrayList<Fragment> mActiveFloatFragments = new ArrayList<>();
    /**
     * Starts one second before construction, so the first onPause always records a new stamp.
     */
    private long mPauseTime = System.currentTimeMillis() - 1000L;
    private boolean isScrollToTopDisplayed = false;
    private DQMoviePagerAdapter mPagerAdapter;
    private RelativeLayout mNavigationContainer;
    /**
     * Last visible list position reported by the content fragment through mStateChangeListener.
     */
    private int mCurrentPosition = 0;
    private NavigationContract.NavigationPresenter mNavigationPresenter;


    /**
     * Callers must check get() for null, because the fragment may have been collected or not yet
     * created.
     */
    public static WeakReference<HomeNewFragment> getWeakInstance() {
        return sWeakInstance;
    }

    /**
     * The adapter is built from mChannelCategoryBean, which getCategoryConfig stores just before
     * calling this, and not from the parameter, which is only logged.
     */
    private void initViewPager(ChannelCategoryBean categoryItemList) {
        Log.d("Corwin", "categoryItemList  = " + categoryItemList + "  size =" + categoryItemList.navigationList.size());
        // When a previous adapter exists, its page views are removed before the new adapter is
        // set, so old pages are not left inside the pager.
        if (mPagerAdapter != null) {
            mContentViewPager.removeAllViews();
            mContentViewPager.removeAllViewsInLayout();
        }
        mPagerAdapter = new DQMoviePagerAdapter(getChildFragmentManager(), mChannelCategoryBean);
        mContentViewPager.setAdapter(mPagerAdapter);
        // The content fragment is taken at the pager's current item before the pager is reset to
        // page 0, and it receives the listener that records the scroll position.
        mContentFragment = (com.mm.appmodule.fragment.ListBaseFragment) mPagerAdapter
                .getItem(mContentViewPager.getCurrentItem());
        mContentFragment.attachShowStateChangeListener(mStateChangeListener);
        mContentViewPager.setCurrentItem(0);


        CommonTabAdapter tabAdapter = new CommonTabAdapter() {
            @Override
            public int getNavigatorWidth() {
                // The tab strip is 6dp narrower than the screen.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6f);
            }
        };
        tabAdapter.setViewPager(mContentViewPager);
        tabAdapter.setNormalColor(0xFF999999);
        tabAdapter.setSelectedColor(BBConstant.COLOR_MAIN_PURPLE);
        tabAdapter.setIndicatorColor(BBConstant.COLOR_MAIN_PURPLE);
        tabAdapter.setFixPaddingMode(true);

        // A line height of 0 leaves the indicator line with no visible height; the tabs are told
        // apart by colour and bold text.
        tabAdapter.setLineHeight(UIsUtils.dipToPx(0f));
        tabAdapter.setTextSize(UIsUtils.dipToPx(15f));
        tabAdapter.setTextStyle(Typeface.BOLD);
        tabAdapter.setLineYOffset(UIsUtils.dipToPx(5f));

        MagicIndicator indicatorContainer = (MagicIndicator) mRootView
                .findViewById(R.id.mv_tabs_container);
        CommonNavigator commonNavigator = new CommonNavigator(BloomBaseApplication.getInstance());
        commonNavigator.setAdapter(tabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        indicatorContainer.setNavigator(commonNavigator);
        // Binding keeps the tab indicator in step with pager scrolling and page changes.
        ViewPagerHelper.bind(indicatorContainer, mContentViewPager);
    }


    public static HomeNewFragment newInstance() {
        return new HomeNewFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sWeakInstance = new WeakReference<>(HomeNewFragment.this);
        Log.d("HomeFragment", "lifecycle,onCreate...");
        // Runs the restore step and its log during creation as well.
        onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("HomeFragment", "lifecycle,onViewStateRestored...");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("HomeFragment", "lifecycle,onSaveInstanceState...");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HomeFragment", "lifecycle,onContextCreateView...");
        // The page is created on the application context instead of the activity.
        mRootView = PublicLoadLayout.createPage(BloomBaseApplication.getInstance(), R.layout.mv_fragment_home, true);
        mContentViewPager = mRootView.findViewById(R.id.bm_content_viewpager);
        mNavigationContainer = mRootView.findViewById(R.id.mv_navigation_container);
        NavigationContract.NavigationView navigate = createNavigationView();
        setUpNavigation(navigate);
        // The config is requested at once; the refresh callback below requests it again from an
        // error page.
        getCategoryConfig();
        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                getCategoryConfig();
            }
        });
        return mRootView;
    }

    private boolean hasResume = false;

    private void getCategoryConfig() {
        // On success a non-null bean is stored, marked valid, used to build the pager, and the
        // loading page is finished. A null bean changes nothing, so the page stays in its current
        // state. A NETWORK_ERROR state shows the network error page, and every other error shows
        // the data error page.
        CategoryConfigTask.getInstance().getCategoryConfig(getContext(), new CategoryConfigTask.CategoryConfigCallback() {
            @Override
            public void onDataResponse(ChannelCategoryBean channelCategoryBean) {
                if (channelCategoryBean != null) {
                    mChannelCategoryBean = channelCategoryBean;
                    mIsNavigationValid = true;
                    initViewPager(mChannelCategoryBean);
                    mRootView.finish();
                }
            }

            @Override
            public void onDataError(VolleyResponse.NetworkResponseState state) {
                if (state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                    mRootView.netError(false);
                } else {
                    mRootView.dataError(false);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        Log.d("HomeFragment", "lifecycle,onDestroyView...");
        super.onDestroyView();
        // Clearing mIsNavigationValid makes the next visibility change load the config again for
        // the new view. The shared page position and page-select observers are reset along with
        // it.
        hasResume = false;
        mIsNavigationValid = false;
        sPosition = 0;
        sPageSelectObservable.deleteObservers();
    }

    @Override
    public void onResume() {
        Log.d("HomeFragment", "lifecycle,onResume...");
        super.onResume();

        // Each resume reports a page exposure event that carries this class's simple name as
        // page_name.
        MobclickAgent.onResume(getContext());
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("page_name", getClass().getSimpleName());
        MobclickAgent.onEvent(getContext(), "page_expose_global", pageParams);

        if (mIsPendingAccountUpdate) {
            mIsPendingAccountUpdate = false;
        }
    }

    private final com.mm.appmodule.fragment.ListBaseFragment.ShowStateChangeListener mStateChangeListener = new com.mm.appmodule.fragment.ListBaseFragment.ShowStateChangeListener() {
        @Override
        public void onScrollStateChanged(int scrollState) {

        }

        @Override
        public void onScrolled(int lastVisibleItemPos) {
            mCurrentPosition = lastVisibleItemPos;
        }
    };


    /**
     * Only records the flag and returns early when it is unchanged; no view is changed here.
     */
    public void toggleFastScrollToTop(boolean flag) {
        if (isScrollToTopDisplayed == flag) {
            return;
        }

        isScrollToTopDisplayed = flag;
    }


    @Override
    public void onPause() {
        Log.d("HomeFragment", "lifecycle,onPause...");
        super.onPause();
        // The stamp only moves when the clock is past the stored time, so a clock set back keeps
        // the earlier stamp.
        if (System.currentTimeMillis() - mPauseTime > 0) {
            mPauseTime = System.currentTimeMillis();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("HomeFragment", "lifecycle,setUserVisibleHint...");
        // The hint is forwarded only while the content fragment is attached to a fragment manager.
        if (mContentFragment != null && mContentFragment.getFragmentManager() != null) {
            mContentFragment.setUserVisibleHint(isVisibleToUser);
        }
        // This lets a failed or missing config load be retried each time the fragment's visibility
        // changes.
        if (!mIsNavigationValid) {
            getCategoryConfig();
        }
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("HomeFragment", "lifecycle,onHiddenChanged...");
        if (mContentFragment != null) {
            mContentFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * The index of the first category whose categoryEn equals channelEn becomes the pager page. An
     * empty list, a blank name or no match leaves the page as it is.
     */
    public void navigateToChannel(String channelEn) {

        List<ChannelCategoryBean.CategoryItem> channels = mChannelCategoryBean.categoryList;
        if (BaseTypeUtils.isListEmpty(channels)) {
            return;
        }
        if (StringUtils.isBlank(channelEn)) {
            return;
        }

        for (int i = 0, s = channels.size(); i < s; i++) {
            ChannelCategoryBean.CategoryItem categoryItem = channels.get(i);
            if (channelEn.contentEquals(categoryItem.categoryEn)) {
                mContentViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Set once a config has been received and cleared in onDestroyView; setUserVisibleHint uses it
     * to decide whether to request the config again.
     */
    private boolean mIsNavigationValid;

    private NavigationContract.NavigationView createNavigationView() {
        // The container is emptied first so a rebuilt view does not stack on an old navigation
        // bar.
        mNavigationContainer.removeAllViews();
        TabNavigationView view = (TabNavigationView) BloomBaseApplication.getLayoutInflater()
                .inflate(R.layout.mv_navigation_tab, mNavigationContainer, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        mNavigationContainer.addView(view);
        return view;
    }

    private void setUpNavigation(NavigationContract.NavigationView view) {
        // The presenter drives the navigation view and reports taps back to this fragment through
        // the onNavigateTo methods below.
        mNavigationPresenter = new NavigationPresenter(view);
        mNavigationPresenter.setNavigateListener(this);
    }

    @Override
    public void onNavigateToSearch() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void onNavigateToFav() {
        // Favourites, history and downloads are started from the application context, while search
        // uses the hosting activity.
        Intent intent = new Intent(BloomBaseApplication.getInstance(),
                MyFavActivity.class);
        BloomBaseApplication.getInstance().startActivity(intent);
    }

    @Override
    public void onNavigateToHistory() {
        Intent intent = new Intent(BloomBaseApplication.getInstance(),
                MyPlayRecordActivity.class);
        BloomBaseApplication.getInstance().startActivity(intent);
    }

    @Override
    public void onNavigateToDownload() {
        Intent intent = new Intent(BloomBaseApplication.getInstance(),
                DownloadActivity.class);
        BloomBaseApplication.getInstance().startActivity(intent);
    }

    @Override
    public void onNavigateToRead() {

    }
}
