/*
 * Renders one page of the focus banner in two phases. createView builds a reusable page of stacked
 * layers once, and UpdateUI fills that same page for whichever item sits at a position, so
 * UpdateUI relies on the fields createView set. The item's type decides the content: a focus
 * content gets its poster and title, a GDT ad is bound into the ad container, and anything else
 * shows the placeholder drawable.
 */
package com.rentero.app.mymv.modules.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.quavolin.core.download.image.ImageDownloader;
import com.rentero.app.mymv.R;

/**
 * A slide of the home focus banner: a focus content's poster with its title, a self-rendered GDT
 * ad, or the placeholder slide shown before the first load.
 */
public class BannerImageHolderView implements Holder<Object> {

    private ImageView mImageView;
    private TextView mTitleView;
    private NativeAdContainer mAdContainer;

    public BannerImageHolderView(Context context) {
    }

    @Override
    public View createView(Context context) {
        FrameLayout page = new FrameLayout(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Children stack in the order they are added, so the ad container lies over the poster and
        // the title strip, added last, is drawn on top of both.
        page.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdContainer = new NativeAdContainer(context);
        page.addView(mAdContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xFFFFFFFF);
        mTitleView.setBackgroundColor(0x99000000);
        // 8dp converted to pixels: at density 2.0 this gives 16px of padding left and right and
        // 8px top and bottom.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitleView.setPadding(padding, padding / 2, padding, padding / 2);
        page.addView(mTitleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return page;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // The page is reused for other positions, so the previous slide's ad views are removed and
        // its title hidden before the new item is applied.
        mAdContainer.removeAllViews();
        mTitleView.setVisibility(View.GONE);
        if (data instanceof PersonBlockBean.PersonBlockContentBean) {
            PersonBlockBean.PersonBlockContentBean content = (PersonBlockBean.PersonBlockContentBean) data;
            ImageDownloader.getInstance().download(mImageView, content.pic1);
            mTitleView.setText(content.title);
            mTitleView.setVisibility(View.VISIBLE);
        } else if (data instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) data).bindAdToView(context, mAdContainer, null, null);
        } else {
            mImageView.setImageResource(R.drawable.home_horizontal_banner_holder);
        }
    }
}
