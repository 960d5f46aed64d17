/*
 * Hosts a tabbed pager of two or three child pages: an optional feed page from KsAdSDK, the
 * channel filter page and the topic list, with a centred tab bar and a search button. onCreate
 * builds a FragmentStatePagerAdapter over mFragments. onCreateView then fills that list, attaches
 * the adapter to the ViewPager and binds the MagicIndicator tabs to it. Tab titles depend on how
 * many pages were built, and the newest instance is published through a static weak reference.
 */
package com.rentero.app.mymv.modules.channel;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.component.view.magicindicator.CommonTabAdapter;
import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;
import com.quavolin.android.client.component.view.magicindicator.ViewPagerHelper;
import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.constant.BBConstant;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.UIsUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsScene;
import com.mm.appmodule.fragment.DQBaseFragment;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChannelNewFragment extends DQBaseFragment implements View.OnClickListener, Observer {

	public final static String TAG = "ChannelNewFragment";

	private PublicLoadLayout mRootView;
	private FragmentStatePagerAdapter mPagerAdapter;
	private ArrayList<Fragment> mFragments;

	private boolean mIsPendingAccountUpdate = false;
 	private boolean isScrollToTopDisplayed = false;
	private int mCurrentPosition = 0;

	/**
	 * The returned reference may yield null from get(), either before any onCreate or after the
	 * fragment has been collected.
	 */
	public static WeakReference<ChannelNewFragment> getWeakInstance() {
		return sWeakInstance;
	}

	private static WeakReference<ChannelNewFragment> sWeakInstance = new WeakReference<ChannelNewFragment>(null);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reference is weak, so this static field never keeps a dead fragment in memory, and
		// each onCreate replaces it with the newest instance.
		sWeakInstance = new WeakReference<ChannelNewFragment>(ChannelNewFragment.this);
		 onViewStateRestored(savedInstanceState);

		// The adapter is created before any view exists. mFragments is filled only by initFragment
		// during onCreateView, just before the adapter is attached to the pager.
		mPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return BaseTypeUtils.getElementFromList(mFragments, position);
			}

			@Override
			public int getCount() {
				// The pages built, so a feed page that the SDK did not give leaves no empty page.
				return mFragments.size();
			}

 			@Override
			public CharSequence getPageTitle(int position) {

				// Titles follow the order of generatePagerFragmentList. With three pages, 0 is 刷一刷
				// for the feed, 1 is 影片分类 and 2 is 专题页面. With two pages, 1 is 专题页面 and every other
				// position falls to 影片分类.
				if (mFragments.size() == 3) {
					if (position == 1) {
						return "影片分类";
					} else if (position == 2) {
						return "专题页面";
					} else {
						return "刷一刷";
					}
				} else {
					if (position == 1) {
						return "专题页面";
					} else {
						return "影片分类";
					}
				}


			}
		};
 	}

	@Override
	public void onViewStateRestored(Bundle outState) {
 		super.onViewStateRestored(outState);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = PublicLoadLayout.createPage(BloomBaseApplication.getInstance(), R.layout.fragment_channel_root, true);
		initView();
		getCategoryConfig();


		mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {
			@Override
			public void refreshData() {
				getCategoryConfig();
			}
		});
		return mRootView;
	}

 	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resets the shared page position to 0 and removes every observer of the page-select
		// observable, so nothing registered against this view outlives it.
		sPosition = 0;
		sPageSelectObservable.deleteObservers();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsPendingAccountUpdate) {
			mIsPendingAccountUpdate = false;
 		}
  		if (mPagerAdapter!=null){
  			// Each resume makes the pager re-read its count and titles. With
  			// FragmentStatePagerAdapter's default getItemPosition, existing pages are kept rather
  			// than rebuilt.
  			mPagerAdapter.notifyDataSetChanged();
  		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		// Only the second right-hand navigation icon, the search button set up in initView, is
		// handled.
		if (v.getId() == R.id.navigation_right2) {
			startActivity(new Intent(getActivity(), SearchActivity.class));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}


	/**
	 * Hides the left icon and the first right icon, turns the second right icon into the search
	 * button, then builds the pager.
	 */
	private void initView() {
		ImageView leftView = (ImageView) mRootView.findViewById(R.id.navigation_left);
		leftView.setVisibility(View.GONE);

		TextView titleView = (TextView) mRootView.findViewById(R.id.navigation_title);
		titleView.setText(R.string.channel_nv_title);

		ImageView rightView = (ImageView) mRootView.findViewById(R.id.navigation_right);
		rightView.setVisibility(View.GONE);

        ImageView rightView2 = (ImageView) mRootView.findViewById(R.id.navigation_right2);
        rightView2.setImageResource(R.drawable.icon_find);
        rightView2.setOnClickListener(this);

		 initFragment();

	}

	private void initFragment() {
		ViewPager mViewPager = (ViewPager) mRootView.findViewById(R.id.channelPager);
 		// ViewPager raises any limit below 1 to 1, so a neighbouring page on each side is still
 		// kept alive.
 		mViewPager.setOffscreenPageLimit(0);
		// The list is filled before setAdapter so that the pager's first count read sees every
		// page.
		mFragments = new ArrayList<>(generatePagerFragmentList());

		mViewPager.setAdapter(mPagerAdapter);

		CommonTabAdapter commonTabAdapter = new CommonTabAdapter() {
			@Override
			public int getNavigatorWidth() {
				// Tabs span the screen width less 6 dp.
				return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
		 	}
		};

		commonTabAdapter.setViewPager(mViewPager);
		commonTabAdapter.setNormalColor(0xFF999999);
		commonTabAdapter.setSelectedColor(BBConstant.COLOR_MAIN_PURPLE);
		commonTabAdapter.setIndicatorColor(BBConstant.COLOR_MAIN_PURPLE);
		// With a zero-dp line height the indicator draws no visible line, so the selected tab is
		// told apart by colour: grey 0xFF999999 against the main purple.
		commonTabAdapter.setLineHeight(UIsUtils.dipToPx(0));
		commonTabAdapter.setTextSize(UIsUtils.dipToPx(15));
		commonTabAdapter.setTextStyle(Typeface.BOLD);
		commonTabAdapter.setLineYOffset(UIsUtils.dipToPx(5));

		MagicIndicator indicator = (MagicIndicator) mRootView.findViewById(R.id.indicator);
		CommonNavigator commonNavigator = new CommonNavigator(BloomBaseApplication.getInstance());
		commonNavigator.setAdapter(commonTabAdapter);
		commonNavigator.setFollowTouch(false);
		commonNavigator.setSkimOver(false);
		commonNavigator.setCenter(true);
		indicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(indicator, mViewPager);

		// Position 0 is the feed page when it was built, and otherwise the filter page.
		mViewPager.setCurrentItem(0);
 	}

	private List<Fragment> generatePagerFragmentList() {
		List<Fragment> data = new ArrayList<>();


		// The feed page is added only when the config flag is "1", the load manager exists and
		// loadFeedPage returns a page. Otherwise the list holds just the filter and topic pages.
		if (isShortVideoNeedShow() && KsAdSDK.getLoadManager() != null) {

			// The scene id is the AdConfig entrance constant, parsed as a long by
			// BaseTypeUtils.stol.
			KsFeedPage mFeedPage = KsAdSDK.getLoadManager().loadFeedPage(new KsScene.Builder(BaseTypeUtils.stol(AdConfig.KS_CONTENT_ENTRANCE_CHANNELTAB)).build());
			if(mFeedPage!=null){
				data.add(mFeedPage.getFragment());
			}
		}

		ChannelFilterFragment filterFragment = new ChannelFilterFragment();
		data.add(filterFragment);

		data.add(new  TopicListFragment());
 		return data;
	}

	@Override
	public void update(Observable o, Object arg) {
 	}


	private void getCategoryConfig() {


	}
	private boolean isShortVideoNeedShow() {
		String isNeedShow = BloomPreferenceHelper.getConfigShortVideoListShow(getContext());
		 // Only the exact string "1" enables the feed; null, empty or any other value, such as "0"
		 // or "true", disables it.
		 if(!TextUtils.isEmpty(isNeedShow)&&isNeedShow.equals("1")){
			return true;
		}else{
 			return false;
		}

  	}
}
