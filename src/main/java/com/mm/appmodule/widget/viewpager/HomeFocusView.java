/*
 * Wraps a FocusViewPager that shows the focus entries of a channel page as full pictures. setList
 * takes a copy of the entries and gives the pager a new adapter that makes one cropped ImageView
 * per page. A PersonBlockContentBean loads its pic1, and any other entry shows the placeholder.
 * getViewPager and getFocusView return the same pager, while the channel id and pager position are
 * only stored here.
 */
package com.mm.appmodule.widget.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.mm.appmodule.fragment.DQBaseFeedFragment;
import com.quavolin.core.R;
import com.quavolin.core.download.image.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * The focus block of a channel's page, a pager of its entries' pictures; an ad entry shows the
 * placeholder.
 */
public class HomeFocusView {

    private final FocusViewPager mViewPager;
    private String mCurrentChannelID;
    private int mPositionInMainViewPager;

    /**
     * The pager, which knows the screen it is on.
     */
    public static class FocusViewPager extends ViewPager {
        /**
         * Only stored: the screen this pager is on.
         */
        private DQBaseFeedFragment.CurrentPage mCurrentPage;

        public FocusViewPager(Context context) {
            super(context);
        }

        public void setCurrentPage(DQBaseFeedFragment.CurrentPage currentPage) {
            mCurrentPage = currentPage;
        }
    }

    public HomeFocusView(Context context) {
        mViewPager = new FocusViewPager(context);
    }

    public FocusViewPager getViewPager() {
        return mViewPager;
    }

    /** The page of the channel pager this block is on. */
    public void setPositionInMainViewPager(int position) {
        mPositionInMainViewPager = position;
    }

    public void setCurrentChannelID(String channelID) {
        mCurrentChannelID = channelID;
    }

    public void setList(ArrayList<Object> list) {
        // A copy, so later changes to the caller's list cannot change the count the pager adapter
        // reports; each call replaces the whole adapter.
        final List<Object> entries = new ArrayList<>(list);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so key and view are
                // compared by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view for every page instantiated; none are reused.
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Object entry = entries.get(position);
                if (entry instanceof PersonBlockBean.PersonBlockContentBean) {
                    ImageDownloader.getInstance().download(image, ((PersonBlockBean.PersonBlockContentBean) entry).pic1);
                } else {
                    // Entries of any other class, the ad entries among them, show the placeholder.
                    image.setImageResource(R.drawable.bb_default_placeholder);
                }
                // The page is added to the container before it is returned, and destroyItem
                // removes that same view.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The same pager as getViewPager, returned as a plain View for adding to a layout.
     */
    public View getFocusView() {
        return mViewPager;
    }
}
