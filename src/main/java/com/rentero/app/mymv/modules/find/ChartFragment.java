/*
 * Builds a chart page: a title bar with a search button over a ViewPager with one
 * ChartListFragment tab per stored channel category. onCreate sets up a FragmentStatePagerAdapter
 * that reads mBeans and mFragments. onViewCreated runs initView, which filters the stored
 * categories into mBeans, then initFragment, which builds one page per bean and binds the pager to
 * a MagicIndicator tab strip. The adapter's count comes from mBeans and its pages from mFragments,
 * so the two lists must stay the same length and order. Each resume is reported to Umeng
 * analytics.
 */
package com.rentero.app.mymv.modules.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.view.magicindicator.CommonTabAdapter;
import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;
import com.quavolin.android.client.component.view.magicindicator.ViewPagerHelper;
import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.constant.BBConstant;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.UIsUtils;
import com.mm.appmodule.feed.ui.fragment.ChartListFragment;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChartFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChartFragment extends Fragment implements View.OnClickListener
{

    public static final String TAG = "ChartFragment";
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View mRootView;
    /**
     * Holds one ChartListFragment per entry of mBeans, in the same order. The adapter serves pages
     * from it by index.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Starts empty, so getCount returns 0 until initView replaces the list. It supplies the page
     * count and tab titles.
     */
    private List<ChannelCategoryBean.NavigationItem> mBeans = new ArrayList<>();
    private FragmentStatePagerAdapter mPagerAdapter;

    private ViewGroup adBannerContainer;

    private OnFragmentInteractionListener mListener;

    /**
     * Fragments need a public no-argument constructor so the system can re-create them; arguments
     * are passed through newInstance.
     */
    public ChartFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChartFragment.
     */
    public static ChartFragment newInstance(String param1, String param2)
    {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments kept in a Bundle survive re-creation of the fragment, and onCreate reads them
        // back.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the bare constructor was used; both params then stay null.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Uses the child fragment manager because the pages are nested inside this fragment. The
        // state adapter keeps only saved state for pages it destroys.
        mPagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager())
        {
            @Override
            public Fragment getItem(int position)
            {
                // Returns a prebuilt fragment from mFragments by index instead of creating one
                // here.
                return BaseTypeUtils.getElementFromList(mFragments, position);
            }

            @Override
            public int getCount()
            {
                // Matches the size of mFragments because initFragment builds exactly one fragment
                // per bean.
                return mBeans.size();
            }

            @Override
            public CharSequence getPageTitle(int position)
            {
                // The title is the navi_name that initView copied from each category's
                // channel_name.
                return mBeans.get(position).navi_name;
            }

        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_chart, container, false);
        LogInfo.log("chart oncreate");
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs only after the root view exists, because it looks up views in mRootView.
        initView();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags the exposure event with the class's simple name, for example "ChartFragment".
        Map<String, String> map = new HashMap<>();
        map.put("page_name", getClass().getSimpleName());
        MobclickAgent.onEvent(getContext(), "page_expose_global", map);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v)
    {
        // Only the search icon set up in initView registers this listener, and tapping it opens
        // SearchActivity.
        if(v.getId() == R.id.navigation_right2)
        {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            startActivity(intent);
        }
    }

    private void initView()
    {
        // Hides the left icon and the first right icon; the second right icon becomes the search
        // button.
        ImageView view = (ImageView)mRootView.findViewById(R.id.navigation_left);
        view.setVisibility(View.GONE);
        TextView tv = (TextView)mRootView.findViewById(R.id.navigation_title);
        tv.setText(R.string.chart_nv_title);
        view = (ImageView)mRootView.findViewById(R.id.navigation_right);
        view.setVisibility(View.GONE);
        view = (ImageView)mRootView.findViewById(R.id.navigation_right2);
        view.setImageResource(R.drawable.icon_find);
        view.setOnClickListener(this);
        adBannerContainer = mRootView.findViewById(R.id.chart_ad_container);

        // get channel name list
        List<ChannelCategoryBean.CategoryItem> categories = BloomPreferenceHelper.getDataList(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_CHANNELS_TAG, ChannelCategoryBean.CategoryItem.class);
        List<ChannelCategoryBean.NavigationItem> navigationItems = new ArrayList<>();

        // Copies each kept category into a NavigationItem, preserving order, so tab i is the i-th
        // kept category.
        for(int pos = 0; pos < categories.size(); pos++)
        {
            ChannelCategoryBean.CategoryItem item = categories.get(pos);
            // Categories whose id converts to 0 through stoi are dropped and get no tab.
            if(BaseTypeUtils.stoi(item.id) != 0)
            {
                ChannelCategoryBean.NavigationItem navigationItem = new ChannelCategoryBean.NavigationItem();
                navigationItem.id = item.id;
                navigationItem.cms_pageid = item.cms_pageid;
                navigationItem.categoryEn = item.categoryEn;
                navigationItem.areaEn = item.areaEn;
                navigationItem.navi_name = item.channel_name;
                navigationItems.add(navigationItem);
            }
        }
        // mBeans must be replaced before initFragment, which sizes the fragment list from it.
        mBeans = navigationItems;
        initFragment();
    }

    private void initFragment()
    {
        ViewPager mTabViewPager = (ViewPager)mRootView.findViewById(R.id.chartPager);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        mTabViewPager.setOffscreenPageLimit(0);
        // mFragments is filled before setAdapter because the adapter may request pages as soon as
        // it is attached.
        mFragments = new ArrayList<Fragment>(generatePagerFragmentList());
        mTabViewPager.setAdapter(mPagerAdapter);

        CommonTabAdapter mCommonTabAdapter = new CommonTabAdapter()
        {
            @Override
            public int getNavigatorWidth()
            {
                // The tab strip is the screen width minus 6 dp.
                return UIsUtils.getScreenWidth() - UIsUtils.dipToPx(6);
            }
        };
        mCommonTabAdapter.setViewPager(mTabViewPager);
        // Tab text is opaque grey when normal and main purple when selected; the indicator line
        // gets zero height.
        mCommonTabAdapter.setNormalColor(0xFF999999);
        mCommonTabAdapter.setSelectedColor(BBConstant.COLOR_MAIN_PURPLE);
        mCommonTabAdapter.setIndicatorColor(BBConstant.COLOR_MAIN_PURPLE);
        mCommonTabAdapter.setLineHeight(UIsUtils.dipToPx(0));
        mCommonTabAdapter.setTextSize(UIsUtils.dipToPx(15));
        mCommonTabAdapter.setTextStyle(Typeface.BOLD);
        mCommonTabAdapter.setLineYOffset(UIsUtils.dipToPx(5));

        MagicIndicator magicIndicator = (MagicIndicator)mRootView.findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(BloomBaseApplication.getInstance());
        commonNavigator.setAdapter(mCommonTabAdapter);
        commonNavigator.setFollowTouch(false);
        commonNavigator.setSkimOver(false);
        commonNavigator.setCenter(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // highlighted tab tracks the current page.
        ViewPagerHelper.bind(magicIndicator, mTabViewPager);
        // Opens on the first kept category.
        mTabViewPager.setCurrentItem(0);
    }

    private List<Fragment> generatePagerFragmentList()
    {
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        int count = mBeans.size();

        LogInfo.log("chartfragment size" + String.valueOf(count));
        // Each page receives its NavigationItem under "DATA" and its index under "POSITION"; with
        // three kept categories, the pages get positions 0, 1 and 2.
        for(int i = 0 ; i < count; i++)
        {
            ChartListFragment fragment = new ChartListFragment();
            Bundle args = new Bundle();
            // putSerializable requires NavigationItem to be Serializable.
            args.putSerializable("DATA", mBeans.get(i));
            args.putInt("POSITION", i);
            fragment.setArguments(args);

            fragmentList.add(fragment);
        }

        return fragmentList;
    }

    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }
}
