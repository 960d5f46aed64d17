package com.rentero.app.mymv.modules.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.rentero.app.mymv.modules.HomeRecFragment;

/**
 * The home tab's pages: one feed page a channel of the category config, titled with the channel's
 * name. The first channel is the home page.
 */
public class DQMoviePagerAdapter extends FragmentStatePagerAdapter {

    private final ChannelCategoryBean mChannelCategoryBean;

    public DQMoviePagerAdapter(FragmentManager fm, ChannelCategoryBean channelCategoryBean) {
        super(fm);
        mChannelCategoryBean = channelCategoryBean;
    }

    @Override
    public Fragment getItem(int position) {
        HomeRecFragment fragment = HomeRecFragment.newInstance(mChannelCategoryBean.categoryList.get(position));
        fragment.setShowNavigationBlock(position == 0);
        return fragment;
    }

    @Override
    public int getCount() {
        return mChannelCategoryBean.categoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannelCategoryBean.categoryList.get(position).channel_name;
    }
}
