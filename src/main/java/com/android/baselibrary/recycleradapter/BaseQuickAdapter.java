/*
 * Adapts a list of items to rows of a RecyclerView, all with one layout filled by convert(). Row
 * count and view type both follow two checks, isEmptyViewShown and isLoadMoreShown: with no data
 * and an empty view set there is a single empty row; otherwise each item has a row and a footer
 * row may follow. Binding the footer while it waits marks it loading and posts the listener's
 * request. The owner then calls loadMoreComplete or loadMoreEnd when the page answers, which sets
 * the footer's next state. Most state changes redraw the whole list with notifyDataSetChanged.
 */
package com.android.baselibrary.recycleradapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentero.app.mymv.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter with one row layout: convert() fills each row from its item. It also offers item
 * clicks, an empty view shown while there is no data, and a load-more footer that asks for the
 * next page when it scrolls into view.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * TYPE_ITEM is 0, and the other two types differ from it and from each other; that is all
     * getItemViewType and onCreateViewHolder rely on.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 0x10000111;
    private static final int TYPE_EMPTY = 0x10000222;

    /** The footer waits to be shown, is loading, or shows that there is no more. */
    private static final int LOAD_MORE_DEFAULT = 0;
    /**
     * Set only inside onBindViewHolder; a footer in this state shows the loading text but asks for
     * nothing more.
     */
    private static final int LOAD_MORE_LOADING = 1;
    private static final int LOAD_MORE_END = 2;
    /**
     * Unlike LOAD_MORE_END, which keeps the footer row and shows the end text, this state removes
     * the row through isLoadMoreShown.
     */
    private static final int LOAD_MORE_END_GONE = 3;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Taken from the parent in each onCreateViewHolder, so it is null until the first holder is
     * made.
     */
    protected Context mContext;
    private final int mLayoutResId;
    /**
     * The list is held, not copied: the constructor and setNewData keep the caller's list, and
     * addData appends to that same list.
     */
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;
    /**
     * One container, made once, so that setEmptyView can swap its content without a new row type.
     */
    private FrameLayout mEmptyLayout;
    /** Load more is asked after the bind, outside the list's layout pass. */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // Null becomes a new list, so mData is never null and the size checks below need no null
        // test.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions, such as the footer's, give null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Replaces the data (null empties it) and starts load more afresh.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Resetting lets a footer that loadMoreEnd had ended or hidden show again and ask for the
        // next page.
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        int start = mData.size();
        mData.addAll(data);
        // From empty, the rows before were the empty view or nothing, and the footer may now
        // appear, so a range insert would not match the new count; e.g. 0 to 24 items with an
        // empty view set takes the count from 1 to 25, so the whole list is refreshed instead.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Shown as the only row while the data is empty.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            // Built from the first empty view's context and kept for later calls, which only
            // change its child.
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        // A view can have only one parent, so it leaves its old one first; addView would throw
        // otherwise.
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * The footer shows under the data of recyclerView, the list this adapter is set on.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        // Enabling also resets the state to waiting, so the footer asks for a page as soon as it
        // is bound.
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        // Only a real change redraws the list.
        if (mLoadMoreEnable != enable) {
            mLoadMoreEnable = enable;
            notifyDataSetChanged();
        }
    }

    /**
     * The page asked for has arrived: the footer may ask for the next one.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_MORE_DEFAULT);
    }

    /**
     * There are no more pages: the footer says so, or goes away when gone is true.
     */
    public void loadMoreEnd(boolean gone) {
        setLoadMoreStatus(gone ? LOAD_MORE_END_GONE : LOAD_MORE_END);
    }

    private void setLoadMoreStatus(int status) {
        // Setting the state it already has does nothing, so no redraw and no new footer bind.
        if (mLoadMoreStatus != status) {
            mLoadMoreStatus = status;
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyViewShown() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private boolean isLoadMoreShown() {
        // The footer needs all four: enabled, a listener, some data, and a state other than
        // END_GONE.
        return mLoadMoreEnable && mLoadMoreListener != null && !mData.isEmpty()
                && mLoadMoreStatus != LOAD_MORE_END_GONE;
    }

    @Override
    public int getItemCount() {
        // E.g. 5 items with the footer shown give 6 rows; no items with an empty view give 1; no
        // items without one give 0.
        if (isEmptyViewShown()) {
            return 1;
        }
        return mData.size() + (isLoadMoreShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return TYPE_EMPTY;
        }
        // The only position past the data is the footer.
        return position < mData.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_EMPTY) {
            // The empty row's holder wraps the one shared empty layout.
            return createBaseViewHolder(mEmptyLayout);
        }
        if (viewType == TYPE_LOAD_MORE) {
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.frame_row_padding);
            footer.setPadding(padding, padding, padding, padding);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(footer);
        }
        // Item rows are inflated into the parent without attaching, so the layout's own parameters
        // apply.
        final K holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being removed or waiting for layout reports NO_POSITION; such clicks are
                // dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returns false when there is no listener or no position, so the long click is not
                // consumed then.
                return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Makes a plain BaseViewHolder and casts it to K; an adapter whose K is a subclass of
        // BaseViewHolder needs to override this so the holder really is a K.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            // The position indexes mData directly because no rows come before the data.
            convert(holder, mData.get(position));
        } else if (viewType == TYPE_LOAD_MORE) {
            ((TextView) holder.itemView).setText(mLoadMoreStatus == LOAD_MORE_END
                    ? R.string.frame_load_more_end : R.string.frame_loading);
            if (mLoadMoreStatus == LOAD_MORE_DEFAULT) {
                // Asked once per page: loadMoreComplete lets the footer ask again.
                mLoadMoreStatus = LOAD_MORE_LOADING;
                // Posting runs the listener after this bind returns, so it may add data and notify
                // without doing so while RecyclerView is still laying out.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                });
            }
        }
    }
}
