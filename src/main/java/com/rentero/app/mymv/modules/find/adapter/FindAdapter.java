/*
 * Binds feed cards to rows that each hold a video player, uploader details, a duration label, a
 * collection button and a cover image. The video URL, title and cover go into the player, and the
 * images load through Glide or GlideUtils. The collection button passes the card's collectionId to
 * an optional listener that is set through setmFindAdapterLisenter. Every view is reset on each
 * bind because rows are recycled.
 */
package com.rentero.app.mymv.modules.find.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaSystem;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.find.FindBean;
import com.android.baselibrary.util.GlideUtils;
import com.quavolin.core.utils.BaseTypeUtils;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.find.presenter.JzvdCustom;
import com.rentero.app.mymv.service.DownInfoModel;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<CardBaseBean, BaseViewHolder> {
    private DownInfoModel model = new DownInfoModel();
    /**
     * Optional callback: while it is null, a tap on the collection button does nothing.
     */
    private FindAdapterLisenter mFindAdapterLisenter;

    public FindAdapter(int layoutResId, List<CardBaseBean> data) {
        super(layoutResId, data);
    }

    public void setmFindAdapterLisenter(FindAdapterLisenter findAdapterLisenter) {
        this.mFindAdapterLisenter = findAdapterLisenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CardBaseBean item) {
        JzvdCustom videoPlayer = helper.getView(R.id.videoplayer);
        // The player is prepared with the card's stream URL and title, and its poster view is
        // filled on the next line.
        videoPlayer.setUp(item.showUrl, item.title, 0, JZMediaSystem.class);
        Glide.with(videoPlayer.getContext()).load(item.coverUrl).into(videoPlayer.posterImageView);

        RoundedImageView upperIconView = helper.getView(R.id.upper_icon);
        // Loading with the application context ties this request to the application's lifecycle
        // rather than to the hosting screen.
        Glide.with(mContext.getApplicationContext()).load(item.upperIcon).into(upperIconView);

        TextView upperName = helper.getView(R.id.upper_name);
        upperName.setText(item.upperName);

        TextView timeLengthTxt = helper.getView(R.id.time_lentgh_txt);
        // The raw text is set first, so it stays as it is when it is empty or already holds a
        // colon.
        timeLengthTxt.setText(item.timeLength);
        // A plain number of seconds is shown as m:ss
        if (!TextUtils.isEmpty(item.timeLength)) {
            if (!item.timeLength.contains(":")) {
                // Example: "125" gives minute 2 and second 5, padded to "2:05"; "600" gives
                // "10:00".
                int minute = BaseTypeUtils.stoi(item.timeLength) / 60;
                int second = BaseTypeUtils.stoi(item.timeLength) % 60;
                String secondStr = "";
                if (second < 10) {
                    secondStr = "0" + second;
                } else {
                    secondStr = "" + second;
                }
                timeLengthTxt.setText(minute + ":" + secondStr);
            }
        }

        TextView hotFeedIcon = helper.getView(R.id.hot_feed_extra_icon);
        // The button is shown only when the card belongs to a collection. Its listener is set
        // again on each bind, so a recycled row never opens a collection from an earlier card.
        if (!TextUtils.isEmpty(item.collectionId)) {
            hotFeedIcon.setVisibility(View.VISIBLE);
            hotFeedIcon.setOnClickListener((View v) -> {
                if (mFindAdapterLisenter != null) {
                    mFindAdapterLisenter.onGotoPlay(item.collectionId);
                }
            });
        } else {
            hotFeedIcon.setVisibility(View.GONE);
        }

        ((ImageView) helper.getView(R.id.video_down_img)).setImageResource(R.mipmap.download_nopress);

        ImageView videoCoverView = helper.getView(R.id.videoCover_img_view);
        // The same video_cover image is used as both placeholder and error image while the cover
        // loads.
        GlideUtils.getInstance().LoadNewContextBitmap(mContext, item.coverUrl, videoCoverView, R.mipmap.video_cover, R.mipmap.video_cover, GlideUtils.LOAD_BITMAP);

        TextView videoName = helper.getView(R.id.find_name_text_view);
        videoName.setText(item.title);
        RelativeLayout videoLike = helper.getView(R.id.video_like_btn);
        RelativeLayout videoDown = helper.getView(R.id.video_down_btn);
        RelativeLayout videoShare = helper.getView(R.id.video_share_btn);

        videoDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        videoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Of these callbacks, only onGotoPlay is invoked in this adapter, with the collection id.
     */
    public interface FindAdapterLisenter {
        void onLike(FindBean.Data data);

        void onDown(FindBean.Data data);

        void onShare(FindBean.Data data);

        void onGotoPlay(String data);
    }
}
