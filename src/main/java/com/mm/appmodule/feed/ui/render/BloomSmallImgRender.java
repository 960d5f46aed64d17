/*
 * Renders one feed entry as a small-image grid cell in a RecyclerView. getViewHolder inflates the
 * cell and caches its child views in a holder. renderView looks up the DQFeedItem at the adapter
 * position and fills in the poster, name and subname, the channel or source mark, and a
 * colour-coded recommendation reason. The poster size comes from a static width shared by every
 * instance, with a 16:9 height. Name layout is handed to NameProcessor, and that work waits until
 * the name view has a measured width.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.render.BloomTypeRender;
import com.mm.appmodule.utils.BloomUtils;
import com.mm.appmodule.widget.FadeInNetworkImageView;

public class BloomSmallImgRender implements BloomTypeRender<BloomAlbumAdapter, BloomSmallImgRender.MovieSmallImgViewHolder> {
    private Context mContext;
    private ChannelCategoryBean.CategoryItem mCurrentNavi;
    private boolean mInLabel = false;
    private String mLabel;

    /**
     * Computed once when the class is initialized: half of the screen width left after a 26dp
     * allowance. For example, a 1080px screen at density 3 gives (1080 - 78) / 2 = 501px.
     */
    public static final int CHANNEL_GRID_ITEM_WIDTH = (UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(), 26)) / 2;

    private static final String CHANNEL_SEPARATOR = "·";

    /**
     * mCurrentNavi must be non-null, because each bind reads its id. The context is used for
     * inflation and for every resource lookup.
     */
    public BloomSmallImgRender(Context context, ChannelCategoryBean.CategoryItem currentNavi, String label) {
        mContext = context;
        this.mCurrentNavi = currentNavi;
        mInLabel = false;
        mLabel = label;
    }

    /**
     * Looks up each child view once, so that binding a recycled row does not repeat the
     * findViewById calls.
     */
    public static class MovieSmallImgViewHolder extends RecyclerView.ViewHolder {

        public FadeInNetworkImageView poster;
        public LinearLayout recommendReasonContainer;
        public TextView recommendReasonTxt;
        public View recommendReasonColor;
        public TextView channelMark;
        public LinearLayout srcMarkContainer;
        public TextView srcMarkTxt;
        public TextView name;
        public TextView subname;
        public TextView scoreTxt;
        public ImageView badgeImg;
        public TextView badgeTxt;

        public MovieSmallImgViewHolder(final View itemView) {
            super(itemView);
            poster = (FadeInNetworkImageView) itemView.findViewById(R.id.poster);
            recommendReasonContainer = (LinearLayout) itemView.findViewById(R.id.bm_recommend_reason_container);
            recommendReasonColor = itemView.findViewById(R.id.bm_recommend_reason_color);
            recommendReasonTxt = (TextView) itemView.findViewById(R.id.bm_recommend_reason_txt);
            channelMark = (TextView) itemView.findViewById(R.id.channel_mark);
            srcMarkContainer = (LinearLayout) itemView.findViewById(R.id.src_mark_container);
            srcMarkTxt = (TextView) itemView.findViewById(R.id.src_mark_txt);
            name = (TextView) itemView.findViewById(R.id.smallPicName);
            subname = (TextView) itemView.findViewById(R.id.subname);
            badgeTxt = (TextView) itemView.findViewById(R.id.bm_poster_badge_txt);
            scoreTxt = (TextView) itemView.findViewById(R.id.bm_poster_score_txt);
        }

    }

    @Override
    public MovieSmallImgViewHolder getViewHolder(ViewGroup parent) {
        // The parent is passed so the inflated root gets the right layout params, but attachToRoot
        // is false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mv_feed_devide_item, parent, false);
        return new MovieSmallImgViewHolder(view);
    }

    @Override
    public void renderView(final BloomAlbumAdapter adapter, final MovieSmallImgViewHolder holder, final int position) {
        // Assumes the adapter sends only DQFeedItem positions to this render; any other element
        // type throws ClassCastException here.
        final DQFeedItem item = (DQFeedItem) adapter.getItemList().get(position);
        renderMovieFeedItemView(adapter, holder, item);
    }

    private void renderMovieFeedItemView(final BloomAlbumAdapter adapter, final MovieSmallImgViewHolder holder, final DQFeedItem item) {

        // The download is started before the poster is resized; both sizes are written straight
        // into the existing layout params.
        ImageDownloader.getInstance().download(holder.poster, item.getPoster());
        holder.poster.getLayoutParams().width = CHANNEL_GRID_ITEM_WIDTH;
        // Integer math, so a 501px width gives 501 * 9 / 16 = 281px.
        holder.poster.getLayoutParams().height = CHANNEL_GRID_ITEM_WIDTH * 9 / 16;


        // A "news" or "9" id on either the current navigation category or the item gives the name
        // two lines. mCurrentNavi.id and the item's cid must be non-null, because equals is called
        // on them.
        if (mCurrentNavi.id.equals("news") || mCurrentNavi.id.equals("9") || item.getCid().equals("9") || item.getCid().equals("news")) {
            holder.name.setMaxLines(2);
        }

        // Process names directly once measured, otherwise wait until layout
        boolean measured = holder.name.getMeasuredWidth() > 0;
        // When the name has no width yet, the posted runnable runs after the next layout pass. It
        // captures this bind's holder and item, so it formats those values.
        if (measured) {
            NameProcessor.processNameAndSubNameForSmall(mContext, holder.name, holder.subname, item.getName(), item.getSubname(), holder.scoreTxt, item.getCid());
        } else {

            holder.name.post(new Runnable() {
                @Override
                public void run() {
                    NameProcessor.processNameAndSubNameForSmall(mContext, holder.name, holder.subname, item.getName(), item.getSubname(), holder.scoreTxt, item.getCid());
                }
            });

        }

        if (item.getAlbumType() == 0) {
            holder.badgeTxt.setVisibility(View.GONE);
        } else {
            holder.badgeTxt.setVisibility(View.GONE);
        }

        // Only album type 0 shows a mark. A src other than 1 shows the all-sources text. A PGC
        // item then hides that mark again and shows the creator nickname instead, so the PGC check
        // wins when both apply.
        if (item.getAlbumType() == 0) {
            if (1 != item.getSrc()) {
                BloomUtils.showText(holder.channelMark, mContext.getResources().getString(R.string.mv_src_all));
            } else {
                holder.channelMark.setVisibility(View.GONE);
            }
            if (item.isPgc()) {
                holder.channelMark.setVisibility(View.GONE);
                holder.srcMarkContainer.setVisibility(View.VISIBLE);
                BloomUtils.showText(holder.srcMarkTxt, item.getPgcNickName());
            } else {
                holder.srcMarkContainer.setVisibility(View.GONE);
            }
        } else {
            holder.channelMark.setVisibility(View.GONE);
            holder.srcMarkContainer.setVisibility(View.GONE);
        }

        // A null or blank reason hides the whole container. Otherwise the reason style picks the
        // colour of the side marker.
        if (StringUtils.equalsNull(item.getRecReason())) {
            holder.recommendReasonContainer.setVisibility(View.GONE);
        } else {
            holder.recommendReasonContainer.setVisibility(View.VISIBLE);
            holder.recommendReasonTxt.setText(item.getRecReason());
            // The resource string is the receiver of equals, so a null style falls through to the
            // default colour instead of throwing.
            if (mContext.getResources().getString(R.string.mv_rec_reason_style_score).equals(item.getRecReasonStyle())) {
                holder.recommendReasonColor.setBackgroundColor(mContext.getResources().getColor(R.color.bm_ffdd3a43));

            } else if (mContext.getResources().getString(R.string.mv_rec_reason_style_choice).equals(item.getRecReasonStyle())) {
                holder.recommendReasonColor.setBackgroundColor(mContext.getResources().getColor(R.color.bm_ff3ab0dd));

            } else {
                holder.recommendReasonColor.setBackgroundColor(mContext.getResources().getColor(R.color.bm_ff85dd3a));

            }
        }


        // The item is stored as the view tag, so the listener reads it back from the clicked view.
        // It only gets past its check when the view has the small-item id and the tag is a
        // DQFeedItem.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Object obj = view.getTag();
                if (view.getId() == R.id.bm_movie_small_item && obj != null && obj instanceof DQFeedItem) {
                    DQFeedItem qipuItem = (DQFeedItem) obj;
                }
            }
        });

    }

}
