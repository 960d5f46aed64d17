package com.mm.appmodule.feed.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.feed.data.DQCardBlockDataManager;
import com.mm.appmodule.feed.ui.render.BloomSmallImgRender;
import com.mm.appmodule.feed.ui.render.HomeBigImgRender;
import com.mm.appmodule.feed.ui.render.HomeHorizontalRender;
import com.mm.appmodule.feed.ui.render.HomeHotBlockRender;
import com.mm.appmodule.feed.ui.render.HomeRecommendBlockRender;
import com.mm.appmodule.feed.ui.render.HomeTitleBlockRender;
import com.mm.appmodule.render.BloomTypeRender;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.List;

/**
 * The list of a channel's feed page: each item is drawn by the render of its type, the focus item
 * by the header view (the banner), and a footer after the items shows the state of loading more.
 */
public class BloomAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOAD_MORE = -1;

    private final DQCardBlockDataManager mDataManager;
    private final SparseArray<BloomTypeRender> mRenders = new SparseArray<>();
    private final ListLoadMoreModel mLoadMoreModel = new ListLoadMoreModel();
    private View mHeaderView;
    private int mHeaderViewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * The state of loading more: 0 loading, 1 no more, 2 error, 3 loaded.
     */
    public static class ListLoadMoreModel {
        private int mExtraTag = 3;

        public void setExtraTag(int extraTag) {
            mExtraTag = extraTag;
        }
    }

    /**
     * label names the list for the small cells; inLabel is not used.
     */
    public BloomAlbumAdapter(Context context, DQCardBlockDataManager dataManager, ChannelCategoryBean.CategoryItem category,
                             boolean inLabel, String label) {
        mDataManager = dataManager;
        mRenders.put(DQBaseFeedItem.TYPE_SMALL_IMG, new BloomSmallImgRender(context, category, label));
        mRenders.put(DQBaseFeedItem.TYPE_BIG_IMG, new HomeBigImgRender(category));
        mRenders.put(DQBaseFeedItem.TYPE_CARD_TITLE, new HomeTitleBlockRender(category, this));
        mRenders.put(DQBaseFeedItem.TYPE_RECOMMEND_BLOCK, new HomeRecommendBlockRender(category));
        mRenders.put(DQBaseFeedItem.TYPE_HORIZONTAL_CARD, new HomeHorizontalRender(category));
        mRenders.put(DQBaseFeedItem.TYPE_HOT_CARD, new HomeHotBlockRender(category));
    }

    public List<DQBaseFeedItem> getItemList() {
        return mDataManager.getMovieAllData();
    }

    public ListLoadMoreModel getListLoadMoreModel() {
        return mLoadMoreModel;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setHeaderViewHeight(int height) {
        mHeaderViewHeight = height;
        notifyDataSetChanged();
    }

    /**
     * The items, then the footer once there are any.
     */
    @Override
    public int getItemCount() {
        int size = getItemList().size();
        return size == 0 ? 0 : size + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemList().size() ? TYPE_LOAD_MORE : getItemList().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BloomTypeRender render = mRenders.get(viewType);
        if (render != null) {
            return render.getViewHolder(parent);
        }
        View view;
        if (viewType == TYPE_LOAD_MORE) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            int padding = parent.getResources().getDimensionPixelSize(R.dimen.frame_row_padding);
            footer.setPadding(padding, padding, padding, padding);
            view = footer;
        } else {
            // The focus item shows the header; an item of a type without a render shows nothing.
            view = new FrameLayout(parent.getContext());
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        BloomTypeRender render = mRenders.get(viewType);
        if (render != null) {
            render.renderView(this, holder, position);
        } else if (viewType == TYPE_LOAD_MORE) {
            bindFooter((TextView) holder.itemView);
        } else if (viewType == DQBaseFeedItem.TYPE_FOCUS && mHeaderView != null) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            if (mHeaderView.getParent() != frame) {
                if (mHeaderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                frame.addView(mHeaderView);
            }
            mHeaderView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        }
    }

    private void bindFooter(TextView footer) {
        int tag = mLoadMoreModel.mExtraTag;
        // Loaded: the footer folds away.
        footer.getLayoutParams().height = tag == 3 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        footer.setText(tag == 0 ? R.string.frame_loading : tag == 1 ? R.string.frame_load_more_end : R.string.mv_load_more_error);
    }
}
